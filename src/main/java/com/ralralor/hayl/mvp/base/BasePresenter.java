/*
 * The lifecycle contract for presenters: subscribe when starting and unsubscribe when tearing
 * down.
 */
package com.ralralor.hayl.mvp.base;

public interface BasePresenter {

    void subscribe();

    void unsubscribe();

}

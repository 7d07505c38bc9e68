/*
 * The view contract: it accepts its presenter and shows or hides a loading indicator.
 */
package com.ralralor.hayl.mvp.base;

public interface BaseView<T> {

    void setPresenter(T presenter);

    void showLoading();

    void dismissLoading();


}

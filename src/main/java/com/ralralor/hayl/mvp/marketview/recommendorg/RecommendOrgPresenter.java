/*
 * Declares a class with no fields or methods.
 */
package com.ralralor.hayl.mvp.marketview.recommendorg;

public class RecommendOrgPresenter {
}

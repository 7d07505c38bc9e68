/*
 * Lets a view report whether pull-down refresh or pull-up loading may start right now.
 */
package com.ralralor.hayl.pulltorefresh;

/**
 * 上拉加载，下拉刷新接口
 */
public interface Pullable {
    boolean canPullDown();

    boolean canPullUp();
}

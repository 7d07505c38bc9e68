/*
 * Holds the same two texts as Constants.TIP_NOT_DATA and Constants.TIP_GET_DATA_WRONG.
 */
package com.ralralor.hayl.config;

/**
 * 相关提示str
 */
public interface TipStr {
	String TIP_NO_DATA = "未获取到相关数据";
	String TIP_GET_DATA_WRONG = "获取数据失败";
}

package com.ralralor.hayl.bean;

/**
 * 热点新闻（PhoneNew/getHotNews 的 Data 元素）：编号和标题
 */
public class HotNewsBean extends NewsKindBean {
}

package com.ralralor.hayl.bean;

/**
 * One row of a news kind's list (PhoneNew/getNewTypeNews, getNewTypeNewss): the same fields as a
 * keyword search's news item.
 */
public class NewsListBean extends NewsBean {
}

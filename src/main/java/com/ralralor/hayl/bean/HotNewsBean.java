package com.ralralor.hayl.bean;

/**
 * 热点新闻（PhoneNew/getHotNews 的 Data 元素）
 */
public class HotNewsBean {

    private String Id;
    private String Title;

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }
}

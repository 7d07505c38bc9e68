package com.ralralor.hayl.bean;

/**
 * One news article from PhoneNew/getIdNews; Content is its HTML body.
 */
public class NewsDetailBean {

    private String Content;

    public String getContent() {
        return Content;
    }
}

package com.ralralor.hayl.bean;

/**
 * One news item found by keyword (PhoneNew/getKeyNews): a kind's id and title, with its time and picture.
 */
public class NewsBean extends NewsKindBean {

    private String Add_time;
    private String Img_url;

    public String getAdd_time() {
        return Add_time;
    }

    public String getImg_url() {
        return Img_url;
    }
}

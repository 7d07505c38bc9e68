package com.ralralor.hayl.bean;

import java.io.Serializable;

/**
 * One row of a news kind's list (PhoneNew/getNewTypeNews, getNewTypeNewss).
 */
public class NewsListBean implements Serializable {

    private String Id;
    private String Title;
    private String Add_time;
    private String Img_url;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getAdd_time() {
        return Add_time;
    }

    public void setAdd_time(String Add_time) {
        this.Add_time = Add_time;
    }

    public String getImg_url() {
        return Img_url;
    }

    public void setImg_url(String Img_url) {
        this.Img_url = Img_url;
    }
}

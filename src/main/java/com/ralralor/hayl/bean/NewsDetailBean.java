package com.ralralor.hayl.bean;

import java.io.Serializable;

/**
 * One news article from PhoneNew/getIdNews; Content is its HTML body.
 */
public class NewsDetailBean implements Serializable {

    private String Id;
    private String Title;
    private String Content;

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

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }
}

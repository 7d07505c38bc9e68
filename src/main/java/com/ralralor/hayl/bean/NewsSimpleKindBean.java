package com.ralralor.hayl.bean;

import java.io.Serializable;

/**
 * The id and title of a chosen news kind, passed between screens and in the choose events.
 */
public class NewsSimpleKindBean implements Serializable {

    private String id;
    private String title;

    public NewsSimpleKindBean(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}

package com.ralralor.hayl.bean;

import java.io.Serializable;

/**
 * A news kind (id and title), passed to FragmentNewsSubView in its arguments.
 */
public class NewsKindBean implements Serializable {

    private String Id;
    private String Title;

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }
}

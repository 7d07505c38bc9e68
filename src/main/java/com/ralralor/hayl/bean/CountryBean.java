/*
 * Serializable holder for an id and a text value, both Strings, exposed through plain getters and
 * setters so instances can go wherever Serializable is required.
 */
package com.ralralor.hayl.bean;

import java.io.Serializable;

public class CountryBean implements Serializable {
    private String Id;//ID
    private String MyTexts;//文本内容

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getMyTexts() {
        return MyTexts;
    }

    public void setMyTexts(String myTexts) {
        MyTexts = myTexts;
    }
}

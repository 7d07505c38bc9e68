/*
 * A serializable holder of two strings, Id and MyTexts, each read and written through a plain
 * getter and setter with no checks.
 */
package com.ralralor.hayl.bean;

import java.io.Serializable;

public class OrgTypeBean implements Serializable {

    private String Id;
    private String MyTexts;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getMyTexts() {
        return MyTexts;
    }

    public void setMyTexts(String MyTexts) {
        this.MyTexts = MyTexts;
    }
}

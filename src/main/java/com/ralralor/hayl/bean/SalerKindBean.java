/*
 * A serializable wrapper around a single string, MyTexts, with one getter and one setter.
 */
package com.ralralor.hayl.bean;

import java.io.Serializable;

public class SalerKindBean implements Serializable {

    private String MyTexts;

    public String getMyTexts() {
        return MyTexts;
    }

    public void setMyTexts(String MyTexts) {
        this.MyTexts = MyTexts;
    }
}

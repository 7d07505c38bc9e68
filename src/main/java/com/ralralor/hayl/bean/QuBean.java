/*
 * Pairs two strings, Id and MyTexts, in a serializable bean whose setters store values unchanged,
 * including null.
 */
package com.ralralor.hayl.bean;

import java.io.Serializable;

public class QuBean implements Serializable {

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

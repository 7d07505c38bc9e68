/*
 * Holds two strings, Id and MyTexts. Unlike the other beans it does not implement Serializable, so
 * writing one with ObjectOutputStream throws NotSerializableException.
 */
package com.ralralor.hayl.bean;

public class YlType {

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

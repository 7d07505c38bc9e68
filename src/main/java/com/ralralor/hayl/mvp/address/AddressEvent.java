package com.ralralor.hayl.mvp.address;

/**
 * Carries one chosen address level (name and id); the tag names the dialog that posted it:
 * "quxian", "xiangzhen" or "jiedao".
 */
public class AddressEvent {
    private String title;
    private String id;
    private String tag;

    public AddressEvent(String title, String id, String tag) {
        this.title = title;
        this.id = id;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }
}

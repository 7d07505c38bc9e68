/*
 * Holds a chosen SerType together with a tag string naming where the choice came from;
 * DialogFragmentLittleKind posts it with the tag "little". Both fields can be replaced through
 * setters.
 */
package com.ralralor.hayl.mvp.address;

import com.ralralor.hayl.bean.SerType;

public class KindEvent {
    private SerType serType;
    private String tag;

    public KindEvent(SerType serType, String tag) {
        this.serType = serType;
        this.tag = tag;
    }

    public SerType getSerType() {
        return serType;
    }

    public void setSerType(SerType serType) {
        this.serType = serType;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}

/*
 * Pairs two strings, SId and TypeName, in a serializable bean whose getters and setters pass
 * values through unchanged.
 */
package com.ralralor.hayl.bean;

import java.io.Serializable;

public class SerType implements Serializable {

    private String SId;
    private String TypeName;

    public String getSId() {
        return SId;
    }

    public void setSId(String SId) {
        this.SId = SId;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String TypeName) {
        this.TypeName = TypeName;
    }
}

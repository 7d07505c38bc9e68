/*
 * Service category record with an id, a name and a logo, made Serializable so a whole list can go
 * into an Intent. The constructor sets only the id and the name, and Logo has no setter.
 */
package com.ralralor.hayl.bean;

import java.io.Serializable;

/**
 * 商城首页的服务分类（phone/GetSerType 的 Data 元素）。整个列表随 Intent 传到商品列表界面，所以可序列化
 */
public class MarketServiceKindBean implements Serializable {

    private String SId;
    private String TypeName;
    private String Logo;

    public MarketServiceKindBean(String SId, String TypeName) {
        this.SId = SId;
        this.TypeName = TypeName;
    }

    public String getSId() {
        return SId;
    }

    public String getTypeName() {
        return TypeName;
    }

    public String getLogo() {
        return Logo;
    }
}

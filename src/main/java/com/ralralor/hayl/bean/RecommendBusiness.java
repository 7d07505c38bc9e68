/*
 * Holds seven text properties through plain getters and setters, Serializable and unvalidated. Its
 * fields match OrgServiceBean's minus BriefIntro, but the two classes share no type, so one cannot
 * be passed where the other is expected.
 */
package com.ralralor.hayl.bean;

import java.io.Serializable;

public class RecommendBusiness implements Serializable {

    private String Address;
    private String Logo;
    private String Tel;
    private String JId;
    private String bzCounty;
    private String Community;
    private String UnitName;

    public String getUnitName() {
        return UnitName;
    }

    /**
     * The parameter differs from UnitName only in case, so the unqualified assignment writes the
     * field; the same holds in setCommunity.
     */
    public void setUnitName(String unitName) {
        UnitName = unitName;
    }

    public String getCommunity() {
        return Community;
    }

    public void setCommunity(String community) {
        Community = community;
    }

    public String getBzCounty() {
        return bzCounty;
    }

    public void setBzCounty(String bzCounty) {
        this.bzCounty = bzCounty;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String Logo) {
        this.Logo = Logo;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public String getJId() {
        return JId;
    }

    public void setJId(String JId) {
        this.JId = JId;
    }
}

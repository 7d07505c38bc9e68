/*
 * Holds eight text properties with public getters and setters and no validation; it is
 * Serializable, and every field is null until set.
 */
package com.ralralor.hayl.bean;

import java.io.Serializable;

public class OrgServiceBean implements Serializable {

    private String Address;
    private String Logo;
    private String Tel;
    private String JId;
    private String BriefIntro;
    private String bzCounty;
    private String Community;
    private String UnitName;

    public String getUnitName() {
        return UnitName;
    }

    /**
     * The parameter differs from the field only in its first letter, so the bare assignment
     * reaches the field. Renaming the parameter to UnitName would turn this into a self-assignment
     * that leaves the field null.
     */
    public void setUnitName(String unitName) {
        UnitName = unitName;
    }

    public String getCommunity() {
        return Community;
    }

    /**
     * Same case-differing parameter as setUnitName, so the unqualified assignment writes the
     * field.
     */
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

    public String getBriefIntro() {
        return BriefIntro;
    }

    public void setBriefIntro(String BriefIntro) {
        this.BriefIntro = BriefIntro;
    }
}

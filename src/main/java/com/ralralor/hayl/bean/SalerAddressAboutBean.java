/*
 * Holds one record of sixteen properties behind plain getters and setters, Serializable and
 * unvalidated. Coordinates are stored as text while distance is a double. Nothing here computes
 * distance from the coordinates; the field holds only what setDistance was last given.
 */
package com.ralralor.hayl.bean;

import java.io.Serializable;

public class SalerAddressAboutBean implements Serializable {

    private String JId;
    private String OrgType;
    private String UserName;
    private String IsSupport;
    private String Tel;
    private String Remark;
    /**
     * logo starts lower-case here, unlike Logo in the other beans, yet its accessors are still
     * getLogo and setLogo.
     */
    private String logo;
    private String County;
    private String Street;
    private String Community;
    private String Address;
    /**
     * The coordinate fields keep a lower-case x and y, but their accessors capitalize them as
     * getXCoordinate1 and getYCoordinate1, so renaming either side means checking the other. Being
     * strings, they must be parsed before any arithmetic, and text that is not a number throws
     * NumberFormatException.
     */
    private String xCoordinate1;
    private String yCoordinate1;
    /**
     * A primitive double, so it reads 0.0 when never set, which looks the same as a real zero
     * distance.
     */
    private double distance;
    private String State;
    private String BriefIntro;

    public String getJId() {
        return JId;
    }

    public void setJId(String JId) {
        this.JId = JId;
    }

    public String getOrgType() {
        return OrgType;
    }

    public void setOrgType(String OrgType) {
        this.OrgType = OrgType;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getIsSupport() {
        return IsSupport;
    }

    public void setIsSupport(String IsSupport) {
        this.IsSupport = IsSupport;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCounty() {
        return County;
    }

    public void setCounty(String County) {
        this.County = County;
    }

    public String getStreet() {
        return Street;
    }

    public void setStreet(String Street) {
        this.Street = Street;
    }

    public String getCommunity() {
        return Community;
    }

    public void setCommunity(String Community) {
        this.Community = Community;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getXCoordinate1() {
        return xCoordinate1;
    }

    public void setXCoordinate1(String xCoordinate1) {
        this.xCoordinate1 = xCoordinate1;
    }

    public String getYCoordinate1() {
        return yCoordinate1;
    }

    public void setYCoordinate1(String yCoordinate1) {
        this.yCoordinate1 = yCoordinate1;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getState() {
        return State;
    }

    public void setState(String State) {
        this.State = State;
    }

    public String getBriefIntro() {
        return BriefIntro;
    }

    public void setBriefIntro(String BriefIntro) {
        this.BriefIntro = BriefIntro;
    }
}

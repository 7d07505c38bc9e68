/*
 * Holds one detailed record of thirty-four text properties behind plain getters and setters, with
 * no validation and no derived values. Every field is a String, so any value used as a number must
 * be parsed first. The class is Serializable with no declared serialVersionUID, so any change to
 * its fields changes the computed one.
 */
package com.ralralor.hayl.bean;

import java.io.Serializable;

public class SalerDetail implements Serializable {

    private String JId;
    private String UnitName;
    private String Legal;
    private String Linker;
    private String Tel;
    private String Email;
    /**
     * Address, County, Street and Community are separate fields that nothing here joins, so any
     * combined address must be built by the caller.
     */
    private String Address;
    private String BRegNo;
    /**
     * RegCapital is text, so a value such as "1,000" would need its separator removed before
     * Double.parseDouble could read it.
     */
    private String RegCapital;
    private String County;
    private String MainItem;
    /**
     * TProfit and ENum are also strings, so sorting them as text would put "100" before "20".
     */
    private String TProfit;
    private String ENum;
    private String Level;
    private String Type;
    private String Catalog;
    private String Remark;
    private String State;
    /**
     * ApplyTime is stored without parsing, so its format is whatever the setter receives, and
     * comparing two values compares strings character by character.
     */
    private String ApplyTime;
    private String RegNo;
    private String Street;
    private String Community;
    private String KeyWord;
    /**
     * exchange starts lower-case while most fields here start upper-case; its accessors
     * getExchange and setExchange follow the usual pattern either way.
     */
    private String exchange;
    private String Logo;
    /**
     * As in SalerAddressAboutBean, these fields use a lower-case x and y while their accessors are
     * getXCoordinate1 and getYCoordinate1. Both are strings with no range check.
     */
    private String xCoordinate1;
    private String yCoordinate1;
    private String Region;
    private String Leader;
    private String bzCounty;
    /**
     * Read and written only through getLb and setLb, with no check on the stored text.
     */
    private String lb;
    private String OrgType;
    /**
     * IsSupport is a String, not a boolean, so callers must match the exact stored text. Calling
     * equals on a null field throws NullPointerException, so put the literal on the left of the
     * comparison.
     */
    private String IsSupport;
    private String BriefIntro;

    public String getJId() {
        return JId;
    }

    public void setJId(String JId) {
        this.JId = JId;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String UnitName) {
        this.UnitName = UnitName;
    }

    public String getLegal() {
        return Legal;
    }

    public void setLegal(String Legal) {
        this.Legal = Legal;
    }

    public String getLinker() {
        return Linker;
    }

    public void setLinker(String Linker) {
        this.Linker = Linker;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getBRegNo() {
        return BRegNo;
    }

    public void setBRegNo(String BRegNo) {
        this.BRegNo = BRegNo;
    }

    public String getRegCapital() {
        return RegCapital;
    }

    public void setRegCapital(String RegCapital) {
        this.RegCapital = RegCapital;
    }

    public String getCounty() {
        return County;
    }

    public void setCounty(String County) {
        this.County = County;
    }

    public String getMainItem() {
        return MainItem;
    }

    public void setMainItem(String MainItem) {
        this.MainItem = MainItem;
    }

    public String getTProfit() {
        return TProfit;
    }

    public void setTProfit(String TProfit) {
        this.TProfit = TProfit;
    }

    public String getENum() {
        return ENum;
    }

    public void setENum(String ENum) {
        this.ENum = ENum;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String Level) {
        this.Level = Level;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getCatalog() {
        return Catalog;
    }

    public void setCatalog(String Catalog) {
        this.Catalog = Catalog;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getState() {
        return State;
    }

    public void setState(String State) {
        this.State = State;
    }

    public String getApplyTime() {
        return ApplyTime;
    }

    public void setApplyTime(String ApplyTime) {
        this.ApplyTime = ApplyTime;
    }

    public String getRegNo() {
        return RegNo;
    }

    public void setRegNo(String RegNo) {
        this.RegNo = RegNo;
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

    public String getKeyWord() {
        return KeyWord;
    }

    public void setKeyWord(String KeyWord) {
        this.KeyWord = KeyWord;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String Logo) {
        this.Logo = Logo;
    }

    public String getRegion() {
        return Region;
    }

    public void setRegion(String Region) {
        this.Region = Region;
    }

    public String getLeader() {
        return Leader;
    }

    public void setLeader(String Leader) {
        this.Leader = Leader;
    }

    public String getBzCounty() {
        return bzCounty;
    }

    public void setBzCounty(String bzCounty) {
        this.bzCounty = bzCounty;
    }

    public String getLb() {
        return lb;
    }

    public void setLb(String lb) {
        this.lb = lb;
    }

    public String getOrgType() {
        return OrgType;
    }

    public void setOrgType(String OrgType) {
        this.OrgType = OrgType;
    }

    public String getIsSupport() {
        return IsSupport;
    }

    public void setIsSupport(String IsSupport) {
        this.IsSupport = IsSupport;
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

    public String getBriefIntro() {
        return BriefIntro;
    }

    public void setBriefIntro(String BriefIntro) {
        this.BriefIntro = BriefIntro;
    }
}

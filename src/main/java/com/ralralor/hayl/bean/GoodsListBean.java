/*
 * Holds one product-style record as plain mutable properties: each private field has a public
 * getter that returns it as stored and a setter that replaces it, with no validation or
 * conversion. The class implements Serializable but declares no serialVersionUID, so the runtime
 * derives one from the class shape, and adding, removing or retyping a field changes it. Most
 * values are kept as String. Only SalePrice, MarketPrice and SaleNum are numeric, so callers must
 * parse any other value they use as a number.
 */
package com.ralralor.hayl.bean;

import java.io.Serializable;

public class GoodsListBean implements Serializable {

    /**
     * Unset String fields stay null until their setter runs, so any text property of a newly built
     * instance may read as null.
     */
    private String ProductId;
    private String TypeId;
    private String TypeId2;
    private String ProductName;
    private String SaleCode;
    private String Unit;
    /**
     * SalePrice and MarketPrice are primitive doubles, so an unset value reads as 0.0 and cannot
     * be told apart from a real zero. Binary floating point also stores a value such as 0.1
     * inexactly, so sums of prices can drift by tiny amounts.
     */
    private double SalePrice;
    private double MarketPrice;
    /**
     * CostPrice is a String while SalePrice is a double, so comparing them needs a step such as
     * Double.parseDouble. That call throws NumberFormatException on text that is not a number,
     * including an empty string.
     */
    private String CostPrice;
    private String Weight;
    private String Stock;
    /**
     * The five image fields are separate slots rather than a list; each is set and read on its
     * own, and any one may be null while later ones are filled.
     */
    private String Img1;
    private String Img2;
    private String Img3;
    private String Img4;
    private String Img5;
    private String Introduction;
    private String Descs;
    private String SaleState;
    private String Title;
    private String KeyWord;
    private String VistiCounts;
    /**
     * maxNum and minNum are independent strings with no check tying them together, so nothing here
     * keeps minNum at or below maxNum.
     */
    private String maxNum;
    private String minNum;
    /**
     * SaleNum is a primitive int that defaults to 0, while Stock is a String, so arithmetic
     * between them needs parsing first.
     */
    private int SaleNum;
    private String BId;
    private String CreateTime;
    private String CreateId;
    private String CreatePerson;
    private String sort;
    private String Recommended;
    private String Latest;
    private String Hotsale;
    private String SpecialOffer;
    /**
     * Price1 through Price4 are kept as text like CostPrice, unlike the double SalePrice and
     * MarketPrice.
     */
    private String Price1;
    private String Price2;
    private String Price3;
    private String Price4;

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String ProductId) {
        this.ProductId = ProductId;
    }

    public String getTypeId() {
        return TypeId;
    }

    public void setTypeId(String TypeId) {
        this.TypeId = TypeId;
    }

    public String getTypeId2() {
        return TypeId2;
    }

    public void setTypeId2(String TypeId2) {
        this.TypeId2 = TypeId2;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public String getSaleCode() {
        return SaleCode;
    }

    public void setSaleCode(String SaleCode) {
        this.SaleCode = SaleCode;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String Unit) {
        this.Unit = Unit;
    }

    /**
     * Returns the stored double unrounded, so the caller must format it for display.
     */
    public double getSalePrice() {
        return SalePrice;
    }

    public void setSalePrice(double SalePrice) {
        this.SalePrice = SalePrice;
    }

    public double getMarketPrice() {
        return MarketPrice;
    }

    public void setMarketPrice(double MarketPrice) {
        this.MarketPrice = MarketPrice;
    }

    public String getCostPrice() {
        return CostPrice;
    }

    public void setCostPrice(String CostPrice) {
        this.CostPrice = CostPrice;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String Weight) {
        this.Weight = Weight;
    }

    public String getStock() {
        return Stock;
    }

    public void setStock(String Stock) {
        this.Stock = Stock;
    }

    public String getImg1() {
        return Img1;
    }

    public void setImg1(String Img1) {
        this.Img1 = Img1;
    }

    public String getImg2() {
        return Img2;
    }

    public void setImg2(String Img2) {
        this.Img2 = Img2;
    }

    public String getImg3() {
        return Img3;
    }

    public void setImg3(String Img3) {
        this.Img3 = Img3;
    }

    public String getImg4() {
        return Img4;
    }

    public void setImg4(String Img4) {
        this.Img4 = Img4;
    }

    public String getImg5() {
        return Img5;
    }

    public void setImg5(String Img5) {
        this.Img5 = Img5;
    }

    public String getIntroduction() {
        return Introduction;
    }

    public void setIntroduction(String Introduction) {
        this.Introduction = Introduction;
    }

    public String getDescs() {
        return Descs;
    }

    public void setDescs(String Descs) {
        this.Descs = Descs;
    }

    public String getSaleState() {
        return SaleState;
    }

    public void setSaleState(String SaleState) {
        this.SaleState = SaleState;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getKeyWord() {
        return KeyWord;
    }

    public void setKeyWord(String KeyWord) {
        this.KeyWord = KeyWord;
    }

    public String getVistiCounts() {
        return VistiCounts;
    }

    public void setVistiCounts(String VistiCounts) {
        this.VistiCounts = VistiCounts;
    }

    public String getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(String maxNum) {
        this.maxNum = maxNum;
    }

    public String getMinNum() {
        return minNum;
    }

    public void setMinNum(String minNum) {
        this.minNum = minNum;
    }

    /**
     * Returns 0 when setSaleNum was never called.
     */
    public int getSaleNum() {
        return SaleNum;
    }

    public void setSaleNum(int SaleNum) {
        this.SaleNum = SaleNum;
    }

    public String getBId() {
        return BId;
    }

    public void setBId(String BId) {
        this.BId = BId;
    }

    /**
     * CreateTime is stored as text without parsing, so its format is whatever the setter was
     * given.
     */
    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getCreateId() {
        return CreateId;
    }

    public void setCreateId(String CreateId) {
        this.CreateId = CreateId;
    }

    public String getCreatePerson() {
        return CreatePerson;
    }

    public void setCreatePerson(String CreatePerson) {
        this.CreatePerson = CreatePerson;
    }

    /**
     * sort is a String, so if values are ordered by it, text comparison puts "10" before "9"
     * unless the values are parsed to numbers first.
     */
    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getRecommended() {
        return Recommended;
    }

    public void setRecommended(String Recommended) {
        this.Recommended = Recommended;
    }

    public String getLatest() {
        return Latest;
    }

    public void setLatest(String Latest) {
        this.Latest = Latest;
    }

    public String getHotsale() {
        return Hotsale;
    }

    public void setHotsale(String Hotsale) {
        this.Hotsale = Hotsale;
    }

    public String getSpecialOffer() {
        return SpecialOffer;
    }

    public void setSpecialOffer(String SpecialOffer) {
        this.SpecialOffer = SpecialOffer;
    }

    public String getPrice1() {
        return Price1;
    }

    public void setPrice1(String Price1) {
        this.Price1 = Price1;
    }

    public String getPrice2() {
        return Price2;
    }

    public void setPrice2(String Price2) {
        this.Price2 = Price2;
    }

    public String getPrice3() {
        return Price3;
    }

    public void setPrice3(String Price3) {
        this.Price3 = Price3;
    }

    public String getPrice4() {
        return Price4;
    }

    public void setPrice4(String Price4) {
        this.Price4 = Price4;
    }
}

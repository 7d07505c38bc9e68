/*
 * Data holder for a full product record with thirty-eight fields, every one a String, each with a
 * getter and setter that store or return the value with no conversion or validation. Fields that
 * look numeric, such as prices, stock, counts and limits, therefore come in and go out as text. A
 * caller that needs arithmetic must parse them and handle null or non-numeric strings itself.
 * Field names keep their own capitalisation while accessor names follow bean form, so Img1 maps to
 * getImg1 and maxNum to getMaxNum.
 */
package com.ralralor.hayl.bean;

public class GoodDetail {

    /**
     * Every field starts as null until a setter assigns it, so any getter may return null.
     */
    private String ProductId;
    /**
     * Two separate type id strings; nothing in this class links TypeId2 to TypeId.
     */
    private String TypeId;
    private String TypeId2;
    private String ProductName;
    private String SaleCode;
    private String Unit;
    /**
     * These prices are Strings, whereas FoodBean holds the same-named SalePrice, MarketPrice and
     * Price1 to Price4 as int. Moving a value between the two needs parsing, e.g. "12" to 12, and
     * a non-numeric string makes Integer.parseInt throw NumberFormatException.
     */
    private String SalePrice;
    private String MarketPrice;
    private String CostPrice;
    private String Weight;
    /**
     * Stock and Weight are text as well, so comparing them numerically needs parsing first.
     */
    private String Stock;
    /**
     * Five image strings in fixed slots rather than a list; a caller showing images must check
     * each slot, since any may be null.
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
     * maxNum and minNum are not checked against each other here, so nothing keeps minNum at or
     * below maxNum.
     */
    private String maxNum;
    private String minNum;
    /**
     * SaleNum is a String here but an int in FoodBean, so it needs the same parsing as the prices.
     */
    private String SaleNum;
    private String BId;
    /**
     * CreateTime is kept as plain text and is not parsed into a date by this class.
     */
    private String CreateTime;
    private String CreateId;
    private String CreatePerson;
    private String sort;
    /**
     * Recommended, Latest, Hotsale and SpecialOffer are Strings, not booleans, so the text that
     * marks a flag passes through unchanged and the caller decides how to read it.
     */
    private String Recommended;
    private String Latest;
    private String Hotsale;
    private String SpecialOffer;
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

    public String getSalePrice() {
        return SalePrice;
    }

    public void setSalePrice(String SalePrice) {
        this.SalePrice = SalePrice;
    }

    public String getMarketPrice() {
        return MarketPrice;
    }

    public void setMarketPrice(String MarketPrice) {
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

    public String getSaleNum() {
        return SaleNum;
    }

    public void setSaleNum(String SaleNum) {
        this.SaleNum = SaleNum;
    }

    public String getBId() {
        return BId;
    }

    public void setBId(String BId) {
        this.BId = BId;
    }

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

    /**
     * The price getters return the stored text as is, with no formatting or default when unset.
     */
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

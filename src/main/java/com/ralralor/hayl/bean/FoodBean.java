/*
 * Data holder for one product entry: an id, a name, an image string, a sales count and several
 * prices, each with a matching getter and setter that store or return the value unchanged. All
 * prices and the sales count are int, so only whole numbers fit, and an unset int field reads as 0
 * rather than null.
 */
package com.ralralor.hayl.bean;

public class FoodBean {

    private String ProductId;//产品id
    private String ProductName;//商品名称
    /**
     * SalePrice and MarketPrice are independent; nothing here relates or compares them.
     */
    private int SalePrice;//销售价格
    private int MarketPrice;//市场价格
    private String Img1;//图片地址
    private int SaleNum;//销售数量
    /**
     * Price1 to Price4 are separate ints, and no order between them is kept.
     */
    private int Price1;//价格1
    private int Price2;//价格2
    private int Price3;//价格3
    private int Price4;//价格4

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String ProductId) {
        this.ProductId = ProductId;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public int getSalePrice() {
        return SalePrice;
    }

    public void setSalePrice(int SalePrice) {
        this.SalePrice = SalePrice;
    }

    public int getMarketPrice() {
        return MarketPrice;
    }

    public void setMarketPrice(int MarketPrice) {
        this.MarketPrice = MarketPrice;
    }

    public String getImg1() {
        return Img1;
    }

    public void setImg1(String Img1) {
        this.Img1 = Img1;
    }

    public int getSaleNum() {
        return SaleNum;
    }

    public void setSaleNum(int SaleNum) {
        this.SaleNum = SaleNum;
    }

    public int getPrice1() {
        return Price1;
    }

    public void setPrice1(int Price1) {
        this.Price1 = Price1;
    }

    public int getPrice2() {
        return Price2;
    }

    public void setPrice2(int Price2) {
        this.Price2 = Price2;
    }

    public int getPrice3() {
        return Price3;
    }

    public void setPrice3(int Price3) {
        this.Price3 = Price3;
    }

    public int getPrice4() {
        return Price4;
    }

    public void setPrice4(int Price4) {
        this.Price4 = Price4;
    }
}

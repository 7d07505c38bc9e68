/*
 * Plain cart row with a cart id, product name and image, market and sale prices, quantity,
 * subtotal, user name and merchant id. The empty constructor leaves every field null until a
 * setter fills it. The nine-argument constructor fills all fields in declaration order, and the
 * accessors only read and write.
 */
package com.ralralor.hayl.entity;

public class CartItem {

	private String CId;//购物车id
	private String ProductName;//商品名称
	private Double MarketPrice;//市场价
	private Double SalePrice;//销售价
	private String Img1;//商品图片
	private Float Quantity;//购物车数量
	/**
	 * ZPrice is held as given and not derived from SalePrice and Quantity. For example, a quantity
	 * of 2 at 4.5 totals 9.0 only if the caller sets it.
	 */
	private Double ZPrice;//小计
	private String UserName;//用户名称
	private String BId;//商户id
	
	public CartItem() {
		super();
	}
	public CartItem(String cId, String productName, Double marketPrice,
			Double salePrice, String img1, Float quantity, Double zPrice,
			String userName, String bId) {
		super();
		CId = cId;
		ProductName = productName;
		MarketPrice = marketPrice;
		SalePrice = salePrice;
		Img1 = img1;
		Quantity = quantity;
		ZPrice = zPrice;
		UserName = userName;
		BId = bId;
	}
	public String getCId() {
		return CId;
	}
	public void setCId(String cId) {
		CId = cId;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public Double getMarketPrice() {
		return MarketPrice;
	}
	public void setMarketPrice(Double marketPrice) {
		MarketPrice = marketPrice;
	}
	public Double getSalePrice() {
		return SalePrice;
	}
	public void setSalePrice(Double salePrice) {
		SalePrice = salePrice;
	}
	public String getImg1() {
		return Img1;
	}
	public void setImg1(String img1) {
		Img1 = img1;
	}
	public Float getQuantity() {
		return Quantity;
	}
	public void setQuantity(Float quantity) {
		Quantity = quantity;
	}
	public Double getZPrice() {
		return ZPrice;
	}
	public void setZPrice(Double zPrice) {
		ZPrice = zPrice;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getBId() {
		return BId;
	}
	public void setBId(String bId) {
		BId = bId;
	}
	
}

/*
 * Serializable record for one cart entry as displayed, holding product, price, quantity, merchant
 * and selection data plus a display mode. The single twelve-argument constructor fills every
 * field, and plain getters and setters then read or replace them. Nothing here computes or checks
 * any value.
 */
package com.ralralor.hayl.entity;

import java.io.Serializable;

public class CartElement implements Serializable{
	
	/**
	 * The two values itemMode takes per its comments: 1 for normal display, 2 for edit display.
	 * Nothing in this class checks itemMode against them.
	 */
	public static Integer NORMAL_MODE=1;//正常模式
	public static Integer EDIT_MODE=2;//编辑模式
	
	private String name;//商品名
	private String cid;//购物车编号
	private Double marketPrice;
	private Double salePrice;
	private String imgUrl;
	private Float quantity;//数量
	/**
	 * zPrice is stored as passed in and never recomputed from salePrice and quantity. For example,
	 * after quantity becomes 3 at salePrice 2.5, a caller must call setzPrice(7.5) itself.
	 */
	private Double zPrice;//小记
	private String salerName;
	private String bID;//商户id
	private Integer level;
	/**
	 * This primitive boolean defaults to false rather than null. Its accessors are isChecked() and
	 * setChecked().
	 */
	private boolean isChecked;
	private Integer itemMode;//CartElement显示模式
	
	public CartElement(String name, String cid, Double marketPrice,
			Double salePrice, String imgUrl, Float quantity, Double zPrice,
			String salerName, String bID, Integer level, boolean isChecked,Integer itemMode) {
		super();
		this.name = name;
		this.cid = cid;
		this.marketPrice = marketPrice;
		this.salePrice = salePrice;
		this.imgUrl = imgUrl;
		this.quantity = quantity;
		this.zPrice = zPrice;
		this.salerName = salerName;
		this.bID = bID;
		this.level = level;
		this.isChecked=isChecked;
		this.itemMode=itemMode;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public Double getMarketPrice() {
		return marketPrice;
	}
	public void setMarketPrice(Double marketPrice) {
		this.marketPrice = marketPrice;
	}
	public Double getSalePrice() {
		return salePrice;
	}
	public void setSalePrice(Double salePrice) {
		this.salePrice = salePrice;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public Float getQuantity() {
		return quantity;
	}
	public void setQuantity(Float quantity) {
		this.quantity = quantity;
	}
	/**
	 * These names keep the lower-case z, as getbID keeps its b. Renaming them changes the property
	 * names that JavaBeans-based tools derive.
	 */
	public Double getzPrice() {
		return zPrice;
	}
	public void setzPrice(Double zPrice) {
		this.zPrice = zPrice;
	}
	public String getSalerName() {
		return salerName;
	}
	public void setSalerName(String salerName) {
		this.salerName = salerName;
	}
	public String getbID() {
		return bID;
	}
	public void setbID(String bID) {
		this.bID = bID;
	}
	public Integer getLevel() {
		return level;
	}
	public void setLevel(Integer level) {
		this.level = level;
	}
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public Integer getItemMode() {
		return itemMode;
	}
	public void setItemMode(Integer itemMode) {
		this.itemMode = itemMode;
	}
	@Override
	public String toString() {
		return "CartElement [name=" + name + ", cid=" + cid + ", marketPrice="
				+ marketPrice + ", salePrice=" + salePrice + ", imgUrl="
				+ imgUrl + ", quantity=" + quantity + ", zPrice=" + zPrice
				+ ", salerName=" + salerName + ", bID=" + bID + ", level="
				+ level + ", isChecked=" + isChecked + ", itemMode="
				+ itemMode + "]";
	}
	
}

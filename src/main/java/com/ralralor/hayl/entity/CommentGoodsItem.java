/*
 * Serializable record joining a product (picture URL, name, id) with its seller, its order, and a
 * user's id, name and phone. The no-argument constructor leaves all nine fields null for setters
 * to fill. The full constructor sets them in parameter order, with goods and order fields before
 * the user fields.
 */
package com.ralralor.hayl.entity;

import java.io.Serializable;

public class CommentGoodsItem implements Serializable{
	private String goodsPicUrl;
	private String goodsName;
	private String salerName;
	private String orderId;
	private String salerId;
	private String goodsId;
	
	/**
	 * The fields from here down describe the user rather than the goods, seller or order.
	 */
	private String userId;//用户id
	private String userName;
	private String userTel;
	
	public CommentGoodsItem() {
		super();
	}
	
	/**
	 * The parameters run goodsPicUrl, goodsName, salerName, orderId, salerId and goodsId, then the
	 * three user fields. All are Strings, so swapped arguments such as salerId and goodsId still
	 * compile.
	 */
	public CommentGoodsItem(String goodsPicUrl, String goodsName, String salerName, String orderId,
			String salerId, String goodsId, String userId, String userName, String userTel) {
		super();
		this.goodsPicUrl = goodsPicUrl;
		this.goodsName = goodsName;
		this.salerName = salerName;
		this.orderId = orderId;
		this.salerId = salerId;
		this.goodsId = goodsId;
		this.userId = userId;
		this.userName = userName;
		this.userTel = userTel;
	}

	public String getGoodsPicUrl() {
		return goodsPicUrl;
	}
	public void setGoodsPicUrl(String goodsPicUrl) {
		this.goodsPicUrl = goodsPicUrl;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getSalerName() {
		return salerName;
	}
	public void setSalerName(String salerName) {
		this.salerName = salerName;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getSalerId() {
		return salerId;
	}
	public void setSalerId(String salerId) {
		this.salerId = salerId;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserTel() {
		return userTel;
	}
	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}
	
	
}

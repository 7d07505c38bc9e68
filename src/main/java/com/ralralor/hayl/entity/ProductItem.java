/*
 * Serializable product-list record that is read only through getters. Both prices are boxed
 * Doubles and the sales count is a boxed Integer, so each one may be null and needs a check before
 * unboxing.
 */
package com.ralralor.hayl.entity;

import java.io.Serializable;

/**
 * 商品列表中的一项（GetProductList、GetSearchList 的 data 元素）；商品详情 ProductFullItem 在此之上
 * 多了图片2-5，随 Intent 传递，所以可序列化
 */
public class ProductItem implements Serializable {

	private String ProductId;// 商品ID
	private String ProductName;// 商品名称
	private String Img1;// 商品图片
	private Double SalePrice;// 销售价
	private Double MarketPrice;// 市场价
	private Integer SaleNum;// 销量

	public String getProductId() {
		return ProductId;
	}

	public String getProductName() {
		return ProductName;
	}

	public String getImg1() {
		return Img1;
	}

	public Double getSalePrice() {
		return SalePrice;
	}

	public Double getMarketPrice() {
		return MarketPrice;
	}

	public Integer getSaleNum() {
		return SaleNum;
	}

	@Override
	public String toString() {
		// Lists every field, so a logged product can be compared field by field with the server
		// response.
		return "ProductItem [ProductId=" + ProductId + ", ProductName=" + ProductName + ", Img1=" + Img1
				+ ", SalePrice=" + SalePrice + ", MarketPrice=" + MarketPrice + ", SaleNum=" + SaleNum + "]";
	}
}

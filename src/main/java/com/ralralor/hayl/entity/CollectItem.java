/*
 * Read-only favourites entry with getters only. The price is a boxed Double, so a caller that
 * unboxes a null price gets a NullPointerException.
 */
package com.ralralor.hayl.entity;

/**
 * 我的收藏中的一项（GetFavoList 的 data 元素）
 */
public class CollectItem {

	private String FId;// 收藏ID
	private String ProductId;// 商品ID
	private String ProductName;// 商品名称
	private String TypeName;// 商品分类名称
	private Double SalePrice;// 销售价
	private String Img1;// 商品图片

	public String getFId() {
		return FId;
	}

	public String getProductId() {
		return ProductId;
	}

	public String getProductName() {
		return ProductName;
	}

	public String getTypeName() {
		return TypeName;
	}

	public Double getSalePrice() {
		return SalePrice;
	}

	public String getImg1() {
		return Img1;
	}
}

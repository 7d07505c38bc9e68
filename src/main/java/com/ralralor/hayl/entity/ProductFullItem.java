package com.ralralor.hayl.entity;

import java.io.Serializable;

/**
 * 商品详情（GetShop 的 data[0]），从商品详情界面随 Intent 传到商品描述界面，所以可序列化
 */
public class ProductFullItem implements Serializable {

	private String ProductId;// 商品ID
	private String ProductName;// 商品名称
	private Double SalePrice;// 销售价
	private Double MarketPrice;// 市场价
	private Integer SaleNum;// 销量
	private String Img1;// 商品图片1-5
	private String Img2;
	private String Img3;
	private String Img4;
	private String Img5;

	public String getProductId() {
		return ProductId;
	}

	public String getProductName() {
		return ProductName;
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

	public String getImg1() {
		return Img1;
	}

	public String getImg2() {
		return Img2;
	}

	public String getImg3() {
		return Img3;
	}

	public String getImg4() {
		return Img4;
	}

	public String getImg5() {
		return Img5;
	}
}

/*
 * Adds four more image fields to ProductItem; as a subclass it is Serializable too, so it can
 * travel in an Intent.
 */
package com.ralralor.hayl.entity;

/**
 * 商品详情（GetShop 的 data[0]）：商品列表项的字段加上图片2-5，从商品详情界面随 Intent 传到商品描述界面
 */
public class ProductFullItem extends ProductItem {

	private String Img2;// 商品图片2-5
	private String Img3;
	private String Img4;
	private String Img5;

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

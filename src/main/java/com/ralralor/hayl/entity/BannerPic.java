/*
 * Holds one image URL string, which the constructor sets and the setter replaces.
 */
package com.ralralor.hayl.entity;

public class BannerPic {

	private String ImgUrl;

	public BannerPic(String imgUrl) {
		super();
		ImgUrl = imgUrl;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
}

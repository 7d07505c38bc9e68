package com.ralralor.hayl.util;

/**
 * 服务器端的版本更新信息：版本号、更新说明、新版本apk的下载地址
 */
public class UpdateInfo {
	private String code;
	private String description;
	private String url;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

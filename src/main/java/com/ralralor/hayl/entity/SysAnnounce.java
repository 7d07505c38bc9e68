package com.ralralor.hayl.entity;

/**
 * 系统公告（GetGGList 的 data 元素）
 */
public class SysAnnounce {

	private String Id;// 公告ID
	private String Title;// 公告标题

	public String getId() {
		return Id;
	}

	public String getTitle() {
		return Title;
	}
}

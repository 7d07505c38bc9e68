/*
 * Serializable pair of an attribute value's key, AVId, and its text, ValueStr. The constructor
 * sets both, and either can be replaced later through its setter.
 */
package com.ralralor.hayl.entity;

import java.io.Serializable;

public class AttrValueItem implements Serializable{
	
	private String AVId;//主键
	private String ValueStr;//属性值
	

	public AttrValueItem(String aVId, String valueStr) {
		super();
		AVId = aVId;
		ValueStr = valueStr;
	}
	
	public String getAVId() {
		return AVId;
	}

	public void setAVId(String aVId) {
		AVId = aVId;
	}

	public String getValueStr() {
		return ValueStr;
	}

	public void setValueStr(String valueStr) {
		ValueStr = valueStr;
	}
}

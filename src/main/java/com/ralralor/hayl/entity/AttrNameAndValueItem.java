/*
 * Mutable row of the attribute filter. The attribute's id and name are fixed when it is built,
 * while the chosen value's id and text can be replaced through their setters.
 */
package com.ralralor.hayl.entity;

/**
 * 属性筛选列表中的一行：属性名和当前选中的属性值（默认"全部"，值ID为空）
 */
public class AttrNameAndValueItem {

	private String attrId;// 属性ID
	private String attrName;// 属性名称
	private String attrValueId;// 选中的属性值ID
	private String attrValue;// 选中的属性值

	public AttrNameAndValueItem(String attrId, String attrName, String attrValueId, String attrValue) {
		super();
		this.attrId = attrId;
		this.attrName = attrName;
		this.attrValueId = attrValueId;
		this.attrValue = attrValue;
	}

	public String getAttrName() {
		return attrName;
	}

	public String getAttrValueId() {
		return attrValueId;
	}

	public void setAttrValueId(String attrValueId) {
		this.attrValueId = attrValueId;
	}

	public String getAttrValue() {
		return attrValue;
	}

	public void setAttrValue(String attrValue) {
		this.attrValue = attrValue;
	}
}

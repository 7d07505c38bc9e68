/*
 * Immutable pair of an attribute id and name; the field names keep the capitalised form of the
 * response keys.
 */
package com.ralralor.hayl.entity;

/**
 * 商品分类的一个属性名（GetTypeAttr 的 data 元素的 AttributeId、AttributeName）
 */
public class AttrNameItem {

	private String AttributeId;// 属性ID
	private String AttributeName;// 属性名称

	public AttrNameItem(String attributeId, String attributeName) {
		super();
		AttributeId = attributeId;
		AttributeName = attributeName;
	}

	public String getAttributeId() {
		return AttributeId;
	}

	public String getAttributeName() {
		return AttributeName;
	}
}

/*
 * Pairs a type id with its display name. The only constructor needs both, and no other logic is
 * attached.
 */
package com.ralralor.hayl.entity;

public class SonType {

	private String SId;// 类型ID
	private String TypeName;// 类型名称

	public SonType(String sId, String typeName) {
		super();
		SId = sId;
		TypeName = typeName;
	}

	public String getSId() {
		return SId;
	}

	public void setSId(String sId) {
		SId = sId;
	}

	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}

}

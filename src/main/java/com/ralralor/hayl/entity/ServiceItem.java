/*
 * Holds one service entry: its own id, its display name, and the id of the category it belongs to.
 * Entries can be grouped by ParentId.
 */
package com.ralralor.hayl.entity;

public class ServiceItem {
	/**
	 * 服务项目类
	 */

	private String SId;// 大类Id
	private String TypeName;// 服务项目名称
	private String ParentId;// 所属服务大类ID

	public ServiceItem() {
		super();
	}

	/**
	 * 服务项目类
	 * 
	 * @param sId
	 *            大类ID
	 * @param typeName
	 *            服务项目名称
	 * @param parentId
	 *            所属服务大类ID
	 */
	public ServiceItem(String sId, String typeName, String parentId) {
		super();
		SId = sId;
		TypeName = typeName;
		ParentId = parentId;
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

	public String getParentId() {
		return ParentId;
	}

	public void setParentId(String parentId) {
		ParentId = parentId;
	}

	@Override
	public String toString() {
		// The text starts with the label ServiceElement rather than the class name, which matters
		// when searching logs for these entries.
		return "ServiceElement [SId=" + SId + ", TypeName=" + TypeName + ", ParentId=" + ParentId + "]";
	}

}

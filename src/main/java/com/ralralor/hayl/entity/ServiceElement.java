package com.ralralor.hayl.entity;

import java.io.Serializable;

/**
 * 服务分类元素：一级分类（level 1，无父分类）或二级分类（level 2），由 ServiceItem 构造，
 * 以 List 的形式随 Intent 传到商品列表界面，所以可序列化
 */
public class ServiceElement implements Serializable {

	private String sid;// 分类ID
	private String typeName;// 分类名称
	private String parentId;// 父分类ID，一级分类为null
	private int level;// 1 一级分类，2 二级分类

	public ServiceElement(String sid, String typeName, String parentId, int level) {
		super();
		this.sid = sid;
		this.typeName = typeName;
		this.parentId = parentId;
		this.level = level;
	}

	public String getSid() {
		return sid;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getParentId() {
		return parentId;
	}

	public int getLevel() {
		return level;
	}

	@Override
	public String toString() {
		return "ServiceElement [sid=" + sid + ", typeName=" + typeName + ", parentId=" + parentId + ", level=" + level
				+ "]";
	}
}

/*
 * Service category node that adds a parent id and a level to the id and name it inherits from
 * MarketServiceKindBean; a list of these can be read anywhere a list of the superclass is
 * expected.
 */
package com.ralralor.hayl.entity;

import com.ralralor.hayl.bean.MarketServiceKindBean;

/**
 * 服务分类元素：一级分类（level 1，无父分类）或二级分类（level 2），由 ServiceItem 构造，
 * 以 List 的形式随 Intent 传到商品列表界面，那里当作 MarketServiceKindBean 读（分类ID、分类名称在父类中）
 */
public class ServiceElement extends MarketServiceKindBean {

	private String parentId;// 父分类ID，一级分类为null
	private int level;// 1 一级分类，2 二级分类

	public ServiceElement(String sid, String typeName, String parentId, int level) {
		super(sid, typeName);
		this.parentId = parentId;
		this.level = level;
	}

	/**
	 * Returns the same value as getSId; both spellings read the one id stored in the superclass.
	 */
	public String getSid() {
		return getSId();
	}

	public String getParentId() {
		return parentId;
	}

	public int getLevel() {
		return level;
	}

	@Override
	public String toString() {
		return "ServiceElement [sid=" + getSId() + ", typeName=" + getTypeName() + ", parentId=" + parentId + ", level=" + level
				+ "]";
	}
}

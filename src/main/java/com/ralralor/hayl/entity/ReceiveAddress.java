/*
 * Holds one delivery address with its recipient name and phone, plus two values for the screen:
 * whether the entry is selected and whether it is shown in normal or edit mode. The seven address
 * fields carry Gson's Expose mark, while isChecked and mode do not. A Gson built to honour only
 * exposed fields therefore reads and writes the address data and leaves the screen state out. The
 * class is Serializable, so Java serialization writes every instance field, the screen state
 * included.
 */
package com.ralralor.hayl.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ReceiveAddress implements Serializable {

	/**
	 * These are the two values mode takes. Because they are static, they are never part of an
	 * instance's serialized or Gson form.
	 */
	public static Integer NORMAL_MODE = 1;
	public static Integer EDIT_MODE = 2;

	@Expose
	private String AddrId;
	@Expose
	private String County;
	@Expose
	private String Street;
	@Expose
	private String Community;
	@Expose
	private String Addr;
	@Expose
	private String Name;
	@Expose
	private String Tel;

	private boolean isChecked;

	/**
	 * Boxed, so it stays null after the no-argument constructor until setMode is called.
	 */
	private Integer mode;

	public ReceiveAddress() {
		super();
	}

	/**
	 * 收货地址类
	 * 
	 * @param addrId
	 *            地址id
	 * @param county
	 *            区县
	 * @param street
	 *            街道
	 * @param community
	 *            社区
	 * @param addr
	 *            详细地址
	 * @param name
	 *            收件人姓名
	 * @param tel
	 *            收件人手机号
	 * @param isChecked
	 *            地址是否被选中
	 * @param mode
	 *            当前模式：1 普通/ 2 编辑
	 * @param NORMAL_MODE
	 *            普通模式
	 * @param EDIT_MODE
	 *            编辑模式
	 */
	public ReceiveAddress(String addrId, String county, String street, String community, String addr, String name, String tel, boolean isChecked,
	        Integer mode, Integer NORMAL_MODE, Integer EDIT_MODE) {
		super();
		AddrId = addrId;
		County = county;
		Street = street;
		Community = community;
		Addr = addr;
		Name = name;
		Tel = tel;
		this.isChecked = isChecked;
		this.mode = mode;
	}

	public String getAddrId() {
		return AddrId;
	}

	public void setAddrId(String addrId) {
		AddrId = addrId;
	}

	public String getCounty() {
		return County;
	}

	public void setCounty(String county) {
		County = county;
	}

	public String getStreet() {
		return Street;
	}

	public void setStreet(String street) {
		Street = street;
	}

	public String getCommunity() {
		return Community;
	}

	public void setCommunity(String community) {
		Community = community;
	}

	public String getAddr() {
		return Addr;
	}

	public void setAddr(String addr) {
		Addr = addr;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public Integer getMode() {
		return mode;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

}

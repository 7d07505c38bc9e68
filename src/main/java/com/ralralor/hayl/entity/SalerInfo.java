/*
 * Plain holder for one provider's id, unit name, logo and phone, with its address split into
 * county, street, community and a detail line. Values are kept as given, with no checks, and each
 * can be replaced later through its setter.
 */
package com.ralralor.hayl.entity;

public class SalerInfo {

	private String JId;
	private String UnitName;
	private String Logo;
	private String Tel;
	private String County;
	private String Street;
	private String Community;
	private String Address;

	/**
	 * This is the only constructor, so every instance starts with all eight values in this order.
	 * The arguments are all Strings, so passing two of them in swapped places still compiles.
	 */
	public SalerInfo(String jId, String unitName, String logo, String tel, String county, String street, String community, String address) {
		super();
		JId = jId;
		UnitName = unitName;
		Logo = logo;
		Tel = tel;
		County = county;
		Street = street;
		Community = community;
		Address = address;
	}

	public String getJId() {
		return JId;
	}

	public void setJId(String jId) {
		JId = jId;
	}

	public String getUnitName() {
		return UnitName;
	}

	public void setUnitName(String unitName) {
		UnitName = unitName;
	}

	public String getLogo() {
		return Logo;
	}

	public void setLogo(String logo) {
		Logo = logo;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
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

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

}

/*
 * Holds one region entry: its name, state, parent and child text, numeric id and parent id, sort
 * text, initial code, and two display flags for a split line and hot status. Each field is private
 * and is read and written only through a getter and setter pair that does no checks. Any value,
 * including null strings, is stored as given. The int ids start at zero and the flags start at
 * false until they are set.
 */
package com.solrenia.manager.usercenter.entry;

public class Regions {

	private static final long serialVersionUID = 6356111435414214852L;

	/** region area name */
	private String regionName;

	/** region area state */
	private String regionState;

	/** region area level1 */
	private String regionParent;

	/** region area level2 */
	private String regionChilds;

	/** region area id */
	private int regionId;

	/** region area upId */
	private int regionUpId;

	/** region area sort info */
	private String sort;

	/** 首字母代码 **/
	private String initialCode;

	/** 是否需要显示分割线 */
	private boolean isSplit;

	/** 是否是热门城市 **/
	private boolean isHot;

	public String getInitialCode() {
		return initialCode;
	}

	public void setInitialCode(String initialCode) {
		this.initialCode = initialCode;
	}

	/**
	 * The boolean getters drop the field's is prefix from the setter name, so the setters are
	 * setSplit and setHot.
	 */
	public boolean isSplit() {
		return isSplit;
	}

	public void setSplit(boolean isSplit) {
		this.isSplit = isSplit;
	}

	public boolean isHot() {
		return isHot;
	}

	public void setHot(boolean isHot) {
		this.isHot = isHot;
	}

	public String getRegionChilds() {
		return regionChilds;
	}

	public void setRegionChilds(String regionChilds) {
		this.regionChilds = regionChilds;
	}

	public int getRegionId() {
		return regionId;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public String getRegionParent() {
		return regionParent;
	}

	public void setRegionParent(String regionParent) {
		this.regionParent = regionParent;
	}

	public String getRegionState() {
		return regionState;
	}

	public void setRegionState(String regionState) {
		this.regionState = regionState;
	}

	/**
	 * The class keeps regionUpId as an int, apart from the String regionParent, and does nothing
	 * to keep the two in step.
	 */
	public int getRegionUpId() {
		return regionUpId;
	}

	public void setRegionUpId(int regionUpId) {
		this.regionUpId = regionUpId;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

}

/*
 * Serializable holder for two CityEntry lists, children and hot_city, each null until set.
 * setChildren keeps the given list reference itself, so later changes to that list show through
 * getChildren.
 */
package com.solrenia.entry;

import java.io.Serializable;
import java.util.List;

public class LocalCityData implements Serializable {
	private static final long serialVersionUID = -2008761489155630921L;
	private List<CityEntry> children;
	private List<CityEntry> hot_city;

	public List<CityEntry> getChildren() {
		return children;
	}
	public void setChildren(List<CityEntry> list) {
		this.children = list;
	}
	public List<CityEntry> getHot_city() {
		return hot_city;
	}
	public void setHot_city(List<CityEntry> hot_city) {
		this.hot_city = hot_city;
	}
}

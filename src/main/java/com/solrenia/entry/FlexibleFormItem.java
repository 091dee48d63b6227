/*
 * One field of a configurable form: title, style, placeholder, a required flag and a value; every
 * field except placeholder has a setter.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class FlexibleFormItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String style;
	private String placeholder;
	/**
	 * Primitive boolean, so a field counts as not required until set.
	 */
	private boolean required;
	/**
	 * Typed Object, so callers must check its runtime type before use.
	 */
	private Object value;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getPlaceholder() {
		return placeholder;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

}

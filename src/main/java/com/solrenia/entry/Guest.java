/*
 * Serializable guest entry with name, img and intro strings, readable through getters and with no
 * setters.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class Guest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String img;
	private String intro;

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	public String getIntro() {
		return intro;
	}

}

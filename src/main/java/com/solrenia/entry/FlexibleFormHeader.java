/*
 * Serializable form header with a title and a pic string, exposed through getters only.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class FlexibleFormHeader implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String pic;

	public String getTitle() {
		return title;
	}

	public String getPic() {
		return pic;
	}

}

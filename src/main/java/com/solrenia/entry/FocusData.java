/*
 * Serializable wrapper whose image field holds a nested Image with a single url.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class FocusData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Image image;

	public Image getImage() {
		return image;
	}

	/**
	 * Static nested class, so it serializes without an outer instance.
	 */
	public static class Image implements Serializable {

		private static final long serialVersionUID = 1L;

		private String url;

		public String getUrl() {
			return url;
		}
	}

}

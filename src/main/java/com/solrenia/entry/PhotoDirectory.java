/*
 * Serializable named group of Photo objects; name and list are both settable, and getPhotos
 * returns the stored list itself.
 */
package com.solrenia.entry;

import java.io.Serializable;
import java.util.List;

public class PhotoDirectory implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private List<Photo> photos;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Photo> getPhotos() {
		return photos;
	}

	public void setPhotos(List<Photo> photos) {
		this.photos = photos;
	}

}

package com.solrenia.entry;

import java.io.Serializable;
import java.util.List;

public class PhotoDirectory implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Photo> photos;

	public List<Photo> getPhotos() {
		return photos;
	}

}

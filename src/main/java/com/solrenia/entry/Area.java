/*
 * Serializable pair of strings, newsid and points, each starting as an empty string, so the
 * getters return non-null until null is set.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class Area implements  Serializable{

	private static final long serialVersionUID = 4171938607302547743L;
	
	private String newsid="";
	private String points="";
	
	
	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}



	
}

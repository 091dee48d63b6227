/*
 * Serializable response pairing a Result2 status with a LocalCityData payload; both stay null
 * until their setters are called.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class LocalCity implements Serializable {
	private static final long serialVersionUID = -5041465888786591295L;
	private Result2 result;
	private LocalCityData data;
	
	public Result2 getResult() {
		return result;
	}
	public void setResult(Result2 result) {
		this.result = result;
	}
	public LocalCityData getData() {
		return data;
	}
	public void setData(LocalCityData data) {
		this.data = data;
	}
}

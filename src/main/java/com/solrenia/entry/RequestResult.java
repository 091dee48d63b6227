/*
 * Serializable wrapper that carries a single Result2 status object.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class RequestResult implements Serializable{
	
	private Result2  result;

	public Result2 getResult() {
		return result;
	}

	public void setResult(Result2 result) {
		this.result = result;
	}

}

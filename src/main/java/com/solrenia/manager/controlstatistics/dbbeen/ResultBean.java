/*
 * Holds a single result string, which can be read but is never assigned here.
 */
package com.solrenia.manager.controlstatistics.dbbeen;

public class ResultBean {

	private String result;

	public String getResult() {
		return result;
	}

}

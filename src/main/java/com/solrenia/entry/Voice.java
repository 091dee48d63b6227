/*
 * Serializable wrapper for a list of Ws entries, each of which holds its own list of Cw.
 */
package com.solrenia.entry;

import java.io.Serializable;
import java.util.ArrayList;

public class Voice implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<Ws> ws;

	public ArrayList<Ws> getWs() {
		return ws;
	}

}

/*
 * Serializable wrapper holding the Cw list that sits inside each Voice entry.
 */
package com.solrenia.entry;

import java.io.Serializable;
import java.util.ArrayList;

public class Ws implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<Cw> cw;

	public ArrayList<Cw> getCw() {
		return cw;
	}

}

/*
 * Serializable class with no fields besides its serialVersionUID and no methods.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class Result2 implements Serializable {

	private static final long serialVersionUID = 1L;


}

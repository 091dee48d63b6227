/*
 * Enum with exactly two constants, SUBLECT and NORMAL, carrying no data.
 */
package com.solrenia.entry;

public enum AudioMode {
	
	SUBLECT,NORMAL;
	
}

/*
 * Serializable type with no fields beyond its serialization version id.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class AudioLayouts implements Serializable {

	private static final long serialVersionUID = 1L;


}

/*
 * Serializable class with no fields or methods beyond its serialVersionUID.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class Features_reading implements Serializable {

    private static final long serialVersionUID = 1963373345219868952L;
}

/*
 * Holds two private int counters, each starting at one.
 */
package com.solrenia.utils;

public class TestUtils {

    private int primaryCount = 1;
    private int secondaryCount = 1;
}

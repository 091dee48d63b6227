/*
 * Declares an empty public class with no members at all.
 */
package com.solrenia.utils;

public class ThemeHelper {
}

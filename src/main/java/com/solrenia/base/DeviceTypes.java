/*
 * Three enum constants whose ordinals run 0 for XLARGE, 1 for LARGE and 2 for NORMAL.
 */
package com.solrenia.base;

public enum DeviceTypes {
    XLARGE,

    LARGE,

    NORMAL
}

/*
 * Holds one compile-time flag, isShowLocalArea, fixed at true.
 */
package com.solrenia.constants;

/**
 * 有关app配置信息
 *
 */
public class AppConfig {

    public static final boolean isShowLocalArea = true;
}

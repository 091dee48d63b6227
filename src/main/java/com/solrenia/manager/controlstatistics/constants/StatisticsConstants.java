/*
 * Holds fixed strings sent with statistics requests: a parameter signature rule, a version code
 * and an operating-system tag.
 */
package com.solrenia.manager.controlstatistics.constants;

public class StatisticsConstants {
	/** 新版本签名规则，用于对参数签名 */
	public final static String NEW_APP_SIGNATURE_RULE = "YOUR_SIGNATURE_KEY";
	/** 新版本应用code，由版本号+发布时间组成，用于标识每个版本 */
	public final static String APP_PJCODE = "1_2015_10_20";
	/** 操作系统标识 */
	public final static String DEVICE_OS = "android";
}

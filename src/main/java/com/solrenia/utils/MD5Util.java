/*
 * Computes the MD5 digest of a byte array as 32 lowercase hex characters, and returns null if the
 * digest cannot be computed.
 */
package com.solrenia.utils;

import java.security.MessageDigest;

public class MD5Util {

	public static String getMD5(byte[] source) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(source);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The & 0xff mask turns each byte into an unsigned value, so a byte of -1 prints
				// as "ff" and each byte is always two digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}

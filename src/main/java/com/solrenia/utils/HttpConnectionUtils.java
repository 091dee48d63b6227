/*
 * Appends URL-encoded query parameters to a URL string, choosing the separator from how the URL
 * currently ends.
 */
package com.solrenia.utils;

import java.net.URLEncoder;
import java.util.Map;

public class HttpConnectionUtils {

	public static String setUrlParameter(String url, String key, String value) {
		StringBuilder sb = new StringBuilder(url);
		// Adds "?" when there is no query yet, nothing when the URL already ends in "?" or "&",
		// and "&" otherwise. For example, "a?x=1" with k=v gives "a?x=1&k=v".
		sb.append(url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?");
		sb.append(encode(key)).append('=').append(encode(value));
		return sb.toString();
	}

	public static String setUrlParameter(String url, Map<String, String> params) {
		if (params == null) {
			return url;
		}
		String result = url;
		// Parameters are appended in the map's iteration order.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			result = setUrlParameter(result, entry.getKey(), entry.getValue());
		}
		return result;
	}

	private static String encode(String s) {
		try {
			// A null value is encoded as empty, so key with null gives "key=".
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}
}

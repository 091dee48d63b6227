/*
 * Independent string helpers: array membership, clipboard copy, count formatting, email format
 * check, reading asset text, pointing cached images at local files, and coloring a substring. They
 * share only CheckUtils for emptiness, FileUtils.copy for reading assets and ImageCache for
 * finding local images.
 */
package com.solrenia.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.solrenia.base.App;
import com.solrenia.base.ImageCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	public static boolean contains(String[] types, String type) {
		// A null array or null type gives false. Null entries in the array are skipped safely
		// because equals is called on type.
		if (types == null || type == null) {
			return false;
		}
		for (String t : types) {
			if (type.equals(t)) {
				return true;
			}
		}
		return false;
	}

	public static void copyText(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
	}

	// 去掉末尾的一个字符（如投票记录末尾的 ";"）
	public static String cutLastChar(String str) {
		if (CheckUtils.isEmptyStr(str)) {
			return "";
		}
		// Drops exactly one character, whatever it is, so "1;2;" becomes "1;2". Input that
		// CheckUtils treats as empty gives "".
		return str.substring(0, str.length() - 1);
	}

	public static String doSurveyUrl(String url) {
		if (url != null && !url.contains("://")) {
			return "http://" + url;
		}
		return url;
	}

	// 评论数、点赞数：过万显示为 "x.x万"
	public static String formatCommentCount(String count) {
		if (CheckUtils.isEmptyStr(count)) {
			return "0";
		}
		try {
			long n = Long.parseLong(count.trim());
			// From 10000 up, the value is divided by ten thousand and shown with one decimal, so
			// "123456" gives "12.3万". Smaller values are reprinted, so " 42 " becomes "42".
			// Non-numeric text is returned unchanged.
			if (n >= 10000) {
				return String.format(java.util.Locale.US, "%.1f万", n / 10000f);
			}
			return String.valueOf(n);
		} catch (NumberFormatException e) {
			return count;
		}
	}

	public static String formatNumber(String count) {
		return formatCommentCount(count);
	}

	public static boolean isEmailRight(String email) {
		// Requires a local part, "@", a domain, then a dot and at least two letters.
		return email != null
				&& email.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
	}

	public static String readFromAssets(Context context, String fileName) {
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			FileUtils.copy(in, out);
			return out.toString("UTF-8");
		} catch (Exception e) {
			MLog.printStackTrace(e);
			return "";
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
	}

	public static String getTxtFromAssets(Context context, String fileName) {
		return readFromAssets(context, fileName);
	}

	// 正文里已缓存到本地的图片改用本地文件
	public static String replaceImg(String html, boolean useLocal) {
		if (html == null || !useLocal) {
			return html;
		}
		Matcher m = Pattern.compile("src=\"(https?://[^\"]+)\"").matcher(html);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			File file = ImageCache.getInstance().getFileForKey(m.group(1));
			String src = file.exists() && file.length() > 0 ? "file://" + file.getAbsolutePath() : m.group(1);
			// quoteReplacement stops "$" or "\" in a path or URL from being read as group
			// references.
			m.appendReplacement(sb, Matcher.quoteReplacement("src=\"" + src + "\""));
		}
		// appendTail copies the text after the last match, which would otherwise be lost.
		m.appendTail(sb);
		return sb.toString();
	}

	public static SpannableStringBuilder setStringColor(String str, int start, int end, int colorId) {
		// An invalid range returns null rather than throwing, so callers must handle null. end is
		// exclusive, so "abcd" with 1 and 3 colors "bc".
		if (str == null || start < 0 || end > str.length() || start > end) {
			return null;
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(str);
		// colorId must be a color resource id, not a color value, because it is resolved through
		// getColor.
		builder.setSpan(new ForegroundColorSpan(App.getInstance().getResources().getColor(colorId)),
				start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}
}

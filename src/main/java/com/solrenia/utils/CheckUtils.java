/*
 * Null-tolerant emptiness checks for lists and strings, each with a negated form.
 */
package com.solrenia.utils;

import android.text.TextUtils;

import java.util.List;

public class CheckUtils
{

	public static boolean isEmptyList(List arg)
	{
		boolean isEmpty = false;
		if (arg == null || arg.size() <= 0)
			isEmpty = true;
		return isEmpty;
	}

	public static boolean isNoEmptyList(List arg)
	{
		return !isEmptyList(arg);
	}

	/**
	 * Empty means null, zero length, or trimmed text equal to "", "null" or "NULL". For example, "
	 * null " is empty but "Null" is not.
	 */
	public static boolean isEmptyStr(String str)
	{
		boolean isEmpty = false;
		if (TextUtils.isEmpty(str))
			isEmpty = true;
		else
		{
			str = str.trim();
			if (str.equals(" "))
				isEmpty = true;
			else if (str.equals(""))
				isEmpty = true;
			else if ("NULL".equals(str))
				isEmpty = true;
			else if ("null".equals(str))
				isEmpty = true;
		}
		return isEmpty;
	}

	public static boolean isNoEmptyStr(String str)
	{
		return !isEmptyStr(str);
	}
}

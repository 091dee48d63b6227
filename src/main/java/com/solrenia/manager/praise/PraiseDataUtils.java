/*
 * Static pass-through to PraiseDBManager; each method forwards its arguments unchanged and returns
 * the result as is.
 */
package com.solrenia.manager.praise;

public class PraiseDataUtils {
	public static boolean savePraiseCommentId(String commentId, boolean flag,String num) {
		return PraiseDBManager.savePraiseId(commentId, flag, num);
	}

	public static boolean isPraise(String commentId) {
		return PraiseDBManager.isPraised(commentId);
	}
	public static String getPraiiseNum(String commentId) {
		return PraiseDBManager.getPraiiseNum(commentId);
	}
}

/*
 * Stores praise state per comment as MyPraise rows keyed by comment id, each holding a count
 * string. Writes replace any row for the id, and reads return not praised or "0" when nothing
 * matches or the query throws.
 */
package com.solrenia.manager.praise;

import com.solrenia.entry.MyPraise;
import com.solrenia.utils.CheckUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

public class PraiseDBManager {

	public static boolean savePraiseId(String commentid,boolean flag,String num) {
		boolean savesuc = true;
		try {
			// With flag false the rows are only removed, so isPraised then returns false and
			// getPraiiseNum returns "0".
			if (!flag) {
				DataSupport.deleteAll(MyPraise.class, "commentid = ?",
						commentid);
			}else {
				DataSupport.deleteAll(MyPraise.class, "commentid = ?",
						commentid);
				MyPraise mypraise = new MyPraise();
				mypraise.setCommentid(commentid);
				mypraise.setNum(num);
				mypraise.save();
			}
		} catch (Exception e) {
			savesuc = false;
		}
		return savesuc;
	}

	public static boolean isPraised(String commentId) {

		boolean praised = false;
		try {
			List<MyPraise> mypraise = DataSupport.where("commentid = ?",commentId).find(MyPraise.class);
			if (!CheckUtils.isEmptyList(mypraise)) {
				praised = true;
			}
		} catch (Exception e) {
		}
		return praised;
	}
	
	public static String getPraiiseNum(String commentId) {
		String num = "0";
		try {
			List<MyPraise> mypraise = DataSupport.where("commentid = ?", commentId).find(MyPraise.class);
			num = CheckUtils.isEmptyList(mypraise) ? "0": mypraise.get(0).getNum();
		} catch (Exception e) {
		}
		return num;
	}
}

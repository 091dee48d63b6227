/*
 * Records one chosen poll option per news and survey pair as SurveyChoice rows. save clears the
 * pair's rows before inserting, so lookups see only the latest choice. Failures are logged, and
 * reads then return false or an empty string.
 */
package com.solrenia.manager.survey;

import com.solrenia.entry.SurveyChoice;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.MLog;

import java.util.List;

import org.litepal.crud.DataSupport;

public class SurveyDBManager {

	public static boolean save(String news_id,String survey_id,String poll_id) {
		boolean savesuc = false;
		try {
			//清除数据
			DataSupport.deleteAll(SurveyChoice.class, "news_id = ? and survey_id = ?",news_id,survey_id);
			SurveyChoice choice = new SurveyChoice();
			choice.setNews_id(news_id);
			choice.setSurvey_id(survey_id);
			choice.setPoll_id(poll_id);
			// savesuc starts false, so false comes back both when save rejects the row and when an
			// earlier step throws.
			savesuc = choice.save();
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
		return savesuc;
	}

	public static boolean isSurvey(String news_id,String survey_id) {
		
		boolean issurvey = false;
		try {
			List<SurveyChoice> surveys = DataSupport.where("news_id = ? and survey_id = ?", news_id,survey_id).find(SurveyChoice.class);
			if (!CheckUtils.isEmptyList(surveys)) {
				issurvey = true;
			}
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
		return issurvey;
	}
	
	public static String getPoll_id(String news_id,String survey_id) {
		// The empty string is returned both when no choice is stored and when the query fails.
		String poll_id = "";
		try {
			List<SurveyChoice> surveys = DataSupport.where("news_id = ? and survey_id = ?", news_id,survey_id).find(SurveyChoice.class);
			if (!CheckUtils.isEmptyList(surveys)) {
				SurveyChoice surveyChoice = surveys.get(0);
				poll_id = surveyChoice.getPoll_id();
			}
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
		return poll_id;
	}
}

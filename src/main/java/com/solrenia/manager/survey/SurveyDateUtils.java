/*
 * Static front for SurveyDBManager that also tests a poll id against the stored choice.
 */
package com.solrenia.manager.survey;

public class SurveyDateUtils {
	public static boolean save(String news_id,String survey_id,String poll_id) {
		return SurveyDBManager.save(news_id, survey_id,poll_id);
	}

	public static boolean isSurvey(String news_id,String survey_id) {
		return SurveyDBManager.isSurvey(news_id,survey_id);
	}
	public static boolean getFlagByPoll_Id(String news_id,String survey_id,String poll_id) {
		// With nothing stored, dbpollId is "" and any non-empty poll_id gives false.
		String dbpollId = SurveyDBManager.getPoll_id(news_id, survey_id);
		return dbpollId.equals(poll_id)? true : false;
	}
}

/*
 * Serializable pair of AskListQuestion lists, hot_question and new_question, both null until set;
 * it holds no logic beyond getters and setters.
 */
package com.solrenia.entry;

import java.io.Serializable;
import java.util.List;

public class AskQuestionRankData implements Serializable {

	private static final long serialVersionUID = -5540545944898017954L;
	private List<AskListQuestion> hot_question = null;
	private List<AskListQuestion> new_question = null;

	public List<AskListQuestion> getHot_question() {
		return hot_question;
	}

	public void setHot_question(List<AskListQuestion> hot_question) {
		this.hot_question = hot_question;
	}

	public List<AskListQuestion> getNew_question() {
		return new_question;
	}

	public void setNew_question(List<AskListQuestion> new_question) {
		this.new_question = new_question;
	}
}

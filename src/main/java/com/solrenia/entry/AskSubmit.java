/*
 * Serializable wrapper for one question_code string; toString prints it in quotes, or as null when
 * unset.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class AskSubmit implements Serializable {

	private String question_code;

	public String getQuestion_code() {
		return question_code;
	}

	public void setQuestion_code(String question_code) {
		this.question_code = question_code;
	}

	@Override
	public String toString() {
		return "AskSubmit{" +
				"question_code='" + question_code + '\'' +
				'}';
	}
}

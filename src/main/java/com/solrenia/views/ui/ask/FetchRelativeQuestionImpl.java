/*
 * Receives the list of questions related to a draft question's title.
 */
package com.solrenia.views.ui.ask;

import com.solrenia.entry.AskListQuestion;

import java.util.ArrayList;

public interface FetchRelativeQuestionImpl {
    void onFetchRelativeQuestion(ArrayList<AskListQuestion> questions);
}

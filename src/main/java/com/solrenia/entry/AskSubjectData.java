/*
 * Serializable bundle of one AskSubject and the AskListQuestion list that goes with it, both null
 * until set.
 */
package com.solrenia.entry;

import java.io.Serializable;
import java.util.List;

public class AskSubjectData implements Serializable {

    private static final long serialVersionUID = 7893807522811088709L;
    private AskSubject subject = null;// 话题信息
    private List<AskListQuestion> question = null;

    public List<AskListQuestion> getQuestion() {
        return question;
    }

    public void setQuestion(List<AskListQuestion> question) {
        this.question = question;
    }

    public AskSubject getSubject() {
        return subject;
    }

    public void setSubject(AskSubject subject) {
        this.subject = subject;
    }
}

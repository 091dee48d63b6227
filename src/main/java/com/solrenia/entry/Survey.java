/*
 * Models one survey: an id, the flags for multiple choice, early end and showing results, a style,
 * an end time, the question text and its list of SurveyChoice options. It only holds these values
 * and prints them in toString.
 */
package com.solrenia.entry;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: Survey
 * @Description: 调查实体数据
 * 
 */
public class Survey implements Serializable {

    private static final long   serialVersionUID = -777370767209952087L;

    private String              survey_id        = "";
    /**
     * The boolean fields default to false; is_endearly has no comment in the code, so its meaning
     * rests only on its name.
     */
    private boolean               is_multiple;                    // 是否多选
    private boolean               is_endearly;
    private boolean               is_showresult;                   // 回答完是否显示结果
    private String              survey_style     = "";                 // 问卷样式
    private String              survey_endtime   = "";                   // 结束时间
    private String              survey_question  = "";           // 问卷标题
    /**
     * Null until setSurvey_choice runs; the setter stores the caller's list reference.
     */
    private List<SurveyChoice> 	survey_choice;

    public String getSurvey_id() {
        return survey_id;
    }

    public void setSurvey_id(String survey_id) {
        this.survey_id = survey_id;
    }

    /**
     * The boolean accessors are named after their fields, such as is_multiple(), instead of
     * following the getX pattern.
     */
    public boolean is_multiple() {
        return is_multiple;
    }

    public void setIs_multiple(boolean is_multiple) {
        this.is_multiple = is_multiple;
    }

    public boolean is_endearly() {
        return is_endearly;
    }

    public void setIs_endearly(boolean is_endearly) {
        this.is_endearly = is_endearly;
    }

    public boolean is_showresult() {
        return is_showresult;
    }

    public void setIs_showresult(boolean is_showresult) {
        this.is_showresult = is_showresult;
    }

    public String getSurvey_style() {
        return survey_style;
    }

    public void setSurvey_style(String survey_style) {
        this.survey_style = survey_style;
    }

    public String getSurvey_endtime() {
        return survey_endtime;
    }

    public void setSurvey_endtime(String survey_endtime) {
        this.survey_endtime = survey_endtime;
    }

    public String getSurvey_question() {
        return survey_question;
    }

    public void setSurvey_question(String survey_question) {
        this.survey_question = survey_question;
    }

    public List<SurveyChoice> getSurvey_choice() {
        return survey_choice;
    }

    public void setSurvey_choice(List<SurveyChoice> survey_choice) {
        this.survey_choice = survey_choice;
    }

    @Override
    public String toString() {
        // Appends survey_choice through the list's own toString, so each SurveyChoice prints in
        // its own format.
        return "Survey{" +
               "survey_id='" + survey_id + '\'' +
               ", is_multiple=" + is_multiple +
               ", is_endearly=" + is_endearly +
               ", is_showresult=" + is_showresult +
               ", survey_style='" + survey_style + '\'' +
               ", survey_endtime='" + survey_endtime + '\'' +
               ", survey_question='" + survey_question + '\'' +
               ", survey_choice=" + survey_choice +
               '}';
    }
}

/*
 * Holds one choice in a poll: its id, title, vote count and description, plus the news and survey
 * ids it belongs to. It extends LitePal's DataSupport, so instances can be saved and queried as
 * database rows. It implements Serializable, so a choice can be passed whole between components.
 */
package com.solrenia.entry;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * Description:投票选项
 */
public class SurveyChoice extends DataSupport implements Serializable {
    /**
     * Fixed serialization version; changing it stops earlier serialized choices from being read
     * back.
     */
    private static final long serialVersionUID = 3335275212256339102L;

    /**
     * Sets no fields, so the field defaults below are what a fresh choice holds.
     */
    public SurveyChoice() {
        super();
    }

    private String news_id;
    /**
     * The four poll fields start as empty strings, so toString and callers see "" rather than null
     * until they are set, while news_id and survey_id stay null.
     */
    private String poll_id = "";// Name及Position的ID号，例如：1，2，3
    private String poll_title = "";// Name及Position的名称，例如：张三，降价
    /**
     * The vote count is kept as text, so callers must parse it before doing arithmetic, and it
     * reads "" before a count is set.
     */
    private String poll_count = "";// 票数
    private String poll_description = "";// 新闻url
    private String survey_id;

    public String getPoll_id() {
        return poll_id;
    }

    public void setPoll_id(String poll_id) {
        this.poll_id = poll_id;
    }

    public String getPoll_title() {
        return poll_title;
    }

    public void setPoll_title(String poll_title) {
        this.poll_title = poll_title;
    }

    public String getPoll_count() {
        return poll_count;
    }

    public void setPoll_count(String poll_count) {
        this.poll_count = poll_count;
    }

    public String getPoll_description() {
        return poll_description;
    }

    public void setPoll_description(String poll_description) {
        this.poll_description = poll_description;
    }

    public String getSurvey_id() {
        return survey_id;
    }

    public void setSurvey_id(String survey_id) {
        this.survey_id = survey_id;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    @Override
    public String toString() {
        // Puts survey_id first, then news_id and the poll fields; an unset id prints as null.
        return "SurveyChoice{" +
                "survey_id='" + survey_id + '\'' +
                ", news_id='" + news_id + '\'' +
                ", poll_id='" + poll_id + '\'' +
                ", poll_title='" + poll_title + '\'' +
                ", poll_count='" + poll_count + '\'' +
                ", poll_description='" + poll_description + '\'' +
                '}';
    }
}

package com.solrenia.views.ui;

/**
 * 问政话题: 与专题一样展示(焦点图、新闻列表、热门评论), 数据同样来自专题接口
 */
public class AskTopicActivity extends SubjectActivity {
}

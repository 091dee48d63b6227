package com.solrenia.entry;

/** 问政列表头部的按钮：与 Button 字段相同 */
public class AskListButton extends Button {

	private static final long serialVersionUID = 1L;

}

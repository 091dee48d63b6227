package com.solrenia.entry;

import java.util.ArrayList;

/**
 * Response whose getData override returns the parsed list of NewsGroup blocks.
 */
public class NewsGroupResult extends BaseResult {

	private ArrayList<NewsGroup> data;

	@Override
	public ArrayList<NewsGroup> getData() {
		return data;
	}

}

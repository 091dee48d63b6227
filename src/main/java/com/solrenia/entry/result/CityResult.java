/*
 * Response whose getData override returns the parsed list of City entries.
 */
package com.solrenia.entry.result;

import com.solrenia.entry.BaseResult;
import com.solrenia.entry.City;
import java.util.ArrayList;

public class CityResult extends BaseResult {

	private ArrayList<City> data;

	@Override
	public ArrayList<City> getData() {
		return data;
	}

}

/*
 * Shows a city picker: the currently located city sits in a header, hot cities come first and all
 * other cities follow, each group sorted by upper-cased English name. onCreate wires the views
 * that LocalCityAct supplies, then getData pulls both lists from CityCodeManager. setData merges
 * them into allCity, and showView turns allCity into an alphabet index and hands it to the adapter
 * along with the hot-city count. Tapping a row stores that city's name through Locate, returns
 * result code 1002 and finishes; tapping the header just goes back.
 */
package com.solrenia.views.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solrenia.entry.CityEntry;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CityCodeManager;
import com.solrenia.utils.Locate;
import com.solrenia.utils.MLog;
import com.solrenia.views.R;
import com.solrenia.views.act.LocalCityAct;
import com.solrenia.views.adapter.LocalCityAdapter;
import com.solrenia.views.widget.AlphabetListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SelectLocalCityActivity extends MActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Result code that onItemClick sets when a city is picked, letting the caller tell a new
	 * choice from a plain back.
	 */
	public static int RESULT = 1002;
	private AlphabetListView listView;
	private LocalCityAdapter adapter;
	private TextView select_city;
	private LocalCityAct act;
	/**
	 * Number of hot rows at the head of allCity; showView starts indexing after them, and the
	 * adapter receives it to split the two groups.
	 */
	private int hot_city_size;

	List<CityEntry> allCity;
	List<CityEntry> children;

	List<CityEntry> hot_city;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = new LocalCityAct(this);
		initViews();
		setListener();
		getData();
	}

	private void initViews() {
		setTitle(R.string.local_setting);
		hideNextBtn();
		listView = act.getListView();
		select_city = act.getSelect_city();
		adapter = act.getAdapter();
		
	}

	private void setListener() {
		listView.setOnItemClickListener(this);
		select_city.setOnClickListener(this);
	}

	private void setData() {
		select_city.setText(Locate.getCity());
		allCity = new ArrayList<CityEntry>();
		// Hot cities are flagged with is_hot "1" before merging, so showView never takes the first
		// ordinary city's previous letter from a hot row.
		if (hot_city != null) {
			hot_city_size = hot_city.size();
			for (int i = 0; i < hot_city.size(); i++) {
				hot_city.get(i).setIs_hot("1");
			}
			// Each group is sorted on its own and hot cities are appended first, so hot rows stay
			// on top whatever their names.
			Collections.sort(hot_city, comparator);
			allCity.addAll(hot_city);
		} else {
			hot_city_size = 0;
			MLog.s("########+hotcity=null");
		}

		if (children != null) {
			Collections.sort(children, comparator);
			allCity.addAll(children);
		}
		showView();
	}

	private void getData() {
		children = CityCodeManager.getInstance().getOtherCity();
		hot_city = CityCodeManager.getInstance().getHotCity();
		setData();
	}

	/**
	 * Compares upper-cased English names, so names differing only in case compare equal and keep
	 * their relative order in Collections.sort.
	 */
	public static Comparator<CityEntry> comparator = new Comparator<CityEntry>() {

		@Override
		public int compare(CityEntry city1, CityEntry city2) {
			String pinyin1 = city1.getEnglish_name().toUpperCase();
			String pinyin2 = city2.getEnglish_name().toUpperCase();
			return pinyin1.compareTo(pinyin2);
		}
	};

	private void showView() {
		if (!CheckUtils.isEmptyList(allCity)) {
			HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
			int size = allCity.size();
			// Maps each first letter to the row where that letter starts. Example: hot cities
			// Beijing and Shanghai give hot_city_size 2; with others Anshan, Aomen and Baoding
			// flagged is_hot "0", i=2 has a hot predecessor so A maps to 2, i=3 repeats A and is
			// skipped, and i=4 switches to B so B maps to 4.
			for (int i = hot_city_size; i < size; i++) {
			    CityEntry info = allCity.get(i);
				String currentAlpha = info.getEnglish_name()
						.substring(0, 1).toUpperCase();
				CityEntry entry = null;
				// Row 0 has no predecessor, so it never gets an index entry.
				if (i - 1 >= 0) {
					entry = allCity.get(i - 1);
				}
				String previewStr = "";
				if (entry != null) {
					if ("0".equals(entry.getIs_hot())) {
						previewStr = entry.getEnglish_name()
								.substring(0, 1).toUpperCase();
					}
					if (!previewStr.equals(currentAlpha)) {
						alphaIndexer.put(currentAlpha, i);
					}
				}
			}
			listView.setAlphabetIndex(alphaIndexer);
			// The hot count goes to the adapter before the data so the refresh already knows where
			// the hot group ends.
			adapter.setHot_city_size(hot_city_size);
			adapter.setData(allCity);
			adapter.notifyDataSetChanged();
		} else {
			MLog.s("------meiyou ");
		}
	}

	@Override
	protected View getCenterView() {
		View centerView ;
		if ( isNightMode ){
			centerView = inflater.inflate(
					R.layout.select_local_city_layout_night, null);
		}else {
			centerView = inflater.inflate(
					R.layout.select_local_city_layout, null);
		}
		return centerView;
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void next() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_city:
			back();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CityEntry cityEntry = (CityEntry) parent.getItemAtPosition(position);
		// The city's name, not its English name, is what Locate keeps as the selected city.
		Locate.saveCity(cityEntry.getName());
		setResult(RESULT);
		finish();
	}
}

/*
 * Loads one day's paper pages from local storage and shows them either in a list adapter or in a
 * vertical pager, chosen by the paper flag held by App. getData reads the adapter, fragment, pager
 * and page-number view from the activity, picks the date, writes it back to App and starts
 * GetPaperByFile with a listener. The listener's onFinish stores the result in paperList and sends
 * it to showListView or showImageView. getData must run first, because both display methods read
 * the fields it sets.
 */
package com.solrenia.views.controller;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.solrenia.action.file.GetPaperByFile;
import com.solrenia.base.App;
import com.solrenia.controller.IResultListener;
import com.solrenia.entry.Paper;
import com.solrenia.entry.PaperHistory;
import com.solrenia.manager.SystemManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.views.act.PaperFragmentAct;
import com.solrenia.views.adapter.PaperListMergeAdapter;
import com.solrenia.views.adapter.VerticalAdapter;
import com.solrenia.views.fragment.PaperFragment;
import com.solrenia.views.widget.VerticalViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PaperFileController {
	private PaperListMergeAdapter adapter;
	private ArrayList<Paper> paperList;
	private FragmentActivity context;
	private int flag;
	private VerticalViewPager pager;
	private PaperFragment fragment;
	private ArrayList<PaperHistory> historyList;
	private TextView selectNum;
	private PaperFragmentAct act;
	public void getData(PaperFragmentAct act) {
		this.act=act;
		adapter = act.getAdapter();
		context = act.getContext();
		fragment = act.getFragment();
		flag = App.getInstance().getPaperFlag();
		historyList = SystemManager.getInstance().getHistoryList();
		String date;
		// With no history the date comes from App. Otherwise the history entry at App's selected
		// date page is reformatted from yyyyMMdd to yyyy-MM-dd, so that page id must be a valid
		// index into historyList.
		if (CheckUtils.isEmptyList(historyList)) {
			date = App.getInstance().getDate();
		} else {
			int pageId = App.getInstance().getDatePage();
			date = CommonUtils.getFormatDate(historyList.get(pageId).getDate(),
					"yyyyMMdd", "yyyy-MM-dd");
		}
		// The date is stored on App so that showImageView can compare it with the date the
		// activity last displayed.
		App.getInstance().setDate(date);
		pager = act.getVerticalPager();
		selectNum = act.getSelectNum();
		String key=fragment.getKey();
		act.setPageNum(0);
		ShowPaperResultListener resultListener=new ShowPaperResultListener();
		Map<String,Object> params=new HashMap<String,Object>();
		// The key and the directory both end with the date, so each day's pages are read from
		// their own location.
		params.put("key", key+date);
		params.put("date", date);
		params.put("path_dir", fragment.getpDir()+date);
		new GetPaperByFile().execute(context, params, resultListener);
	}
	private void showListView() {
		 adapter.setData(paperList);
	}

	/**
	 * Does nothing when the date equals the activity's last shown date, which stops the same day
	 * from being rebuilt. It also does nothing when the saved page position is at or past the list
	 * end. Otherwise it sets the page number from the item at that position, gives the pager a new
	 * VerticalAdapter over the whole list and records the date as last shown.
	 */
	private void showImageView(Map<String, Object> result) {
		String date=App.getInstance().getDate();
		int position = App.getInstance().getPaperPage();
		if(date.equals(act.getLastDate())){
			return;
		}
		if(position >=paperList.size()){
			return;
		}
		fragment.setSelectNum(selectNum, paperList.get(position).getPage_num());
			VerticalAdapter verticalAdapter = new VerticalAdapter(act);
			verticalAdapter.setImages(paperList, fragment.getCategoryid());
			pager.setAdapter(verticalAdapter);
			act.setLastDate(date);
	}

	class ShowPaperResultListener implements IResultListener{

		@Override
		public void onStart() {
			
		}

		@Override
		public void onFinish(Map<String, Object> result) {
			// Only a non-empty list is shown. Flag 0 goes to the list adapter; any other flag
			// first publishes the list to SystemManager and then builds the pager.
			paperList = (ArrayList<Paper>) result.get("paper_by_file");
			if (flag == 0) {
				if (CheckUtils.isNoEmptyList(paperList)) {
					showListView();
				}
			} else if (CheckUtils.isNoEmptyList(paperList)) {
				SystemManager.getInstance().setPaperList(paperList);
				showImageView(result);
			}
		}

		@Override
		public void onFail(int statusCode) {
			
		}

		@Override
		public void isHasMoreData(boolean hasMore) {
			
		}
		
	}
}

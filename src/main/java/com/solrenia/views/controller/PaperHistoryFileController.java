/*
 * Shows the history date grid dialog. It prefers the list cached in SystemManager, then the saved
 * file, then the web. When the cached list is non-empty it is shown at once. Otherwise
 * GetPaperHistoryByFile runs with the fragment key and the history directory, and its result is
 * shown and cached. PaperHistroyWebController is asked for fresh data when the file read fails or
 * when the first saved date differs from today's date.
 */
package com.solrenia.views.controller;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.solrenia.action.file.GetPaperHistoryByFile;
import com.solrenia.base.App;
import com.solrenia.controller.IResultListener;
import com.solrenia.entry.PaperHistory;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.SystemManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.views.act.PaperFragmentAct;
import com.solrenia.views.adapter.PageGridAdapter;
import com.solrenia.views.fragment.PaperFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaperHistoryFileController {

	private ArrayList<PaperHistory> dateList;
	private FragmentActivity context;
	private GridView gridView;
	private PageGridAdapter gAdapter;
	private Dialog dlg;
	private LinearLayout dlgLayout;
	private PaperFragmentAct act;
	private String date;
	private PaperFragment fragment;
	private PaperHistroyWebController controller;
	public void getData(PaperFragmentAct act) {
		dlg=act.getDlg();
		dlgLayout=act.getDlgLayout();
		gridView=act.getGridView();
		gAdapter=act.getgAdapter();
		dateList = SystemManager.getInstance().getHistoryList();
		if (CheckUtils.isNoEmptyList(dateList)) {
			showListView();
		}else{
			context = act.getContext();
			this.act=act;
			fragment = act.getFragment();
			// Today's date is captured when the request starts and compared later with the first
			// saved entry.
			date = CommonUtils.getCurrentDate();
			String key = fragment.getKey();
			ShowNewsResultListener resultListener=new ShowNewsResultListener();
			Map<String,Object> params=new HashMap<String,Object>();
			params.put("key", key);
			params.put("path_dir", fragment.getpDir() + PaperHistoryController.HISTORY);
			new GetPaperHistoryByFile().execute(context, params, resultListener);
		}
	}

	/**
	 * Builds one map per history entry under the keys date, download and d, where date and d both
	 * hold the raw date. The grid uses two columns, and the date page selected in App is marked
	 * before the dialog opens.
	 */
	private void showListView() {
		int size = dateList.size();
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < size; i++) {
			String date = dateList.get(i).getDate();
			String isDownLoad = dateList.get(i).isDownLoad();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("date", date);
			map.put("download", isDownLoad);
			map.put("d", dateList.get(i).getDate());
			list.add(map);
		}
		StyleManager.getInstance().setItemDividBackground(gridView);
		gridView.setNumColumns(2);
			int pageId = App.getInstance().getDatePage();
			gAdapter.setFlag(1);
			gAdapter.setItems(list);
			gAdapter.setKeys(new String[] { "date", "download", "d" });
			gAdapter.setSelectedPageId(pageId);
			gAdapter.notifyDataSetChanged();
			dlg.show();
	}
	
	/**
	 * The web controller is created on first use and then reused.
	 */
	private void getRefreshData(){
		if(controller==null){
			controller = new PaperHistroyWebController();
		}
		controller.getData(act);
	}
	class ShowNewsResultListener implements IResultListener {

		@Override
		public void onStart() {
			
		}

		@Override
		public void onFinish(Map<String, Object> result) {
			dateList = (ArrayList<PaperHistory>) result.get("paper_history_file");
			if (!CheckUtils.isEmptyList(dateList)) {
				showListView();
				SystemManager.getInstance().setHistoryList(dateList);
				// The first entry's yyyyMMdd date is converted to yyyy-MM-dd and compared with the
				// date captured in getData. A mismatch fetches from the web, after the file list
				// has already been shown and cached.
				String dd = CommonUtils.getFormatDate(dateList.get(0).getDate(), "yyyyMMdd", "yyyy-MM-dd");
				if(!date.equals(dd)){
					getRefreshData();
				}
			}
		}

		@Override
		public void onFail(int statusCode) {
			getRefreshData();
		}

		@Override
		public void isHasMoreData(boolean hasMore) {
			
		}
	}
}

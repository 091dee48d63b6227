/*
 * Loads the history date list from the web, shows it in the grid dialog and then saves it locally.
 * getData gathers the dialog, grid and adapter from the activity and runs GetPaperHistoryByWeb
 * with no parameters. On a non-empty result the listener shows the grid first and then calls
 * saveData. saveData marks downloaded dates, writes the list through SavePaperHistoryByFile and
 * publishes it to SystemManager. A failure shows a toast chosen by the status code.
 */
package com.solrenia.views.controller;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solrenia.action.file.SavePaperHistoryByFile;
import com.solrenia.action.web.GetPaperHistoryByWeb;
import com.solrenia.base.App;
import com.solrenia.controller.ActionController;
import com.solrenia.controller.IResultListener;
import com.solrenia.entry.PaperHistory;
import com.solrenia.manager.SystemManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.FileUtils;
import com.solrenia.views.R;
import com.solrenia.views.act.PaperFragmentAct;
import com.solrenia.views.adapter.PageGridAdapter;
import com.solrenia.views.fragment.PaperFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：历史日期列表
 */
public class PaperHistroyWebController {

	private ArrayList<PaperHistory> newsList;
	private FragmentActivity context;
	private GridView gridView;
	private PageGridAdapter gAdapter;
	private Dialog dlg;
	private LinearLayout dlgLayout;
	private PaperFragmentAct act;
	private PaperFragment fragment;

	public void getData(PaperFragmentAct act) {
		dlg=act.getDlg();
		dlgLayout=act.getDlgLayout();
		gridView=act.getGridView();
		gAdapter=act.getgAdapter();
		context = act.getContext();
		this.act=act;
		fragment = act.getFragment();
		ShowHistoryResultListener resultListener = new ShowHistoryResultListener();
		new GetPaperHistoryByWeb().execute(context, null, resultListener);
	}

	/**
	 * The download map is read from the file named by the fragment's pDir plus HISTORY_DOWN and
	 * its key. Entries with status "100" are marked. Because showListView runs before this, the
	 * grid shows the download values from the web response.
	 */
	private void saveData(Map<String, Object> result) {
		String key = fragment.getKey();
		String newsPath = FileUtils.getFileUrl(
				fragment.getpDir() + PaperHistoryController.HISTORY_DOWN, key);
		HashMap<String, String> downs = (HashMap<String, String>) FileUtils
				.unserializeObject(newsPath);
		// A null map, such as when no file exists, skips marking and the list is still saved.
		if (downs != null) {
			int size = newsList.size();
			for (int i = 0; i < size; i++) {
				String downStr = downs.get(newsList.get(i).getDate());
				if (CheckUtils.isNoEmptyStr(downStr)) {
					if ("100".equals(downStr)) {
						newsList.get(i).setDownLoad(downStr);
					}
				}
			}
		}

		// key and path_dir go into the web result map itself, so one map carries both the list and
		// its save location.
		result.put("key", key);
		result.put("path_dir", fragment.getpDir() + PaperHistoryController.HISTORY);

		ActionController.postFile(context,
				SavePaperHistoryByFile.class, result, null);
		SystemManager.getInstance().setHistoryList(newsList);
	}

	/**
	 * The label drops the first five characters of the date through substring(5), while d keeps
	 * the full date. A date shorter than five characters throws StringIndexOutOfBoundsException.
	 */
	private void showListView() {
		int size = newsList.size();
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < size; i++) {
			// 日期格式更正显示
			String date = newsList.get(i).getDate();
			String isDownLoad = newsList.get(i).isDownLoad();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("date", date.substring(5));
			map.put("download", isDownLoad);
			map.put("d", newsList.get(i).getDate());
			list.add(map);
		}
		gridView.setNumColumns(2);
		int pageId = App.getInstance().getDatePage();
		gAdapter.setFlag(1);
		gAdapter.setItems(list);
		gAdapter.setKeys(new String[] { "date", "download", "d" });
		gAdapter.setSelectedPageId(pageId);
		gAdapter.notifyDataSetChanged();
		dlg.show();
	}

	class ShowHistoryResultListener implements IResultListener {

		@Override
		public void onStart() {
			
		}

		@Override
		public void onFinish(Map<String, Object> result) {
			newsList = (ArrayList<PaperHistory>) result.get("paper_history_web");
			if (!CheckUtils.isEmptyList(newsList)) {
				showListView();
				saveData(result);
			}
		}

		@Override
		public void onFail(int statusCode) {
			// Status 2000 shows the network error text; every other status shows the no-data text.
			if (2000 == statusCode) {
				Toast.makeText(context, R.string.error_web_notify_text,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, R.string.no_data_notify_text,
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void isHasMoreData(boolean hasMore) {
			
		}
	}
}

/*
 * Fetches one day's paper pages from the web, saves them locally and shows them in either the
 * pull-to-refresh list or the vertical pager, chosen by App's paper flag. getData picks the date,
 * reads the request timestamp stored in preferences for key plus date, and starts GetPaperByWeb.
 * The listener stores the result in newsList. A non-empty list is saved through SavePaperByFile
 * and published to SystemManager. flag is read once in getData, while the display methods read
 * App's flag again when they run.
 */
package com.solrenia.views.controller;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenia.action.file.SavePaperByFile;
import com.solrenia.action.web.GetPaperByWeb;
import com.solrenia.base.App;
import com.solrenia.controller.ActionController;
import com.solrenia.controller.IResultListener;
import com.solrenia.entry.Paper;
import com.solrenia.entry.PaperHistory;
import com.solrenia.manager.SystemManager;
import com.solrenia.manager.channel.ChannelDataUtils;
import com.solrenia.pulltorefresh.library.PullToRefreshListView;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.PreferenceUtils;
import com.solrenia.views.R;
import com.solrenia.views.act.PaperFragmentAct;
import com.solrenia.views.adapter.PaperListMergeAdapter;
import com.solrenia.views.adapter.VerticalAdapter;
import com.solrenia.views.fragment.PaperFragment;
import com.solrenia.views.widget.VerticalViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PaperWebController {
	private PaperListMergeAdapter adapter;
	private ArrayList<Paper> newsList;
	private FragmentActivity context;
	private PullToRefreshListView pullToRefreshListView;
	private int flag;
	private VerticalViewPager pager;
	private TextView selectNum;
	private ArrayList<PaperHistory> historyList;
	private PaperFragment fragment;
	private PaperFragmentAct act;

	public void getData(PaperFragmentAct act) {
		this.act = act;
		adapter = act.getAdapter();
		context = act.getContext();
		pullToRefreshListView = act.getmListView();
		pager = act.getVerticalPager();
		selectNum = act.getSelectNum();
		fragment = act.getFragment();
		flag = App.getInstance().getPaperFlag();
		historyList = SystemManager.getInstance().getHistoryList();
		String date;
		// The date is chosen as in the file controller: App's date when there is no history,
		// otherwise the selected history entry reformatted. The selected date page must index
		// historyList.
		if (CheckUtils.isEmptyList(historyList)) {
			date = App.getInstance().getDate();
		} else {
			int pageId = App.getInstance().getDatePage();
			date = CommonUtils.getFormatDate(historyList.get(pageId).getDate(),
					"yyyyMMdd", "yyyy-MM-dd");
		}
		App.getInstance().setDate(date);
		int[] metrics = act.getMetrics();
		String key = fragment.getKey();
		act.setPageNum(0);
		// With no stored preference for key plus date, the default "0" is sent as time_request.
		String timestamp = PreferenceUtils.getStringPreference(key + date, "0", context);
		ShowPaperResultListener resultListener = new ShowPaperResultListener();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", fragment.getType());
		params.put("tag_id", fragment.getCategoryid());
		params.put("time_request", timestamp);
		params.put("key", key + date);
		params.put("date", date);
		params.put("path_dir", fragment.getpDir() + date);
		params.put("metrics", metrics);
		new GetPaperByWeb().execute(context, params, resultListener);
	}

	/**
	 * key, date and path_dir are rebuilt from App's date at save time rather than taken from the
	 * request, so the save location follows App's current date. The save time is then recorded in
	 * SystemManager under that key.
	 */
	private void saveData(Map<String, Object> result) {
		result.put("type", fragment.getType());
		result.put("tag_id", fragment.getCategoryid());
		result.put("key", fragment.getKey() + App.getInstance().getDate());
		result.put("date", App.getInstance().getDate());
		result.put("path_dir", fragment.getpDir() + App.getInstance().getDate());
		ActionController.postFile(context, SavePaperByFile.class,
				result, null);
		String mKey = (String) result.get("key");
		SystemManager.getInstance().setItemNewsInterval(mKey,
				System.currentTimeMillis());
	}

	/**
	 * Rechecks App's flag, so a switch away from list mode after the request leaves the list
	 * untouched.
	 */
	private void showListView() {
		if (App.getInstance().getPaperFlag() == 0) {
			adapter.setData(newsList);
		}
	}

	/**
	 * Runs only in pager mode and only when the saved position is inside the list. For example,
	 * with 8 pages a position of 8 does nothing. Otherwise it sets the page number, builds a new
	 * adapter, jumps to the position and records the date as last shown.
	 */
	private void showImageView(String mDate) {
		if (App.getInstance().getPaperFlag() == 1) {
			int position = App.getInstance().getPaperPage();
			if (position < newsList.size()) {
				fragment.setSelectNum(selectNum, newsList.get(position).getPage_num());
				VerticalAdapter verticalAdapter = new VerticalAdapter(act);
				verticalAdapter.setImages(newsList, fragment.getCategoryid());
				pager.setAdapter(verticalAdapter);
				pager.setCurrentItem(position);
				act.setLastDate(mDate);
			}
		}
	}

	class ShowPaperResultListener implements IResultListener {

		@Override
		public void onStart() {
			// In list mode the fragment's refresh flag is cleared here, and onFinish and onFail
			// set it back to true.
			if (flag == 0) {
				if (fragment.isRefreshFlag()) {
					fragment.setRefreshFlag(false);
				}
			}
		}

		@Override
		public void onFinish(Map<String, Object> result) {
			newsList = (ArrayList<Paper>) result.get("paper_by_web");
			if (CheckUtils.isNoEmptyList(newsList)) {
				saveData(result);
				SystemManager.getInstance().setPaperList(newsList);
			}
			MLog.i("onFinish flag=" + flag);
			// List mode stops the refresh spinner first. It updates the list only when the
			// result's tag_id equals the current channel tag. A matching but empty result goes to
			// onFail(3000), which resets the refresh state again but shows no toast.
			if (flag == 0) {
				pullToRefreshListView.onRefreshComplete();
				fragment.setRefreshFlag(true);
				String mTagId = (String) result.get("tag_id");
				String id = ChannelDataUtils.getInstance().getCurrentTagId();
				if (id.equals(mTagId)) {
					if (CheckUtils.isNoEmptyList(newsList)) {
						showListView();
					} else {
						onFail(3000);
					}
				}
			} else {
				String s = (String) result.get("tag_id");
				// This branch shows pages only when the list is non-empty, and for such a list
				// saveData has already put App's date into the result.
				String mDate = (String) result.get("date");
				ChannelDataUtils.getInstance().getCurrentTagId();
				if (!CheckUtils.isEmptyList(newsList)) {
					showImageView(mDate);
				}
			}
		}

		@Override
		public void onFail(int statusCode) {
			if (flag == 0) {
				pullToRefreshListView.onRefreshComplete();
				fragment.setRefreshFlag(true);
			}
			// Only status 2000 shows a toast; other failures are silent.
			if (2000 == statusCode) {
				Toast.makeText(context, R.string.error_web_notify_text,
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void isHasMoreData(boolean hasMore) {
			
		}
	}

}

/*
 * Shows a newspaper issue in two modes: page images in a vertical pager, or articles in a
 * pull-to-refresh list. A grid dialog lets the reader pick a page or a past issue.
 * PaperFragmentAct builds every view and hands them over through getters. getData loads the cached
 * issue through the file controller, and refreshData fetches from the network only when the
 * interval stored for key plus date has expired. Selection state is shared through the App
 * singleton (page, date, mode flag) and SystemManager (page list, history list, fetch times). The
 * header tab at index currentInex is drawn large and red, and the tab bar hides itself three
 * seconds after a touch.
 */
package com.solrenia.views.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.entry.Paper;
import com.solrenia.entry.PaperHistory;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.SystemManager;
import com.solrenia.pulltorefresh.library.PullToRefreshBase;
import com.solrenia.pulltorefresh.library.PullToRefreshListView;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.FileUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.PaperUtils;
import com.solrenia.utils.TimeUtils;
import com.solrenia.views.R;
import com.solrenia.views.act.PaperFragmentAct;
import com.solrenia.views.adapter.PageGridAdapter;
import com.solrenia.views.adapter.PaperListMergeAdapter;
import com.solrenia.views.controller.PaperDownLoadController;
import com.solrenia.views.controller.PaperFileController;
import com.solrenia.views.controller.PaperHistoryFileController;
import com.solrenia.views.controller.PaperMoreController;
import com.solrenia.views.controller.PaperWebController;
import com.solrenia.views.widget.VerticalViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaperFragment extends BaseFragment implements View.OnClickListener,
		VerticalViewPager.OnPageChangeListener {
	private View view;
	private PaperFragmentAct act;
	private PullToRefreshListView mListView;
	private VerticalViewPager verticalPager;
	private PaperListMergeAdapter adapter;
	private ImageView pager_img;
	private RelativeLayout paper_tab_lay;
	private Handler handler;
	private PaperWebController controller;
	private PaperFileController fileController;
	private RelativeLayout btnPage, btnList, btnHistory;
	private PaperHistoryFileController hisFileController;
	private Dialog dlg;
	private LinearLayout dlgLayout;
	private GridView gridView;
	private PageGridAdapter gAdapter;
	private View paper_line1, paper_line2, paper_h_line;
	private PaperDownLoadController dlController;
	/**
	 * Page number of the page now shown; setSelectNum and onPageSelected keep it current, and
	 * setPdfText type 0 displays it.
	 */
	private String currentPdfNum = "01";
	private TextView selectNum;
	private View newsLayout, imgLayout;
	/**
	 * Index into tvArrayList of the highlighted tab: 0 page, 1 list, 2 history.
	 */
	private int currentInex = 0;
	private boolean isScroll = false;
	/**
	 * Position matters, because setTextSize uses it as the tab index; initView adds selectNum,
	 * listView and historyView in that order.
	 */
	private ArrayList<TextView> tvArrayList = new ArrayList<TextView>();
	private TextView pageView;
	private TextView historyView;
	private TextView listView;
	private PaperMoreController moreController;
	private Activity activity;
	private View paper_tab;
	private View paper_tab_cover;
	private ArrayList<Paper> paperList;
	private int pageNo;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	public PageGridAdapter getgAdapter() {
		return gAdapter;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.paper_layout, null);
		// getArguments must be non-null; these values key the cache paths, the download request
		// and the fetch-time map.
		type = getArguments().getString("type");
		key = getArguments().getString("key");
		pDir = getArguments().getString("pDir");
		categoryid = getArguments().getString("categoryid");
		// Must run before initView, because every view and adapter comes from act's getters.
		act = new PaperFragmentAct(this, view);

		// Looked up before initView, which attaches the touch listener to it.
		paper_tab_cover = view.findViewById(R.id.paper_tab_cover);

		initView();
		setListener();
		getData();
		// Posting defers the network check to a later pass of the main loop, after onCreateView
		// has returned the view.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				refreshData();
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-applies the tab highlight on every resume, with colours read from the current
		// night-mode setting.
		setTextSize(currentInex);
	}

	private void initView() {
		pageView = act.getPageView();
		listView = act.getListView();
		historyView = act.getHistoryView();
		paper_tab = act.getPaper_tab();
		newsLayout = act.getNewsLayout();
		imgLayout = act.getImgLayout();
		mListView = act.getmListView();
		verticalPager = act.getVerticalPager();
		adapter = act.getAdapter();
		mListView.setAdapter(adapter);
		mListView.setOnRefreshListener(mRefreshListener);
		// BOTH enables header and footer pulls; mRefreshListener only fetches on a header pull.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.getLoadingLayoutProxy().setLastRefreshingTime(
				System.currentTimeMillis());
		mListView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
		mListView.getLoadingLayoutProxy().setReleaseLabel("松手马上刷新...");
		mListView.getLoadingLayoutProxy().setRefreshingLabel("正在加载数据...");
		pager_img = (ImageView) imgLayout.findViewById(R.id.pager_image);
		paper_tab_lay = act.getPaper_tab_lay();
		StyleManager.getInstance().setBackgound(imgLayout);
		StyleManager.getInstance().setBackgound(mListView);
		selectNum = act.getSelectNum();
		btnList = act.getBtnList();
		btnHistory = act.getBtnHistory();
		btnPage = act.getBtnPage();
		dlgLayout = act.getDlgLayout();
		dlg = act.getDlg();
		gridView = act.getGridView();
		paper_line1 = act.getPaper_line1();
		paper_line2 = act.getPaper_line2();
		paper_h_line = act.getPaper_h_line();
		gAdapter = act.getgAdapter();
		gridView.setAdapter(gAdapter);
		// Grid cells request downloads through this callback; the controller is created once and
		// reused, and reports back through act's handler.
		PageGridAdapter.DownloadAction action = new PageGridAdapter.DownloadAction() {
			@Override
			public void startDownLoad(final int position, final String date) {
				if (dlController == null) {
					dlController = new PaperDownLoadController(act);
				}
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("position", position);
				map.put("date", date);
				map.put("key", PaperFragment.this.key);
				map.put("pDir", PaperFragment.this.pDir);
				map.put("type", PaperFragment.this.type);
				map.put("tagId", PaperFragment.this.categoryid);
				map.put("handler", act.getHandler());
				dlController.getData(map);

			}

		};
		gAdapter.setAction(action);
		// Each controller is created only if absent, so one instance serves the whole life of the
		// fragment object even when its view is rebuilt.
		if (fileController == null) {
			fileController = new PaperFileController();
		}
		if (controller == null) {
			controller = new PaperWebController();
		}
		if (moreController == null) {
			moreController = new PaperMoreController();
		}
		// Cleared first so a rebuilt view does not leave stale TextViews at indexes 0 to 2.
		tvArrayList.clear();
		tvArrayList.add(selectNum);
		tvArrayList.add(listView);
		tvArrayList.add(historyView);

		handler = new Handler();

		// Each touch shows the tab bar and pushes the hide back to three seconds after the latest
		// touch; removeCallbacks keeps only one hide pending. Returning false leaves the touch
		// unconsumed.
		paper_tab_cover.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				MLog.s("paper_tab::onTouch");
				PaperUtils.doPaperAnim(paper_tab_lay, true);
				handler.removeCallbacks(runnable);
				handler.postDelayed(runnable, 3 * 1000);
				return false;
			}
		});

		// While the grid is open, the label reads the generic text; on close, image mode restores
		// the page number with tab 0 highlighted, and list mode highlights tab 1.
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (imgLayout.getVisibility() == View.VISIBLE) {
					setPdfText(selectNum, 0);
					setTextSize(0);
				}
				else if (newsLayout.getVisibility() == View.VISIBLE) {
					setTextSize(1);
				}
			}
		});
	}

	private void setListener() {
		btnPage.setOnClickListener(this);
		btnHistory.setOnClickListener(this);
		btnList.setOnClickListener(this);
		verticalPager.setOnPageChangeListener(this);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				if (position != -1) {
					// Flag 0 is set by showPageAlert for the page grid, so the position is a page
					// index; any other flag treats it as an index into the history list.
					if (gAdapter.getFlag() == 0) {
						App.getInstance().setPaperPage(position);
						verticalPager.setCurrentItem(position);
						setSelectNum(selectNum, paperList.get(position)
								.getPage_num());
					}
					else {
						List<PaperHistory> list = SystemManager.getInstance()
								.getHistoryList();
						App.getInstance().setDatePage(position);
						PaperHistory history = list.get(position);
						// Converts the stored issue date from yyyyMMdd to yyyy-MM-dd before
						// storing it as App's current date.
						String dd = CommonUtils
								.getFormatDate(history.getDate(),
										"yyyyMMdd",
										"yyyy-MM-dd");
						App.getInstance().setDate(dd);
						// A new issue opens at its first page; the cache is then reloaded, and the
						// network refresh runs if that date's interval has expired.
						App.getInstance().setPaperPage(0);
						act.setPageNum(0);
						getData();
						refreshData();
					}
					dlg.dismiss();
				}
			}
		});

	}

	@Override
	public void getData() {
		getFileData();
	}

	/**
	 * When no fetch is due, the spinner is stopped at once so a pull does not stay stuck
	 * refreshing.
	 */
	public void refreshData() {
		if (isOverDeadline()) {
			getRefreshData();
		}
		else {
			mListView.onRefreshComplete();
		}
	}

	/**
	 * The history list is read from disk only while SystemManager's copy is empty, from a path
	 * built from pDir plus "_history" and key; an empty file result leaves it empty.
	 */
	private void getFileData() {
		/****************** 读取缓存 ***********************/

		if (CheckUtils.isEmptyList(SystemManager.getInstance()
				.getHistoryList())) {
			String newsPath = FileUtils.getFileUrl(pDir + "_history", key);
			ArrayList<PaperHistory> his = (ArrayList<PaperHistory>) FileUtils
					.unserializeObject(newsPath);
			if (CheckUtils.isNoEmptyList(his)) {
				SystemManager.getInstance().setHistoryList(his);

			}
		}

		/****************** 读取缓存结束 ***********************/
		if (fileController != null) {
			// Loads the cached issue for the current date into act.
			fileController.getData(act);
		}
	}

	private void getRefreshData() {
		if (controller != null) {
			controller.getData(act);
		}
	}

	/**
	 * A header pull fetches only while refreshFlag is set and clears it, so repeated pulls do not
	 * start parallel fetches. A footer pull just ends the gesture.
	 */
	PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			TimeUtils.formatCommentTime(System.currentTimeMillis());
			refreshView.getLoadingLayoutProxy().setLastRefreshingTime(
					System.currentTimeMillis());
			if (mListView.isHeaderShown()) {
				if (refreshFlag) {
					refreshFlag = false;
					getRefreshData();
				}
			}
			else if (mListView.isFooterShown()) {
				refreshView.onRefreshComplete();
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Page tab: if image mode is already showing and pages exist, it opens the page grid and
		// switches the label to the generic text; otherwise it switches to image mode, enables the
		// page label and reloads.
		case R.id.paper_tab_pdf:
			setTextSize(0);
			currentInex = 0;
			btnList.setSelected(false);
			btnPage.setSelected(true);
			act.setImgRed();
			StyleManager.getInstance().setPaperGridview(gridView);
			setPdfText(selectNum, 0);
			App.getInstance().setPaperFlag(1);
			if (imgLayout.getVisibility() == View.VISIBLE) {
				paperList = SystemManager.getInstance().getPaperList();
				if (!CheckUtils.isEmptyList(paperList)) {
					showPageAlert();
					setPdfText(selectNum, 1);
				}
			}
			else {
				imgLayout.setVisibility(View.VISIBLE);
				newsLayout.setVisibility(View.GONE);
				selectNum.setEnabled(true);
				getData();
				refreshData();
			}

			break;
		case R.id.paper_tab_list:
			currentInex = 1;
			setTextSize(1);
			btnList.setSelected(true);
			btnPage.setSelected(false);
			setPdfText(selectNum, 1);
			// Paper flag 1 means image mode. The layout switch and reload happen only on the
			// change from image to list; a second tap only re-highlights.
			if (App.getInstance().getPaperFlag() == 1) {
				App.getInstance().setPaperFlag(0);
				imgLayout.setVisibility(View.GONE);
				newsLayout.setVisibility(View.VISIBLE);
				selectNum.setEnabled(false);
				getData();
				refreshData();
			}

			break;
		// History tab: the visible layout stays as it is; hisFileController, created on first use,
		// loads the history data into act.
		case R.id.paper_tab_history:
			currentInex = 2;
			act.setImgGreen();
			setTextSize(2);
			setPdfText(selectNum, 2);
			StyleManager.getInstance().setPaperGridview(gridView);
			if (hisFileController == null) {
				hisFileController = new PaperHistoryFileController();
			}
			hisFileController.getData(act);
			break;
		default:
			break;
		}

	}

	/**
	 * Builds one cell per page, labelled with its number plus the page suffix, in four columns,
	 * with App's current page preselected. paperList must be non-null.
	 */
	public void showPageAlert() {
		int size = paperList.size();
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < size; i++) {
			String num = paperList.get(i).getPage_num();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("num", num + "版");
			list.add(map);
		}
		gridView.setNumColumns(4);
		int pageId = App.getInstance().getPaperPage();
		gAdapter.setFlag(0);
		gAdapter.setItems(list);
		gAdapter.setKeys(new String[] { "num" });
		gAdapter.setSelectedPageId(pageId);
		gAdapter.notifyDataSetChanged();
		dlg.show();
	}

	/**
	 * Reads the last fetch time stored under key plus current date; a missing entry counts as time
	 * 0. CommonUtils.isTimeOut then tests it against its ten-minute setting.
	 */
	private boolean isOverDeadline() {
		Map<String, Long> map = SystemManager.getInstance().getNewsInterval();
		long time = 0;
		String keyString = key + App.getInstance().getDate();
		if (map.get(keyString) != null) {
			time = map.get(keyString);
		}
		return CommonUtils.isTimeOut(time, "ten_minute");
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		MLog.s("onPageScrolled:arg0" + arg0);
		MLog.s("onPageScrolled:arg1" + arg1);
		MLog.s("onPageScrolled:arg2" + arg2);
		// arg1 is the offset fraction toward the next page; it is above 0 only while the pager
		// sits between two pages.
		if (arg1 > 0) {
			isScroll = true;
		}
		else {
			isScroll = false;
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		MLog.s("onPageScrollStateChanged:arg0" + arg0);
	}

	@Override
	public void onPageSelected(int arg0) {
		paperList = SystemManager.getInstance().getPaperList();
		if (!CheckUtils.isEmptyList(paperList)) {
			int size = paperList.size();
			// Ignores a selection beyond the cached list, so the label, currentPdfNum and App's
			// page stay on the last valid page.
			if (arg0 < size) {
				currentPdfNum = paperList.get(arg0).getPage_num();
				setSelectNum(selectNum, paperList.get(arg0).getPage_num());
				App.getInstance().setPaperPage(arg0);
			}
		}
	}

	/**
	 * Re-applies backgrounds and notifies every adapter so the rows rebind with the new day or
	 * night colours.
	 */
	@Override
	public void OnStyleChange() {
		StyleManager.getInstance().setImageShade(pager_img);
		StyleManager.getInstance().setItemBackground(imgLayout);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (verticalPager != null) {
			if (verticalPager.getAdapter() != null) {
				verticalPager.getAdapter().notifyDataSetChanged();
			}
		}
		setListview();
		if (gAdapter != null) {
			gAdapter.notifyDataSetChanged();
		}
		if (act != null) {
			act.setStyle();
		}
	}

	public void setListview() {
		if (act != null) {
			if (act.getmListView() != null) {
				StyleManager.getInstance().setItemBackground(act.getmListView());
				act.getmListView().setStyle();
			}

		}
	}

	public PaperListMergeAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(PaperListMergeAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Built once at field initialisation from App's resources; the same span objects are reused on
	 * every setSelectNum call.
	 */
	ForegroundColorSpan redSpan = new ForegroundColorSpan(App.getInstance()
			.getResources().getColor(R.color.paper_pdf_select_text_color));
	ForegroundColorSpan titleSpan = new ForegroundColorSpan(App.getInstance()
			.getResources().getColor(R.color.paper_history_text_color));
	ForegroundColorSpan redSpan_night = new ForegroundColorSpan(App
			.getInstance().getResources().getColor(R.color.night_red_p));
	ForegroundColorSpan titleSpan_night = new ForegroundColorSpan(App
			.getInstance().getResources()
			.getColor(R.color.night_item_title_text_color));

	/**
	 * For num "03" the title is "03版": characters 0 to 2 take the red span, and 2 to the end take
	 * the title colour. The fixed index 2 expects a two-character number.
	 */
	public void setSelectNum(TextView pdfView, String num) {
		currentPdfNum = num;
		String title = num + "版";
		SpannableStringBuilder builder = new SpannableStringBuilder(title);
		if (StyleManager.getInstance().isNightMode()) {
			builder.setSpan(redSpan_night, 0, 2,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			builder.setSpan(titleSpan_night, 2, title.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		else {
			builder.setSpan(redSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			builder.setSpan(titleSpan, 2, title.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		pdfView.setText(builder);
	}

	/**
	 * Type 0 shows the selected page number; types 1 and 2 show the same generic label; any other
	 * value leaves the text unchanged.
	 */
	public void setPdfText(TextView pdfView, final int type) {
		switch (type) {
		case 0:
			setSelectNum(pdfView, currentPdfNum);
			break;
		case 1:
			pdfView.setText("版面");
			break;
		case 2:
			pdfView.setText("版面");
			break;
		default:
			break;
		}

	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public String getCurrentPdfNum() {
		return currentPdfNum;
	}

	public void setCurrentPdfNum(String currentPdfNum) {
		this.currentPdfNum = currentPdfNum;
	}

	/**
	 * Resets all three tabs to 12sp in the base colour, then draws tab pos at 16sp in red; a pos
	 * outside 0 to 2 makes get throw IndexOutOfBoundsException.
	 */
	public void setTextSize(final int pos) {
		for (int i = 0; i < tvArrayList.size(); i++) {
			TextView tv = tvArrayList.get(i);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			if (StyleManager.getInstance().isNightMode()) {
				tv.setTextColor(App.getInstance().getResources()
						.getColor(R.color.night_paper_tab_blue));
			}
			else {
				tv.setTextColor(App.getInstance().getResources()
						.getColor(R.color.paper_history_text_color));
			}

		}

		TextView tvsel = tvArrayList.get(pos);
		tvsel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		if (StyleManager.getInstance().isNightMode()) {
			tvsel.setTextColor(App.getInstance().getResources()
					.getColor(R.color.night_red_p));
		}
		else {
			tvsel.setTextColor(App.getInstance().getResources()
					.getColor(R.color.red_p));
		}

	}

	public int getCurrentInex() {
		return currentInex;
	}

	public void setCurrentInex(int currentInex) {
		this.currentInex = currentInex;
	}

	public boolean isScroll() {
		return isScroll;
	}

	/**
	 * Kept in a field so the touch handler can cancel and re-post this same hide action.
	 */
	public Runnable runnable = new Runnable() {
		@Override
		public void run() {
			PaperUtils.doPaperAnim(paper_tab_lay, false);
		}
	};

	/**
	 * Shows the tab bar at full opacity at once and sets PaperUtils' flags to shown, then hides it
	 * three seconds later. The Timer fires on its own thread, so the hide is posted back to the
	 * view's UI thread.
	 */
	public void doAnim() {
		if (paper_tab_lay != null) {
			paper_tab_lay.clearAnimation();
			paper_tab_lay.setAlpha(1);
			PaperUtils.isHide = false;
			PaperUtils.isShow = true;

			// This delay runs on a Timer, not on handler, so removeCallbacks in the touch listener
			// does not cancel it.
			new java.util.Timer().schedule(new java.util.TimerTask() {
				@Override
				public void run() {
					paper_tab_lay.post(new Runnable() {
						@Override
						public void run() {
							PaperUtils.doPaperAnim(paper_tab_lay, false);
						}
					});
				}
			}, 3 * 1000);

		}

	}
}

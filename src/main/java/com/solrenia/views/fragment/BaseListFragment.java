/*
 * Hosts a pull-to-refresh news list under a home title bar with a channel/city picker, a message
 * entry and an optional search header. onCreateView reads the fragment arguments, lets the
 * subclass inflate its extras, builds the title bar and list in init, then asks the subclass for
 * three BaseListController objects: one for cached file data, one for network refresh and one for
 * load-more. Cached data loads at once when pDir is set, and the network refresh is posted to run
 * after view creation. With pDir set, that refresh runs only once the stored update time for key
 * has timed out. The shared refresh listener sends header pulls to the refresh controller and
 * footer pulls to the load-more controller, each after the matching subclass hook.
 */
package com.solrenia.views.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.entry.NewsGroup;
import com.solrenia.entry.TopChannel;
import com.solrenia.gesture.HeaderListViewHelper;
import com.solrenia.manager.LocalAreaManager;
import com.solrenia.manager.MediaProgressManager;
import com.solrenia.manager.PushMessageManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.SystemManager;
import com.solrenia.manager.channel.ChannelView;
import com.solrenia.manager.channel.CityChannelDataUtils;
import com.solrenia.pulltorefresh.library.PullToRefreshBase;
import com.solrenia.pulltorefresh.library.PullToRefreshListView;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.TimeUtils;
import com.solrenia.utils.ToastUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.NewsSingleItemAdapter;
import com.solrenia.views.controller.BaseListController;
import com.solrenia.views.ui.HomeActivity;
import com.solrenia.views.ui.PushMessageActivity;
import com.solrenia.views.widget.SearchView;

import java.util.Map;

/**
 * 封装pulltorefreshlistview的方法和用法
 * 
 */
public abstract class BaseListFragment extends BaseFragment
{
	/** 下拉列表 */
	protected PullToRefreshListView listView;
	protected ImageView img_unsub;
	protected ImageView emptyImg;
	protected View parent;
	protected Activity mActivity;
	protected BaseAdapter adapter;
	/**
	 * One-shot flag set by setRefreshing; the next onRefresh consumes it, resets it to false and
	 * runs a full refresh whichever edge is showing.
	 */
	private boolean loadDataWhileUsingSetRefreshing = false;
	// 默认适配器
	protected NewsSingleItemAdapter defaultAdapter;
	/**
	 * Inflated in init without a parent and styled there and in OnStyleChange; this class does not
	 * add it to the list and only hands it out through getFooter_layout.
	 */
	private View footer_layout;
	protected TextView footer_layout_text;

	protected View pullrefreshview;
	private SearchView searchView;

	/** 载入更多 */
	protected BaseListController moreController;
	/** 下拉刷新 */
	protected BaseListController webController;
	/** 本地缓存 */
	protected BaseListController fileController;

	/** 自动加载更多的最大次数 **/
	private static final int AUTO_LOAD_MORE_TIMES = 1000;
	/**
	 * Called from onCreateView after parent is inflated and before init, so subclasses may look up
	 * views in parent, but listView and the controllers are not yet set up for this view.
	 */
	public abstract void onShowView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	/**
	 * Hook run just before webController.getData on a header pull and on a setRefreshing-driven
	 * refresh; refreshData calls it only when pDir is set and the interval has passed.
	 */
	public abstract void getRefreshData();

	/**
	 * Hook run once from onCreateView, just before fileController.getData, and only when pDir is
	 * non-empty.
	 */
	public abstract void getFileData();

	/**
	 * Each config*Controller hook is called only while its field is null, so a controller built
	 * once is kept if the view is recreated on the same fragment instance; returning null disables
	 * that path, because every getData call is null-checked.
	 */
	public abstract BaseListController configRefreshController();

	public abstract BaseListController configFileController();

	public abstract BaseListController configMoreController();

	/**
	 * Returning null makes init fall back to a NewsSingleItemAdapter stored in defaultAdapter;
	 * getAdapter returns whichever one is set.
	 */
	public abstract BaseAdapter configAdapter();

	/**
	 * Hook run just before moreController.getData each time the footer triggers a load.
	 */
	public abstract void getMoreData();

	/**
	 * 设置刷新并且加载数据
	 */
	public void setRefreshing(boolean loadData)
	{
		// Must run after onCreateView, since listView is found in init; the flag is set first so
		// the listener sees it when the refresh fires.
		loadDataWhileUsingSetRefreshing = loadData;
		listView.setRefreshing();
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		mActivity = activity;
		mActivity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
		if (mActivity instanceof HomeActivity)
		{
			// Only a HomeActivity host gets channel events forwarded, and the cast expects
			// HomeActivity to implement OnChannelViewListener; for other hosts the field stays
			// null and forwarding is skipped.
			onChannelViewListener = (ChannelView.OnChannelViewListener) mActivity;
		}
	}
	
	public Activity getMActivity()
	{
		return mActivity;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if(searchView!=null){
			searchView.onResume();
		}
		setStatus();
	}
	
	/**
	 * Hands the title bar's btn_sort image to PushMessageManager.setStatus; it runs on every
	 * resume and can also be called directly.
	 */
	public void setStatus()
	{
		MLog.s("Push statuse==2222");
		PushMessageManager.getInstance().setStatus(mBtn_sort);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if(searchView!=null){
			searchView.onPause();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		// getArguments must be non-null here; every field is read from the bundle by a fixed key,
		// and a missing key leaves that field null.
		this.pDir = getArguments().getString("pDir");
		this.key = getArguments().getString("key");
		this.itemId = getArguments().getString("itemId");
		this.eName = getArguments().getString("eName");
		this.name = getArguments().getString("name");
		this.categoryid = getArguments().getString("categoryid");
		this.categorytype = getArguments().getString("categorytype");
		this.systype = getArguments().getString("systype");
		this.sinceid = getArguments().getString("sinceid");
		this.customType = getArguments().getString("customtype");

		MLog.s("PARAMS_NEWSGROUP_CATEGORYID" + this.categoryid);
		MLog.s("PARAMS_NEWSGROUP_CATEGORYTYPE" + this.categorytype);
		MLog.s("PARAMS_NEWSGROUP_SYSTYPE" + this.systype);
		MLog.s("PARAMS_NEWSGROUP_SINCEID" + this.sinceid);
		MLog.s("PARAMS_NEWS_CUSTOMTYPE" + this.customType);
		// From here on categoryid is never null, so an absent id becomes "".
		if (CheckUtils.isEmptyStr(this.categoryid))
		{
			this.categoryid = "";
		}
		// parent must exist before onShowView and init, because both look up views inside it; it
		// is inflated without attaching, since the fragment framework attaches the returned view
		// itself.
		parent = inflater.inflate(R.layout.news_content, container, false);
		onShowView(inflater, container, savedInstanceState);
		init();
		// Controllers are built after init, so the subclass config hooks can already use listView
		// and the adapter.
		configController();
		// With pDir set, cached data is requested from fileController before any network request.
		if (CheckUtils.isNoEmptyStr(pDir))
		{
			getFileData();
			if (fileController != null)
			{
				fileController.getData();
			}
		}
		// Posting defers the first network refresh until after this method returns; refreshData
		// may still skip it when pDir is set and the interval has not passed.
		new Handler().post(new Runnable()
		{
			@Override
			public void run()
			{
				refreshData(true);
			}
		});
		MLog.i("BaseListFragment onCreate cid" + "=" + this.categoryid);
		return parent;
	}

	/**
	 * With pDir, the network load runs only when isOverDeadline reports a timeout for key, and
	 * getRefreshData is called first; without pDir, webController.getData runs every time and
	 * getRefreshData is not called.
	 */
	public void refreshData(boolean showRefreshHeader)
	{
		if (CheckUtils.isNoEmptyStr(pDir))
		{
			boolean needLoadData = isOverDeadline();
			if (needLoadData)
			{
				getRefreshData();
				if (webController != null)
				{
					webController.getData();
				}
			}
		}
		else
		{
			if (webController != null)
			{
				webController.getData();
			}
		}
	}

	private void configController()
	{
		if (webController == null)
		{
			webController = configRefreshController();
		}
		if (fileController == null)
		{
			fileController = configFileController();
		}
		if (moreController == null)
		{
			moreController = configMoreController();
		}
	}

	/**
	 * 设置Pulltorefreshilestview刷新方式
	 */
	protected PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>()
	{
		// Called for both list edges and checked in order: offline, pending setRefreshing request,
		// header shown, footer shown. Video playback is stopped on every attempt, offline ones
		// included.
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView)
		{
			// 刷新时停止视频播放
			MediaProgressManager.getInstance().stopVideo();
			TimeUtils.formatCommentTime(System.currentTimeMillis());
			refreshView.getLoadingLayoutProxy().setLastRefreshingTime(
					System.currentTimeMillis());
			// Offline: shows a toast and closes the refresh indicator after 200 ms, without
			// touching any controller.
			if (!CommonUtils.isNetworkConnected())
			{
				ToastUtils.show("网络不给力!");
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						listView.onRefreshComplete();
					}
				}, 200);
				return;
			}
			// A refresh started by setRefreshing(true) is handled as a pull-down refresh whatever
			// edge is shown, and returns before the footer branch.
			if (loadDataWhileUsingSetRefreshing)
			{
				loadDataWhileUsingSetRefreshing = false;
				// refreshFlag is inherited from BaseFragment; it is cleared before loading, so
				// later header refreshes load nothing until it is set to true again.
				if (refreshFlag)
				{
					refreshFlag = false;
					// A pull-down refresh restarts the automatic load-more count and switches
					// automatic loading back on.
					listView.addMoreTimes = 0;
					listView.setAutoAddMore(true);
					getRefreshData();
					if (webController != null)
					{
						webController.getData();
					}
				}
				return;
			}

			if (listView.isHeaderShown())
			{
				MLog.i("AAA 下拉刷新");
				if (refreshFlag)
				{
					refreshFlag = false;
					listView.addMoreTimes = 0;
					listView.setAutoAddMore(true);
					getRefreshData();
					if (webController != null)
					{
						webController.getData();
					}
				}
			}
			else if (listView.isFooterShown())
			{
				// Counts footer loads since the last pull-down refresh. The 1000th load brings the
				// count to 1000 and turns automatic loading off, yet that load still runs; it
				// stays off until a header refresh resets the count.
				listView.addMoreTimes++;
				if (listView.addMoreTimes >= AUTO_LOAD_MORE_TIMES)
				{
					// 只支持 AUTO_LOAD_MORE_TIMES 次，之后用户需要手动点击更多才加载
					listView.setAutoAddMore(false);
				}
				MLog.i("Footer shown!!!+tagId" + "=" + categoryid);
				getMoreData();
				if (moreController != null)
				{
					moreController.getData();
				}
			}
		}
	};

	private boolean isOverDeadline()
	{
		// Passes the stored last update time for key and the "ten_second" setting to
		// CommonUtils.isTimeOut.
		return CommonUtils.isTimeOut(getLastUpdateTime(), "ten_second");
	}

	private long getLastUpdateTime()
	{
		// A key with no stored entry yields 0 as its last update time.
		Map<String, Long> map = SystemManager.getInstance().getNewsInterval();
		long time = 0;
		if (map.get(key) != null)
		{
			time = map.get(key);
		}
		return time;

	}

	private void init()
	{
		// The title bar is set up first, using views already inside parent.
		initHomeTitle();
		listView = (PullToRefreshListView) parent.findViewById(R.id.listView);
		footer_layout = LayoutInflater.from(mActivity).inflate(
				R.layout.footer_news_list, null);
		footer_layout_text = (TextView) footer_layout
				.findViewById(R.id.footer_layout_text);
		img_unsub = listView.getImg_unsub();
		emptyImg = listView.getEmptyImg();
		// The search header is added to the inner ListView before the adapter is set, and
		// HeaderListViewHelper links it to the pull list.
		if (isShowSearchView())
		{
			searchView = new SearchView(getActivity());
			listView.getListView().addHeaderView(searchView);
			HeaderListViewHelper helper=new HeaderListViewHelper(searchView, listView);
			helper.addHelper();
		}
		adapter = configAdapter();
		if (adapter == null)
		{
			defaultAdapter = new NewsSingleItemAdapter(getActivity(),
					listView, this);
			listView.setAdapter(defaultAdapter);

		}
		else
		{
			listView.setAdapter(adapter);
		}
		// A subject category with an itemId gets pull-down only, so there is no footer load-more;
		// every other list loads from both ends.
		if ("subject".equals(this.categorytype)
				&& CheckUtils.isNoEmptyStr(itemId))
		{
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		else
		{
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		}

		// Preload count by categoryid: "7" or "8" gives 2, "6" gives 1, and anything else,
		// including the "" default, gives 4.
		if ("7".equals(categoryid) || "8".equals(categoryid))
		{
			listView.setPreLoadCount(2);
		}
		else if ("6".equals(categoryid))
		{
			listView.setPreLoadCount(1);
		}
		else
		{
			listView.setPreLoadCount(4);
		}
		listView.getLoadingLayoutProxy().setLastRefreshingTime(
				System.currentTimeMillis());
		listView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		listView.getLoadingLayoutProxy().setReleaseLabel("松手马上刷新...");// 下拉到一定距离时，显示的提示
		listView.getLoadingLayoutProxy().setRefreshingLabel("正在加载数据...");// 刷新时
		StyleManager.getInstance().setItemBackground(footer_layout);
		StyleManager.getInstance().setListFooterTextColor(footer_layout_text);
		// The shared listener is attached last, after the mode and labels are set.
		listView.setOnRefreshListener(mRefreshListener);
	}
	private ChannelView.OnChannelViewListener onChannelViewListener;
	private RelativeLayout mHometitle_layout;
	private LinearLayout mMessage_lay;
	private ImageView mBtn_sort;
	private LinearLayout mCity_lay;
	private ImageView mBtn_account;
	public TextView mCity;
	private ImageView mHome_line;
	private ChannelView mChannel_view;
	private void initHomeTitle()
	{
		mHometitle_layout = (RelativeLayout) parent
				.findViewById(R.id.hometitle_layout);
		mMessage_lay = (LinearLayout) parent.findViewById(R.id.message_lay);
		mBtn_sort = (ImageView) parent.findViewById(R.id.btn_sort);
		mCity_lay = (LinearLayout) parent.findViewById(R.id.city_lay);
		mBtn_account = (ImageView) parent.findViewById(R.id.btn_account);
		mCity = (TextView) parent.findViewById(R.id.city);
		mHome_line = (ImageView) parent.findViewById(R.id.home_line);
		mChannel_view = (ChannelView) parent.findViewById(R.id.channel_view);
		// Each channel event goes to the host listener when onAttach set one; open and close also
		// switch btn_account between icon_add_p and icon_add.
		mChannel_view.setChannelViewListener(new ChannelView.OnChannelViewListener(){
			@Override
			public void onChannelOpen()
			{
				if(onChannelViewListener!=null){
					onChannelViewListener.onChannelOpen();
				}
				mBtn_account.setImageResource(R.drawable.icon_add_p);
			}
			@Override
			public void onChannelClose()
			{
				if(onChannelViewListener!=null){
					onChannelViewListener.onChannelClose();
				}
				mBtn_account.setImageResource(R.drawable.icon_add);
			}
			@Override
			public void onClickChannel(TopChannel topChannel)
			{
				if(onChannelViewListener!=null){
					onChannelViewListener.onClickChannel(topChannel);
				}
			}

		});
		
		// Tapping the city area opens the channel view; the message area starts
		// PushMessageActivity with a slide transition.
		mCity_lay.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mChannel_view.show();
			}
		});
		mMessage_lay.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mActivity.startActivity(new Intent(getActivity(),
						PushMessageActivity.class));
				mActivity.overridePendingTransition(R.anim.common_in_from_right,R.anim.common_out_to_left);
			}
		});
		/** 显示本地名称 */
		refreshLocalName();
		// The top title follows isShowTopTitle and the city area follows LocalAreaManager for this
		// fragment; the message area is only ever hidden here, never shown again.
		if (isShowTopTitle())
		{
			mHometitle_layout.setVisibility(View.VISIBLE);
		}
		else
		{
			mHometitle_layout.setVisibility(View.GONE);
		}
		if(LocalAreaManager.getInstance().isShowLocalArea(this)){
			mCity_lay.setVisibility(View.VISIBLE);
		}else{
			mCity_lay.setVisibility(View.GONE);
		}
		if (SystemManager.getInstance().isHideTopMessage(customType))
		{
			mMessage_lay.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Releases the empty-state image before the view is torn down; listView is null if this view
	 * was never created.
	 */
	@Override
	public void onDestroyView()
	{
		// 释放资源
		if (listView != null)
			ImageUtils.releaseImage(listView.getEmptyImg());
		super.onDestroyView();
	}

	public BaseAdapter getAdapter()
	{
		// Prefers the subclass adapter; defaultAdapter is set only when configAdapter returned
		// null, so both are null before init.
		if (adapter != null)
		{
			return adapter;
		}
		else
		{
			return defaultAdapter;
		}
	}

	public PullToRefreshListView getListView()
	{
		return listView;
	}

	/**
	 * 按页取出最多4个分类id，用逗号拼接
	 */
	public String inClassIds(String[] classIds, int page)
	{
		// Pages are four ids wide: page p covers indices 4p to 4p+3, cut at the array end. With 10
		// ids, page 1 joins ids 4 to 7 and page 2 joins ids 8 and 9; for page 3 the loop starts at
		// 12 and never runs.
		String s;
		if (classIds != null && classIds.length >= 1)
		{
			int length = classIds.length;
			int interval = (page + 1) * 4;
			int size;
			if (interval < length)
			{
				size = interval;
			}
			else
			{
				size = length;
			}
			StringBuilder builder = new StringBuilder();
			for (int i = interval - 4; i < size; i++)
			{
				builder.append(classIds[i]).append(",");
			}
			String tagId = builder.toString();
			// Drops the trailing comma; the empty check keeps substring from running on an empty
			// result.
			s = CheckUtils.isEmptyStr(tagId) ? "" : tagId.substring(0, tagId.length() - 1);
		}
		else
		{
			s = "";
		}
		return s;
	}

	@Override
	public void OnStyleChange()
	{
		// On a style change, the search header (if created) and the footer are restyled.
		if (isShowSearchView() && searchView != null)
		{
			searchView.setStyle();
		}
		StyleManager.getInstance().setItemBackground(footer_layout);
	}

	/**
	 * Applies footer text colour, list background and list style, doing nothing before listView
	 * exists.
	 */
	public void setListview()
	{
		if (listView != null)
		{
			StyleManager.getInstance().setListFooterTextColor(footer_layout_text);
			StyleManager.getInstance().setBackgound(listView);
			listView.setStyle();
		}
	}
	private boolean isLocal = false;
	public boolean isLocal()
	{
		return isLocal;
	}
	public void setLocal(boolean isLocal)
	{
		this.isLocal = isLocal;
	}
	public void changeLocalStyle(){};
	public BaseListController getWebController()
	{
		return webController;
	}

	public BaseListController getFileController()
	{
		return fileController;
	}

	public BaseListController getMoreController()
	{
		return moreController;
	}

	public View getFooter_layout()
	{
		return footer_layout;
	}
	/**
	 * Gives the host a direct way to forward activity results to the channel view, the same
	 * forwarding onActivityResult does.
	 */
	public void onCustomActivityForResult(int requestCode, int resultCode,Intent arg2)
	{
		if (mChannel_view != null)
		{
			mChannel_view.onActivityResult(requestCode, resultCode,
					arg2);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (mChannel_view != null)
		{
			mChannel_view.onActivityResult(requestCode, resultCode,
					data);
		}
		MLog.s("HomeonActivityFragementResult requestCode=" + requestCode
				+ ";resultCode=" + resultCode);
	}
	
	public void refreshLocalName()
	{
		if(mCity!=null){
			// Shows the current top channel name from CityChannelDataUtils; mCity stays null until
			// initHomeTitle runs.
			mCity.setText(CityChannelDataUtils.getInstance().getCurrentTopChannel().getName());
		}
	}
	public void refreshLocalArea()
	{
		// Only while the local area is shown: fetches local news for categorytype, and the
		// callback shows a toast when the group is null or has no items, then updates the city
		// label and the list.
		if(LocalAreaManager.getInstance().isShowLocalArea(this)){
			LocalAreaManager.getInstance().getLocal(categorytype,new LocalAreaManager.OnLocalDataCallBack()
			{	
				@Override
				public void onFiish(NewsGroup temp)
				{
					if(temp==null){
						ToastUtils.show("本站暂无新闻");
					}else if(!CheckUtils.isNoEmptyList(temp.getGroup_data())){
						ToastUtils.show("本站暂无新闻");
					}
					refreshLocalName();
					/** 列表需要刷新 */
					NewsSingleItemAdapter adapter=(NewsSingleItemAdapter) getAdapter();
					if(adapter!=null){
						// Re-sets the adapter's own news groups, then posts a scroll to position 2
						// that runs after layout when the search header is shown, and notifies the
						// change.
						adapter.setNewsGroups(adapter.getNewsGroups());
						listView.post(new Runnable()
						{
							@Override
							public void run()
							{
								if(isShowSearchView()){
									listView.getListView().smoothScrollToPositionFromTop(2,0);
								}
							}
						});
						adapter.notifyDataSetChanged();
					}
				}
			});
		}
	}
	/**
	 * 隐藏城市对话框
	 */
	public void hideCityDialog()
	{
		if(mChannel_view!=null){
			mChannel_view.hide();
		}
	}
	public boolean isCityDialogOpen(){
		return mChannel_view.isOpen();
	}

}

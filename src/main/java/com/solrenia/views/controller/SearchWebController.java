/*
 * Runs a web news search for the search screen and shows the pages it returns. search builds the
 * request from a KeyEntry and a paging index and posts it through ActionController with a
 * SearchResultListener. On success that listener stores the page in newsList and calls
 * showListView, which fills or extends the activity's adapter and records the last item's id as
 * the next paging index. The listener also switches pull-from-end loading on or off, and on
 * failure ends the refresh and either shows a toast or empties the first page.
 */
package com.solrenia.views.controller;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.solrenia.action.web.GetSearchNewsByWeb;
import com.solrenia.controller.ActionController;
import com.solrenia.controller.IResultListener;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.KeyEntry;
import com.solrenia.pulltorefresh.library.PullToRefreshBase;
import com.solrenia.pulltorefresh.library.PullToRefreshListView;
import com.solrenia.utils.CheckUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.SearchNewsListAdapter;
import com.solrenia.views.ui.SearchActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchWebController
{
    private SearchActivity context;
    /**
     * Latest page from the server; SearchResultListener.onFinish sets it and showListView reads
     * it.
     */
    private ArrayList<GroupData> newsList;
    private KeyEntry lastKeyEntry;
    private String[] keyword;
    /**
     * Listen value of the latest request, kept so showListView can pick the result caption when
     * the reply arrives.
     */
    private String type;
    private PullToRefreshListView listView;
    private boolean hasReuslt;

    public SearchWebController(SearchActivity context, PullToRefreshListView listView)
    {
	this.context = context;
	this.listView = listView;
	lastKeyEntry = new KeyEntry();
    }

    private void showView()
    {

    }

    /**
     * maxId is sent as last_index; the reply's own last_index then decides in showListView whether
     * the page replaces or extends the list.
     */
    public void search(KeyEntry keyEntry, String maxId)
    {
	Map<String, Object> params = new HashMap<String, Object>();
	params.put("key_word", keyEntry.getKeyword());
	params.put("last_index", maxId);
	params.put("listen", keyEntry.getListen());
	// Stored before sending because the reply handler has no access to keyEntry.
	type = keyEntry.getListen();
	SearchResultListener resultListener = new SearchResultListener();
	ActionController.postWeb(context, GetSearchNewsByWeb.class, params, resultListener);
    }

    class ConnectResultListener implements IResultListener
    {
	@Override
	public void onStart()
	{

	}

	@Override
	public void onFinish(Map<String, Object> result)
	{
	    keyword = (String[]) result.get("news_list_by_web");
	    if (keyword != null && keyword.length > 0)
	    {
		showView();
	    }
	}

	@Override
	public void onFail(int statusCode)
	{
	}

	@Override
	public void isHasMoreData(boolean isHasMoreData)
	{

	}
    }

    class SearchResultListener implements IResultListener
    {
	@Override
	public void onStart()
	{

	}

	@Override
	public void onFinish(Map<String, Object> result)
	{
	    // Ends the pull-to-refresh indicator first, whether or not the page has rows.
	    context.getListView().onRefreshComplete();
	    newsList = (ArrayList<GroupData>) result.get("data");
	    String maxId = (String) result.get("last_index");
	    // Reset on every reply, so an empty page leaves it false; for a null or empty list nothing
	    // on screen changes.
	    hasReuslt = false;
	    if (CheckUtils.isNoEmptyList(newsList))
	    {
		hasReuslt = true;
		showListView(maxId);
	    }
	}

	@Override
	public void onFail(int statusCode)
	{
	    context.getListView().onRefreshComplete();
	    // The Handler uses the calling thread's looper and repeats onRefreshComplete 100 ms later,
	    // in addition to the immediate call above.
	    Handler handler = new Handler();
	    handler.postDelayed(new Runnable()
	    {
		@Override
		public void run()
		{
		    context.getListView().onRefreshComplete();
		}
	    }, 100);

	    // 2000: network error
	    if (2000 == statusCode)
	    {
		Toast.makeText(context, R.string.error_web_notify_text, Toast.LENGTH_SHORT).show();
	    }

	    else
	    {
		if (context.getIsShowNoDataTip())
		{
		    context.showResultDialog();
		}
		// first page failed: clear the list
		if (CheckUtils.isEmptyStr(context.getMaxId()))
		{
		    context.getNewsAdapter().setNewsList(new ArrayList<GroupData>());
		    context.getNewsAdapter().notifyDataSetInvalidated();

		}
	    }

	    context.hideProgress();
	}

	@Override
	public void isHasMoreData(boolean isHasMoreData)
	{
	    // true enables pulling from the end and shows the load-more footer; false disables pulling
	    // and hides it.
	    if (isHasMoreData)
	    {
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.showAddMoreView();
	    }

	    else
	    {
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.hideAddMoreView();
	    }
	}
    }

    private void showListView(String maxId)
    {

	// Caption depends on the listen value stored by search: "1" sets the audio-results text, "0"
	// the text-results text, and any other value leaves the caption unchanged.
	if ("1".equals(type))
	{
	    context.setSearchCount("为您找到相关的音频结果");
	}

	else if ("0".equals(type))
	{
	    context.setSearchCount("为您找到相关的文字结果");
	}

	context.hideProgress();
	context.getSearchResultLayout().setVisibility(View.VISIBLE);
	context.getListView().setVisibility(View.VISIBLE);

	SearchNewsListAdapter adapter = context.getNewsAdapter();
	// a non-empty maxId means the next page is appended
	if (CheckUtils.isNoEmptyStr(maxId))
	{
	    adapter.getNewsList().addAll(newsList);
	}

	else
	{
	    adapter.setNewsList(newsList);
	}

	context.getNewsAdapter().notifyDataSetChanged();

	// The last item's id becomes the activity's maxId for the next page request; newsList is
	// non-empty here because the only caller checks it first.
	context.setMaxId(newsList.get(newsList.size() - 1).getId());
    }
}

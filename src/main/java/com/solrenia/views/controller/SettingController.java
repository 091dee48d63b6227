/*
 * Loads and caches the hot-app recommendations shown on the settings screen. getHotDataByWeb
 * fetches them from the server, and when the reply has a non-empty app list, Hotlistener shows it
 * and writes the Recommend to a file under the fixed key and directory. getHotDataByFile reads
 * that file back through HotFilelistener. Both listeners store the result in the shared recommend
 * field and pass at most four apps to the activity.
 */
package com.solrenia.views.controller;

import com.solrenia.action.file.GetRecommendByFile;
import com.solrenia.action.file.SaveRecommendByFile;
import com.solrenia.action.web.GetHotRecommendByWeb;
import com.solrenia.controller.ActionController;
import com.solrenia.controller.IResultListener;
import com.solrenia.entry.HotApp;
import com.solrenia.entry.Recommend;
import com.solrenia.utils.CheckUtils;
import com.solrenia.views.ui.SettingActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingController
{
	private SettingActivity context;
	private Recommend recommend;

	/**
	 * key and dir go with both the read and the write request, so cached data is found only while
	 * both stay the same.
	 */
	private String key = "recommend_key";
	private String dir = "recommend_dir";

	public SettingController(SettingActivity context)
	{
		super();
		this.context = context;
	}

	public void getHotDataByWeb()
	{
		Hotlistener hotlistener = new Hotlistener();
		ActionController.postWeb(context, GetHotRecommendByWeb.class, null, hotlistener);
	}

	public void getHotDataByFile()
	{
		HotFilelistener hotlistener = new HotFilelistener();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("key", key);
		params.put("path_dir", dir);
		ActionController.postWeb(context, GetRecommendByFile.class, params, hotlistener);
	}

	public void saveHotDataByFile(Recommend recommend)
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("key", key);
		params.put("path_dir", dir);
		params.put("save_recommend_by_file", recommend);
		// No listener is given, so the outcome of the save is not reported back.
		ActionController.postWeb(context, SaveRecommendByFile.class, params, null);
	}

	private void showHotApp(List<HotApp> hotApps)
	{
		// show at most 4 apps
		List<HotApp> subList = hotApps;
		// Example: 7 apps gives a subList view of indices 0 to 3; 4 or fewer are passed as they
		// are.
		if (CheckUtils.isNoEmptyList(hotApps) && hotApps.size() > 4)
		{
			subList = hotApps.subList(0, 4);
		}

		context.setHotAppData(subList);
	}

	class Hotlistener implements IResultListener
	{
		@Override
		public void onStart()
		{

		}

		@Override
		public void onFinish(Map<String, Object> result)
		{
			recommend = (Recommend) result.get("get_recommend_by_web");

			if (recommend != null && CheckUtils.isNoEmptyList(recommend.getHotApp()))
			{
				showHotApp(recommend.getHotApp());
				// Only a non-empty web reply is saved, so the file is refreshed only from the
				// server.
				saveHotDataByFile(recommend);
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

	class HotFilelistener implements IResultListener
	{

		@Override
		public void onStart()
		{

		}

		@Override
		public void onFinish(Map<String, Object> result)
		{
			recommend = (Recommend) result.get("get_recommend_by_file");

			if (recommend != null && CheckUtils.isNoEmptyList(recommend.getHotApp()))
			{
				showHotApp(recommend.getHotApp());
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

}

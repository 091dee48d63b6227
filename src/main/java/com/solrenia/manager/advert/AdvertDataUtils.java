/*
 * Fetches advert groups for an ad type and category through a background network task, and
 * forwards a result to the caller's callback only when it is a non-empty list. One shared instance
 * keeps the most recent Context passed to getInstance and hands it to the task, so getInstance
 * must be called before getAdvertData. A helper keeps only the groups whose first entry has a time
 * window, given in seconds, that contains the current time.
 */
package com.solrenia.manager.advert;

import android.content.Context;

import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.entry.Result;
import com.solrenia.http.NetCallBack;
import com.solrenia.http.NetTask;
import com.solrenia.utils.CheckUtils;

import java.util.ArrayList;
import java.util.List;

public class AdvertDataUtils
{

	/**
	 * 注解 loading
	 */
	public static final String ADTYPE_LOADING = "1";
	/**
	 * 注解 list
	 */
	public static final String ADTYPE_LIST = "2";

	private static AdvertDataUtils utils = null;
	private static Context context = null;

	public static AdvertDataUtils getInstance(Context mContext)
	{
		if (null == utils)
		{
			utils = new AdvertDataUtils();
		}
		// The context is replaced on every call, even when the instance already exists, so the
		// next request uses the latest caller's context.
		context = mContext;
		return utils;
	}

	public void getAdvertData(final String adType, final String categoryId, final NetCallBack callBack)
	{
		startFromWeb(adType, categoryId, new NetCallBack()
		{

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(int tag, Object object, Result r)
			{
				// Network unavailability and failure end here; the caller's callback hears only
				// about a successful, non-empty result.
				if (null != object)
				{
					List<NewsGroup> adverts = (List<NewsGroup>) object;
					if (CheckUtils.isNoEmptyList(adverts))
					{
						callBack.onSuccess(tag, adverts, r);
					}
				}
			}

			@Override
			public void onNetworkUnavailable(int tag)
			{
			}

			@Override
			public void onFailure(int tag, Throwable t, Result r)
			{
			}
		});
	}

	private void startFromWeb(String adType, String categoryId, NetCallBack callBack)
	{
		// The constant 13 goes to NetTask unchanged, and the task receives adType first and
		// categoryId second.
		NetTask task = new NetTask(13, context, callBack);
		String params[] = { adType, categoryId };
		task.execute(params);
	}

	private List<NewsGroup> getValidData(List<NewsGroup> adverts)
	{
		List<NewsGroup> groups = null;
		if (CheckUtils.isNoEmptyList(adverts))
		{
			groups = new ArrayList<NewsGroup>();
			int size = adverts.size();
			for (int i = 0; i < size; i++)
			{
				NewsGroup adv = adverts.get(i);
				List<GroupData> datas = adv.getGroup_data();
				if (CheckUtils.isNoEmptyList(datas))
				{
					GroupData data = datas.get(0);
					try
					{
						String sTime = data.getStart_time();
						String eTime = data.getEnd_time();
						// Times are in seconds and are scaled to milliseconds to match
						// currentTimeMillis; a start of 100 and an end of 200 give a window of
						// 100000 to 200000 ms, inclusive at both ends. A non-numeric time throws,
						// and the catch drops the group.
						long s = Long.parseLong(sTime) * 1000;
						long e = Long.parseLong(eTime) * 1000;
						long n = System.currentTimeMillis();
						if (s <= n && n <= e)
						{
							groups.add(adv);
						}
					}
					catch (Exception e)
					{
						// 出错不放在本地
					}
				}
			}
		}
		// Null comes back rather than an empty list when the input is null or empty.
		return groups;
	}

}

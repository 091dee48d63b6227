/*
 * Holds channel state in memory through one shared instance: the visible top channels, the hidden
 * non-local channels (classifys), the hidden local channels (locals), and the current tag and
 * channel. getTopChannels serves tops from memory, then from the database, then from the bundled
 * asset list, and reports to the caller with tag 8. When memory was empty, it then refreshes the
 * stored list from the server on a background thread. saveCustomChannels joins the three lists
 * into one ordered list and hands it to ChannelDBManager.
 */
package com.solrenia.manager.channel;

import android.content.Context;

import com.solrenia.entry.BaseResult;
import com.solrenia.entry.Result;
import com.solrenia.entry.TopChannel;
import com.solrenia.http.HttpRequestUtils;
import com.solrenia.http.NetCallBack;
import com.solrenia.manager.TopChannelManager;
import com.solrenia.utils.CheckUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelDataUtils
{

	private static ChannelDataUtils utils = null;
	private List<TopChannel> tops = null;
	/**
	 * Starts as "5"; getCurrentTagId turns null into an empty string, so it never returns null.
	 */
	private String currentTagId = "5";
	private HttpRequestUtils httpRequestUtils = null;
	private List<TopChannel> classifys = null;
	private List<TopChannel> locals = null;
	private TopChannel currentTopChannel = null;
	public static ChannelDataUtils getInstance()
	{
		if(null == utils)
			utils = new ChannelDataUtils();
		return utils;
	}

	/**
	 * Returns the index of the first top channel with this category_id, or -1 for an empty id, an
	 * unloaded list or no match.
	 */
	public int getPositionByTagId(String category_id)
	{
		int index = -1;
		if(CheckUtils.isEmptyStr(category_id) || null == tops)
			return index;
		for(int i = 0;i<tops.size();i++)
		{
			if(category_id.equals(tops.get(i).getCategory_id()))
			{
				index = i;
				break;
			}
		}
		return index;
	}
	
	public String getCurrentTagId()
	{
		if(null == currentTagId)
			currentTagId = "";
		return currentTagId;
	}

	public void setCurrentTagId(String currentTagId)
	{
		this.currentTagId = currentTagId;
	}

	public List<TopChannel> getChannels()
	{
		return tops;
	}

	public void setChannels(List<TopChannel> channels)
	{
		this.tops = channels;
	}
	
	public TopChannel getCurrentTopChannel()
	{
		return currentTopChannel;
	}

	public void setCurrentTopChannel(TopChannel currentTopChannel)
	{
		this.currentTopChannel = currentTopChannel;
	}

	public void setCurrentTopChannel(int position)
	{
		// A position at or past the list size leaves the current channel unchanged.
		if(null != tops && position<tops.size() && null != tops.get(position))
			currentTopChannel = tops.get(position);
	}

	public List<TopChannel> getClassifys()
	{
		// An empty cached list counts as not loaded, so it is queried from the database again on
		// each call.
		if(CheckUtils.isNoEmptyList(classifys))
		{
			return classifys;
		}
		else
		{
			classifys = ChannelDBManager.getInstance().getClassifyChannels();
			return classifys;
		}
	}

	public void setClassifys(List<TopChannel> classifys)
	{
		this.classifys = classifys;
	}

	public List<TopChannel> getLocals()
	{
		if(CheckUtils.isNoEmptyList(locals))
		{
			return locals;
		}
		else
		{
			locals = ChannelDBManager.getInstance().getLocalChannels();
			return locals;
		}
	}

	public void setLocals(List<TopChannel> locals)
	{
		this.locals = locals;
	}

	public void saveCustomChannels()
	{
		try
		{
			// The combined order is tops, then classifys, then locals, and each entry's ordercol
			// becomes its index; with 5 tops, the first classify gets ordercol 5. A null list
			// throws before anything is saved, and the catch swallows the exception.
			List<TopChannel> cha = new ArrayList<TopChannel>();
			cha.addAll(tops);
			cha.addAll(classifys);
			cha.addAll(locals);
			int size = cha.size();
			for(int i=0;i<size;i++)
			{
				cha.get(i).setOrdercol(i);
			}
			ChannelDBManager.getInstance().saveCustomChannels(cha);
		}
		catch (Exception e)
		{
		}
	}

	public void getTopChannels(final Context context, final NetCallBack callBack)
	{
		// A cached list answers at once and skips both the database and the web refresh.
		if(CheckUtils.isNoEmptyList(tops))
		{
			// 从内存中拿到了
			callBack.onSuccess(8, tops, null);
		}
		else
		{
			tops = ChannelDBManager.getInstance().getVisibleChannels();
			try
			{
				if(CheckUtils.isEmptyList(tops))
				{
					// 从本地拿，本地也没有，从assest中拿
					tops = TopChannelManager.getInstance().getTopChannelByAssest();
					// getVisibleChannels splits the asset list into tops, classifys and locals.
					getVisibleChannels(tops);
				}
				else
				{
					// 从本地数据库拿到了
					classifys = ChannelDBManager.getInstance().getClassifyChannels();
					locals = ChannelDBManager.getInstance().getLocalChannels();
				}
			}
			catch (Exception e)
			{
			}
			// The caller is answered before the web request starts, on the caller's thread.
			if(CheckUtils.isEmptyList(tops))
			{
				callBack.onFailure(8, null, null);
			}
			else
			{
				callBack.onSuccess(8, tops, null);
			}
			// The web result only rewrites the database; it is not copied into tops, classifys or
			// locals here.
			getWebChannels(context, new NetCallBack()
			{
				
				@SuppressWarnings("unchecked")
				@Override
				public void onSuccess(int tag, Object object, Result r)
				{
					// Tag 8 is the tag getWebChannels passes on success.
					if(8 == tag)
					{
						List<TopChannel> chas = (List<TopChannel>) object;
						ChannelDBManager.getInstance().saveWebChannels(chas, context);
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
	}
	/**
	 * Replaces all three lists: visible channels go to tops, hidden "local" ones to locals and
	 * other hidden ones to classifys, each keeping input order. A null or empty input changes
	 * nothing.
	 */
	public void getVisibleChannels(List<TopChannel> channels)
	{
		if(!CheckUtils.isEmptyList(channels))
		{
			List<TopChannel> visibles = new ArrayList<TopChannel>();
			List<TopChannel> middles = new ArrayList<TopChannel>();
			List<TopChannel> bottoms = new ArrayList<TopChannel>();
			int size = channels.size();
			for(int i=0;i<size;i++)
			{
				TopChannel ch = channels.get(i);
				if(ch.isVisible())
				{
					visibles.add(ch);
				}
				else
				{
					if("local".equals(ch.getCategory_type()))
					{// 底部
						bottoms.add(ch);
					}
					else
					{// 中间
						middles.add(ch);
					}
				}
			}
			tops = visibles;
			classifys = middles;
			locals = bottoms;
		}
	}

	private void getWebChannels(final Context context, final NetCallBack callBack)
	{
		new Thread()
		{

			@Override
			public void run()
			{
				// httpRequestUtils is created lazily inside the worker thread and reused by later
				// calls.
				if(null == httpRequestUtils)
				{
					httpRequestUtils = new HttpRequestUtils();
				}
				BaseResult result = httpRequestUtils.getChannels();
				// Only a non-null result with data is reported; otherwise the callback gets no
				// call at all.
				if(null != result && null != result.getData())
				{
					callBack.onSuccess(8, result.getData(), result.getResult());
				}
			}
		}.start();

	}
	
	public int getHelpPosition()
	{
		if(CheckUtils.isNoEmptyList(tops))
		{
			int size = tops.size();
			for (int i = 0; i < size; i++)
			{
				if("help".equals(tops.get(i).getCategory_type()))
				{
					return i;
				}
			}
		}
		// 0 comes back both when the help channel is first and when no help channel exists.
		return 0;
	}

}

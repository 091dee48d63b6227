/*
 * A FrameLayout overlay that shows the current city's sub-channels in a grid and lets the user
 * pick one or switch to the city list screen. open checks CityChannelDataUtils for a chosen city,
 * shows the overlay and requests channels, which arrive in onGetChannel and fill the adapter. A
 * pick from the grid or a result from the city list becomes the shared current channel and is
 * passed to an OnChannelViewListener, which also hears when the overlay opens and closes. The
 * hosting Context must be an Activity, and that Activity has to forward its onActivityResult calls
 * here.
 */
package com.solrenia.manager.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.DDWebCache.DDWebCacheCallback;
import com.solrenia.entry.TopChannel;
import com.solrenia.utils.CheckUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.ChannelAdapter;
import com.solrenia.views.ui.CityChannelListActivity;
import com.solrenia.views.widget.DisableScrollGridView;

import java.util.ArrayList;

public class ChannelView extends FrameLayout implements View.OnClickListener, CityChannelDataUtils.OnChannelCallBack,
		AdapterView.OnItemClickListener
{
	/**
	 * These codes tie startActivityForResult to onActivityResult; the city list screen must return
	 * RESULT_CHANNEL_ALL with a "result" extra for its choice to be taken.
	 */
	public static final int REQUEST_CHANNEL_ALL = 1222;
	public static final int RESULT_CHANNEL_ALL = 1223;
	private RelativeLayout mChange_lay;
	private TextView mCurrent_city;
	private View mMode_view;
	private DisableScrollGridView mChannel_gd;
	private ChannelAdapter adapter;
	private Context context;
	private OnChannelViewListener channelViewListener;

	public ChannelView(Context context)
	{
		super(context);
		this.context = context;
		init();
	}

	public ChannelView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public ChannelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init()
	{
		// The layout is inflated without a parent and added as this view's child, so the
		// findViewById calls in bindViews can reach its views.
		View view = LayoutInflater.from(context).inflate(R.layout.channel_view_layout, null);
		this.addView(view);
		bindViews();
		adapter = new ChannelAdapter(context);
		adapter.setShowFirstGray(true);
		mChannel_gd.setAdapter(adapter);
		setListenner();
	}

	private void bindViews()
	{
		mChannel_gd = (DisableScrollGridView) findViewById(R.id.channel_gd);
		mCurrent_city = (TextView) findViewById(R.id.current_city);
		mMode_view = findViewById(R.id.mode_view);
		mChange_lay = (RelativeLayout) findViewById(R.id.change_lay);
	}

	public void setListenner()
	{
		mMode_view.setOnClickListener(this);
		mChannel_gd.setOnItemClickListener(this);
		mChange_lay.setOnClickListener(this);
	}

	public void open()
	{
		// 还没有选定城市时先进入城市列表选择
		if (CheckUtils.isEmptyStr(CityChannelDataUtils.getInstance().getCurrentTagId()))
		{
			((Activity) context).startActivityForResult(new Intent(context, CityChannelListActivity.class),
					REQUEST_CHANNEL_ALL);
			((Activity) context).overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
		}
		else
		{
			// Opening while already visible does nothing, so the listener and the channel request
			// fire once per opening.
			if (this.getVisibility() != View.VISIBLE)
			{
				this.setVisibility(View.VISIBLE);
				if (null != channelViewListener)
					channelViewListener.onChannelOpen();
				// The current channel must be non-null whenever the current tag id is non-empty,
				// or this line throws.
				mCurrent_city.setText(CityChannelDataUtils.getInstance().getCurrentTopChannel().getName());
				setAnimation(AnimationUtils.loadAnimation(context, R.anim.channel_fade_in));
				// This view is the callback, so the channels come back through onGetChannel.
				CityChannelDataUtils.getInstance().getChannel(this);
			}
		}
	}

	/**
	 * Toggles the overlay: a visible one is closed and a hidden one is opened.
	 */
	public void show()
	{
		if (this.getVisibility() == View.VISIBLE)
		{
			close();
		}
		else
		{
			open();
		}
	}

	public void hide()
	{
		close();
	}

	public boolean isOpen()
	{
		return this.getVisibility() == View.VISIBLE;
	}

	public void close()
	{
		// close and closeNoAnim differ only in the fade-out; both do nothing when the view is
		// already hidden, and both notify the listener only on a real change.
		if (this.getVisibility() == View.VISIBLE)
		{
			setAnimation(AnimationUtils.loadAnimation(context, R.anim.channel_fade_out));
			this.setVisibility(GONE);
			if (null != channelViewListener)
				channelViewListener.onChannelClose();
		}
	}

	public void closeNoAnim()
	{
		if (this.getVisibility() == View.VISIBLE)
		{
			this.setVisibility(GONE);
			if (null != channelViewListener)
				channelViewListener.onChannelClose();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.change_lay:
				((Activity) context).startActivityForResult(new Intent(context, CityChannelListActivity.class),
						REQUEST_CHANNEL_ALL);
				((Activity) context).overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
				break;
			case R.id.mode_view:
				close();
				break;
		}
	}

	@Override
	public void onGetChannel(ArrayList<TopChannel> data, DDWebCacheCallback.Source source)
	{
		if (CheckUtils.isNoEmptyList(data))
		{
			adapter.setDatas(data);
			// A single entry with haschild "0" leaves nothing to pick, so the grid is hidden; a
			// null or empty list hides it too.
			if (data.size() == 1 && "0".equals(data.get(0).getHaschild()))
			{
				mChannel_gd.setVisibility(GONE);
			}
			else
			{
				mChannel_gd.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			mChannel_gd.setVisibility(GONE);
		}
	}

	private boolean isChange()
	{
		// Reports a change when the adapter has no first item or its category_id differs from the
		// current channel's.
		TopChannel topChannel = (TopChannel) adapter.getItem(0);
		return ((null == topChannel) || !topChannel.getCategory_id().equals(
				CityChannelDataUtils.getInstance().getCurrentTopChannel().getCategory_id()));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The first grid cell never changes the channel; any other cell becomes the current
		// channel, closes the view and goes to the listener.
		if (0 != position)
		{
			TopChannel temp = (TopChannel) adapter.getItem(position);
			CityChannelDataUtils.getInstance().setCurrentTopChannel(temp);
			close();
			if (null != channelViewListener)
				channelViewListener.onClickChannel(temp);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent arg2)
	{
		// The chosen channel is stored only when a listener is set; without one, the view just
		// closes.
		if (requestCode == REQUEST_CHANNEL_ALL && resultCode == RESULT_CHANNEL_ALL)
		{
			close();
			if (null != channelViewListener)
			{
				// A missing extra gives null, which then becomes the current channel and goes to
				// the listener.
				TopChannel temp = (TopChannel) arg2.getSerializableExtra("result");
				CityChannelDataUtils.getInstance().setCurrentTopChannel(temp);
				channelViewListener.onClickChannel(temp);
			}
		}

	}

	public void setChannelViewListener(OnChannelViewListener channelViewListener)
	{
		this.channelViewListener = channelViewListener;
	}

	public interface OnChannelViewListener
	{
		public void onChannelOpen();

		public void onChannelClose();

		public void onClickChannel(TopChannel entry);
	}

}

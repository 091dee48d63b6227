/*
 * Binds an audio row showing a title, a formatted duration, a DonutProgress play control, and
 * collect and share buttons for the first GroupData. The shared DDAudioManager singleton decides
 * the control's state. If it is playing this item's id, the row looks active; if it is paused on
 * this id, the saved position is shown; anything else shows it stopped. The item id is kept in the
 * progress view's tag, and DonutProgress.start receives it as a string. Tapping the row puts this
 * single item in the player and plays it through the click listener's pre-click hook.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.music.audio.DDAudioManager;
import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.entry.TimeColorConfig;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.SystemManager;
import com.solrenia.utils.AudioUtils;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.utils.TimeUtils;
import com.solrenia.views.R;
import com.solrenia.views.listener.NewsListItemClickListener;
import com.solrenia.views.listener.OnAudio_2CheckedChangeListener;
import com.solrenia.views.listener.OnPreClickListener;
import com.solrenia.views.widget.CollectView;
import com.solrenia.views.widget.DonutProgress;
import com.solrenia.views.widget.ShareButton;

import java.util.ArrayList;

public class BaseTypeAudio2Template {

	/**
	 * newsGroup and its data list must be non-null with at least one entry. get(0) on an empty
	 * list throws IndexOutOfBoundsException.
	 */
	public static View getView(View convertView, final NewsGroup newsGroup, LayoutInflater mInflater, final Context mContext) {
		AdapterUtils.BaseTypeAudio2ViewHolder holder;
		if (convertView == null) {
			holder = new AdapterUtils.BaseTypeAudio2ViewHolder();
			convertView = mInflater.inflate(R.layout.template_base_type_audio2, null);
			initView(holder, convertView);
		} else {
			if (!(convertView.getTag() instanceof AdapterUtils.BaseTypeAudio2ViewHolder)) {
				holder = new AdapterUtils.BaseTypeAudio2ViewHolder();
				convertView = mInflater.inflate(
						R.layout.template_base_type_audio2, null);
				initView(holder, convertView);
			} else {
				holder = (AdapterUtils.BaseTypeAudio2ViewHolder) convertView.getTag();
			}
		}

		initStyle(holder, convertView);

		final GroupData groupData = newsGroup.getGroup_data().get(0);

		holder.mTv_title.setText(groupData.getShort_title());
		// The formatted time is kept both as text and as the TextView's tag.
		String time = TimeUtils.getUITime2(groupData.getMedias_times());
		holder.mTv_time.setText(""+time);
		holder.mTv_time.setTag(""+time);
		holder.mView_progress.setTag(groupData.getId());
		// The listener is cleared first, so the start, pause and stop calls below are made with no
		// listener from the previously bound item attached. A new listener is set further down.
		holder.mView_progress.setOnStateChangeListener(null);



		// There are three cases. If the player is playing and its current id equals this id, the
		// row looks playing. If it is not playing but the id matches, the row looks paused.
		// Otherwise it looks stopped. For example, with this item's id "a": the player playing "a"
		// gives the first branch, paused on "a" gives the second, and playing "b" gives the third.
		if (DDAudioManager.getInstance(App.getInstance())
				.isPlaying()
				&& !TextUtils.isEmpty(DDAudioManager.getInstance(
				App.getInstance())
				.getCurrentMusicId())
				&& DDAudioManager
				.getInstance(App.getInstance())
				.getCurrentMusicId()
				.equals(groupData.getId())) {

			DonutProgress.start("" +holder.mView_progress.getTag());
			holder.mLine.setVisibility(View.INVISIBLE);
			// Both branches use listen_red, so the playing colour is the same in day and night
			// mode.
			if (StyleManager.getInstance().isNightMode())
			{
				
				holder.mTv_time.setTextColor(mContext.getResources().getColor(
						R.color.listen_red));
			}
			else 
			{
				holder.mTv_time.setTextColor(mContext.getResources().getColor(
						R.color.listen_red));
			}
		} else if (DDAudioManager.getInstance(App.getInstance())
                .isPlaying()==false && !TextUtils.isEmpty(DDAudioManager.getInstance(
                App.getInstance())
                .getCurrentMusicId())
                && DDAudioManager
                .getInstance(App.getInstance())
                .getCurrentMusicId()
                .equals(groupData.getId())) {
		    holder.mLine.setVisibility(View.VISIBLE);
		    holder.mView_progress.pause();
		    // When paused, the ring shows the player's seeking position out of its seeking
		    // duration. For example, position 30000 with duration 120000 fills a quarter.
		    holder.mView_progress.setMax(DDAudioManager.getInstance(
                    App.getInstance())
                    .getSeekingDurtion());
		    holder.mView_progress.setProgress(DDAudioManager.getInstance(
                    App.getInstance())
                    .getSeekingPosition());
	        if (StyleManager.getInstance().isNightMode())
	        {
	            
	            holder.mTv_time.setTextColor(mContext.getResources().getColor(
	                    R.color.listen_default_night));
	        }
	        else 
	        {
	            holder.mTv_time.setTextColor(mContext.getResources().getColor(
	                    R.color.listen_default));
	        }
		}
		else {
			// This also covers another item playing: only the matching row shows as active.
			holder.mLine.setVisibility(View.VISIBLE);
			holder.mView_progress.stop();
				if (StyleManager.getInstance().isNightMode()) {
					holder.mTv_time.setTextColor(mContext.getResources().getColor(
							R.color.listen_default_night));
				} else {
					holder.mTv_time.setTextColor(mContext.getResources().getColor(
							R.color.listen_default));
				}
		}
		
		holder.mCollect.setData(groupData);
		// The pre-click hooks on the collect and share buttons only record a named click
		// statistic.
		holder.mCollect.setOnPreClickListener(new OnPreClickListener() {
			
			@Override
			public void onPreClick(View v) {
				StatisticUtils.setClickDb("HOME_FAVORITE_AUDIO_BTN");
			}
		});
		holder.mShare.setData(groupData);
		holder.mShare.setOnPreClickListener(new OnPreClickListener() {
			
			@Override
			public void onPreClick(View v) {
				StatisticUtils.setClickDb("HOME_SHARE_AUDIO_BTN");
			}
		});
		// The state listener gets the progress view, time text, line image, parent layout and this
		// item. TimeColorConfig pairs listen_red with the day and night default colours. Its
		// onPreStart records play statistics, and onPreStop does nothing.
		holder.mView_progress.setOnStateChangeListener(new OnAudio_2CheckedChangeListener(
				mContext, holder.mView_progress, holder.mTv_time,
				holder.mIv_line, holder.mLayout_parent,groupData, true, new TimeColorConfig(
						R.color.listen_red, R.color.listen_default,
						R.color.listen_red, R.color.listen_default_night), new OnAudio_2CheckedChangeListener.OnPreClickListener() {
					
					@Override
					public void onPreStop() {
					}
					
					@Override
					public void onPreStart() {
						StatisticUtils.setClickDb("HOME_PLAY_AUDIO_BTN");
                        StatisticUtils.setNewsDb("NEWS", groupData.getCategory_id(), SystemManager.CHANNEL_NAME, groupData.getId(),
										groupData.getShort_title(), "DEFAULT");
					}
				}));

		// A new one-item list built from this entry replaces the player's list, and position 0 is
		// played. This makes the tapped audio play instead of continuing whatever list was loaded
		// before.
		convertView.setOnClickListener(new NewsListItemClickListener(mContext, groupData,new OnPreClickListener() {

			@Override
			public void onPreClick(View v) {
				com.dd.music.entry.Music music = AudioUtils.getMusic(groupData);
				ArrayList<com.dd.music.entry.Music> arrayList = new ArrayList<com.dd.music.entry.Music>();
				arrayList.add(music);
				DDAudioManager.getInstance(App.getInstance()).reFreshMusicList(
						arrayList);
				
				DDAudioManager.getInstance(App.getInstance()).playByPosition(0);

			}
		}));
		return convertView;
	}

	/**
	 * Applies title, name, divider and time colours plus background variant 3. changeBackground is
	 * passed the control's current state so it is redrawn for the mode without changing that
	 * state.
	 */
	private static void initStyle(AdapterUtils.BaseTypeAudio2ViewHolder holder, View convertView) {
		StyleManager.getInstance().setItemTitleTextColor(holder.mTv_title);
		StyleManager.getInstance().setItemTitleTextColor(holder.mTv_name,
				2);
		StyleManager.getInstance().setItemDividLine(holder.mLine);
        StyleManager.getInstance().setItemDividLine(holder.view_line);
		StyleManager.getInstance().setMp3PlayTimeTextColor(holder.mTv_time);
		StyleManager.getInstance().setItemDivideVirtualLine(holder.mDivider1);
		
		if (StyleManager.getInstance().isNightMode()) {
			holder.mIv_line.setImageResource(R.drawable.listen_list_line_night);
		} else {
			holder.mIv_line.setImageResource(R.drawable.listen_list_line);
		}
		holder.mView_progress.changeBackground(holder.mView_progress.getState());
		
		

		StyleManager.getInstance().setItemBackground(convertView, 3);	
	}
	
	
	private static void initView(AdapterUtils.BaseTypeAudio2ViewHolder holder, View convertView) {
		holder.mLayout_parent = (RelativeLayout) convertView.findViewById(R.id.layout_parent);
		holder.mIv_left_icons = (ImageView) convertView.findViewById(R.id.iv_left_icons);
		holder.mTv_name = (TextView) convertView.findViewById(R.id.tv_name);
		holder.mCollect = (CollectView) convertView.findViewById(R.id.iv_collect);
		holder.mShare = (ShareButton) convertView.findViewById(R.id.iv_share);
		holder.mTv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
		holder.mDivider1 = convertView.findViewById(R.id.divider1);
		holder.mTv_time = (TextView) convertView.findViewById(R.id.tv_time);
		holder.mIv_line = (ImageView) convertView.findViewById(R.id.iv_line1);
		holder.mTv_title = (TextView) convertView.findViewById(R.id.tv_title);
		holder.mView_progress = (DonutProgress) convertView.findViewById(R.id.view_progress);
		holder.mLine = convertView.findViewById(R.id.line2);
        holder.view_line = convertView.findViewById(R.id.view_line);
		convertView.setTag(holder);
	}
}

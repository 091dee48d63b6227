/*
 * Builds the focus audio row: a wide cover image, the item's date and duration, and a circular
 * progress control tied to the app-wide DDAudioManager player. getView reuses a tagged row or
 * inflates a new one, then binds the group's first GroupData. The control's state is derived from
 * the player. If this item is playing, it animates and the time turns red. If this item is paused,
 * it redraws at the saved position. In any other case it stops. A new
 * OnAudio_2CheckedChangeListener then handles taps on the control, while a tap elsewhere on the
 * row opens the item's content.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dd.music.audio.DDAudioManager;
import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.entry.TimeColorConfig;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.utils.TimeUtils;
import com.solrenia.views.R;
import com.solrenia.views.listener.NewsListItemClickListener;
import com.solrenia.views.listener.OnAudio_2CheckedChangeListener;
import com.solrenia.views.listener.OnPreClickListener;
import com.solrenia.views.widget.DonutProgress;
import com.solrenia.views.widget.MyImageView;

/**
 * 焦点--声音
 */
public class BaseTypeFocusAudioTemplate {


    /**
     * 数据初始化
     *
     * @param convertView
     * @param newsGroup
     * @param inflater
     * @return
     */
    public static View getView(View convertView, final NewsGroup newsGroup, LayoutInflater inflater, final Context context) {
        //初始化控件
        AdapterUtils.BaseTypeFocusAudioViewHolder holder = null;
        if (convertView == null) {
            holder = new AdapterUtils.BaseTypeFocusAudioViewHolder();
            convertView = inflater.inflate(R.layout.template_base_type_focus_audio, null);
            initView(holder, convertView);
        } else {
            Object obj = convertView.getTag();
            if (obj instanceof AdapterUtils.BaseTypeFocusAudioViewHolder) {
                holder = (AdapterUtils.BaseTypeFocusAudioViewHolder) obj;
            } else {
                holder = new AdapterUtils.BaseTypeFocusAudioViewHolder();
                convertView = inflater.inflate(R.layout.template_base_type_focus_audio, null);
                initView(holder, convertView);
            }
        }
        //初始化样式
        initStyle(holder, convertView);
        //初始化数据
        final GroupData groupData = (newsGroup.getGroup_data() != null && newsGroup.getGroup_data().size() > 0) ? (GroupData) newsGroup.getGroup_data().get(0) : null;
        if (groupData != null) {
            ImageUtils.setViewSize(holder.mIv_image,1f,0.40625f);
            if (groupData.getImage() != null && groupData.getImage().size() > 0) {
                // An empty URL is still passed when there is no image, so the cover is reloaded on
                // every bind with pic_default_new given as the default drawable.
                ImageUtils.loadBitmapOnlyWifi(groupData.getImage().get(0), holder.mIv_image, App.isOnlyWifiForList,R.drawable.pic_default_new);
            } else {
                ImageUtils.loadBitmapOnlyWifi("", holder.mIv_image, App.isOnlyWifiForList,R.drawable.pic_default_new);
            }
            String date = TimeUtils.getDateFormat(groupData.getNews_datetime(), "yyyy-MM-dd");
            holder.mIv_date.setText(date);
            String time = TimeUtils.getUITime2(groupData.getMedias_times());
            holder.mTv_time.setText("" + time);
            holder.mTv_time.setTag("" + time);
            // The item id stored here as the progress tag is what DonutProgress.start receives
            // below, as a string.
            holder.mView_progress.setTag(groupData.getId());
            //设置状态前先移除监听
            holder.mView_progress.setOnStateChangeListener(null);
            // Playing case: the player is playing and its current id equals this item's id. The
            // TextUtils check keeps a null or empty id from ever matching.
            if(DDAudioManager.getInstance(App.getInstance()).isPlaying() && !TextUtils.isEmpty(DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId()) && DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId().equals(groupData.getId())){
                DonutProgress.start("" + holder.mView_progress.getTag());
                if(StyleManager.getInstance().isNightMode()){
                    holder.mTv_time.setTextColor(context.getResources().getColor(R.color.listen_red));
                }else{
                    holder.mTv_time.setTextColor(context.getResources().getColor(R.color.listen_red));
                }
            }else if(!DDAudioManager.getInstance(App.getInstance()).isPlaying() && !TextUtils.isEmpty(DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId()) && DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId().equals(groupData.getId())){
                holder.mline.setVisibility(View.VISIBLE);
                holder.mView_progress.pause();
                holder.mView_progress.setMax(DDAudioManager.getInstance(App.getInstance()).getSeekingDurtion());
                holder.mView_progress.setProgress(DDAudioManager.getInstance(App.getInstance()).getSeekingPosition());
                if (StyleManager.getInstance().isNightMode()) {
                    holder.mTv_time.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    holder.mTv_time.setTextColor(context.getResources().getColor(R.color.white));
                }
            }else{
                // Any other item, or no current id at all, resets the ring.
                holder.mView_progress.stop();
                if (StyleManager.getInstance().isNightMode()) {
                    holder.mTv_time.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    holder.mTv_time.setTextColor(context.getResources().getColor(R.color.white));
                }
            }
            // The listener receives the ring, the time and line views, and the item. Its pre-start
            // hook records the AUDIO_FOCUS_PLAY_BTN statistic before playback starts.
            holder.mView_progress.setOnStateChangeListener(new OnAudio_2CheckedChangeListener(context, holder.mView_progress, holder.mTv_time,holder.mline,null,groupData,true,new TimeColorConfig(R.color.listen_red
                    ,R.color.white
                    ,R.color.listen_red
                    , R.color.white),new OnAudio_2CheckedChangeListener.OnPreClickListener() {
                @Override
                public void onPreStop() {
                }

                @Override
                public void onPreStart() {
                    StatisticUtils.setClickDb("AUDIO_FOCUS_PLAY_BTN");
                }
            }));
            // AUDIO_ENTER_CONTENT_BTN is recorded in onPreClick, before the item listener opens
            // the content.
            convertView.setOnClickListener(new NewsListItemClickListener(context,groupData, new OnPreClickListener() {
                @Override
                public void onPreClick(View view) {
                    StatisticUtils.setClickDb("AUDIO_ENTER_CONTENT_BTN");
                }
            }));
        }
        return convertView;
    }


    /**
     * 初始化样式
     *
     * @param holder
     * @param convertView
     */
    private static void initStyle(AdapterUtils.BaseTypeFocusAudioViewHolder holder, View convertView) {

        if (StyleManager.getInstance().isNightMode()) {//夜间模式
        }


    }


    /**
     * mline is an ImageView found by iv_line. It is the view that the paused case makes visible.
     */
    private static void initView(AdapterUtils.BaseTypeFocusAudioViewHolder holder, View convertView) {
        holder.mIv_image = (MyImageView) convertView.findViewById(R.id.iv_image);
        holder.mIv_date = (TextView) convertView.findViewById(R.id.iv_date);
        holder.mView_progress = (DonutProgress) convertView.findViewById(R.id.view_progress);
        holder.mTv_time = (TextView) convertView.findViewById(R.id.tv_time);
        holder.mline = (ImageView) convertView.findViewById(R.id.iv_line);
        convertView.setTag(holder);
    }

}

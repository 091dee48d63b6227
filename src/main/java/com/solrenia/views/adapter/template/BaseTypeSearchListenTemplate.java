/*
 * Binds one search-result row for an audio item: its title, formatted media time and a SearchAudio
 * play control. getView reuses the row through a ViewHolder kept in the view's tag and applies day
 * or night colors through StyleManager. It then compares the row's audio link with the track
 * DDAudioManager is playing to choose the control's state and the time color. A new
 * OnSearchAudioCheckedChangeListener is attached only after that state is set, and a tap anywhere
 * on the row is passed on to the SearchAudio control.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dd.music.audio.DDAudioManager;
import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.TimeUtils;
import com.solrenia.views.R;
import com.solrenia.views.listener.OnSearchAudioCheckedChangeListener;
import com.solrenia.views.widget.SearchAudio;

/**
 * 搜索结果item(听)
 */
public class BaseTypeSearchListenTemplate {
    public static final String COMMENT = "comment";

    public static View getView(View convertView, GroupData newsGroup,
                               LayoutInflater mInflater, final Context context, int position) {
        // A recycled view whose tag is not this class's ViewHolder was built from another row
        // layout, so a new search_result_item is inflated instead of reusing it.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.search_result_item, null);
            initView(holder, convertView);
        } else {
            Object object = convertView.getTag();
            if (object instanceof ViewHolder) {
                holder = (ViewHolder) object;
            } else {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.search_result_item, null);
                initView(holder, convertView);
            }
        }
        // Style runs on every bind, not only after inflation, so a recycled row picks up a
        // day/night switch made since it was last shown.
        initStyle(holder, convertView);
        GroupData groupData = newsGroup;
        if (groupData != null) {
            holder.title.setText(groupData.getShort_title());
        } else {
            // Null data returns the row after styling only; no text, state or listener is set.
            return convertView;
        }

        String time = TimeUtils.getUITime2(newsGroup.getMedias_times());
        holder.mTv_time.setText("" + time);
        holder.mTv_time.setTag("" + time);

        holder.searchAudio.setVisibility(View.VISIBLE);
        holder.searchAudio.setTag(newsGroup.getAudio_link());
        // The listener is cleared before stop() or start run below, so a state change they cause
        // cannot reach the listener a recycled view still holds for the row it showed before.
        holder.searchAudio.setOnStateChangeListener(null);//清除状态监听

        // The row counts as playing only when the player is active, its current id is non-empty
        // and that id equals this row's audio link; every other case, including a null link, takes
        // the stopped branch.
        if (DDAudioManager.getInstance(App.getInstance()).isPlaying() && !TextUtils.isEmpty(DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId()) && ((DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId()).equals(newsGroup.getAudio_link()))) {
            SearchAudio.start(holder.searchAudio.getTag() + "");
            if (StyleManager.getInstance().isNightMode()) {
                holder.mTv_time.setTextColor(context.getResources().getColor(R.color.night_red));
            } else {
                holder.mTv_time.setTextColor(context.getResources().getColor(R.color.listen_red_time));
            }
        } else {
            holder.searchAudio.stop();
            if (StyleManager.getInstance().isNightMode()) {
                holder.mTv_time.setTextColor(context.getResources().getColor(R.color.night_mp3_play_time));
            } else {
                holder.mTv_time.setTextColor(context.getResources().getColor(R.color.listen_default));
            }
        }

        // Attached last, once the visual state matches the player, and built with this row's data
        // so it acts on the current item.
        holder.searchAudio.setOnStateChangeListener(new OnSearchAudioCheckedChangeListener(context, holder.searchAudio, holder.mTv_time, groupData));
        // The control is copied into a final local so the anonymous handler can capture it; a
        // click on the row behaves like a click on the control.
        final SearchAudio temp = holder.searchAudio;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                temp.onClick();
            }
        });

        return convertView;
    }

    private static void initStyle(ViewHolder holder, View convertView) {

        StyleManager.getInstance().setItemTitleTextColor(holder.title);
        StyleManager.getInstance().setItemDateTextColor(holder.mTv_time);
        if (StyleManager.getInstance().isNightMode()) {
            convertView.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.search_res_bg_night));
        } else {
            convertView.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.search_res_bg));
        }
    }

    /**
     * The title's single-line and end-ellipsis settings are applied once per inflated view, and
     * the holder is stored as the tag so later binds skip the findViewById lookups.
     */
    private static void initView(ViewHolder holder, View convertView) {
        holder.title = (TextView) convertView.findViewById(R.id.title);
        holder.title.setSingleLine(true);
        holder.title.setEllipsize(TextUtils.TruncateAt.END);
        holder.mTv_time = (TextView) convertView.findViewById(R.id.date);
        holder.searchAudio = (SearchAudio) convertView.findViewById(R.id.searchaudio);
        convertView.setTag(holder);
    }

    static class ViewHolder {
        TextView title;
        TextView mTv_time;
        SearchAudio searchAudio;
    }
}

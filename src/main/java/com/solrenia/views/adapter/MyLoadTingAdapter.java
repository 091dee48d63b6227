/*
 * Binds the downloaded audio items of a MyLoadActivity screen to list rows, one row per NewsGroup,
 * built from that group's first GroupData. Each bind reads the shared DDAudioManager singleton to
 * show whether the row's item is playing, paused or idle, and it wires the progress ring and row
 * click to that player. In edit mode the adapter keeps the ids of checked rows in deleteItems and
 * pushes the select-all state, the delete button's enabled state and the selected count back into
 * the activity. Entering or leaving edit mode through inEditMode or inNormalMode clears the
 * selection before the rows are redrawn.
 */
package com.solrenia.views.adapter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.solrenia.pulltorefresh.library.PullToRefreshListView;
import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.entry.TimeColorConfig;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.AudioUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.utils.TimeUtils;
import com.solrenia.views.R;
import com.solrenia.views.listener.NewsListItemClickListener;
import com.solrenia.views.listener.OnAudio_2CheckedChangeListener;
import com.solrenia.views.listener.OnPreClickListener;
import com.solrenia.views.ui.MyLoadActivity;
import com.solrenia.views.widget.CollectView;
import com.solrenia.views.widget.DonutProgress;
import com.solrenia.views.widget.MyImageView;
import com.solrenia.views.widget.ShareButton;

import java.util.ArrayList;
import java.util.HashSet;

public class MyLoadTingAdapter extends BaseAdapter {
    // 是否为夜间模式
    private boolean isNightMode = false;
    /**
     * May be null, in which case getCount reports 0; getItem and getView index it directly and
     * expect every NewsGroup to hold at least one GroupData.
     */
    public ArrayList<NewsGroup> list;
    /**
     * Each constructor that takes an activity casts it, so passing anything other than a
     * MyLoadActivity throws ClassCastException; the no-arg constructor leaves this null although
     * getView, selectAll and unselectAll use it.
     */
    private MyLoadActivity context;
    private PullToRefreshListView listview;
    // 编辑模式
    private boolean isEditMode = false;
    // 要删除的对象
    private HashSet<String> deleteItems = new HashSet<>();

    public MyLoadTingAdapter() {
        // Read once here to pick the day or night layout in getView, while initStyle asks
        // StyleManager again on every bind.
        isNightMode = StyleManager.getInstance().isNightMode();
    }

    public MyLoadTingAdapter(FragmentActivity act) {
        context = (MyLoadActivity) act;
        isNightMode = StyleManager.getInstance().isNightMode();
    }

    public MyLoadTingAdapter(FragmentActivity act, ArrayList<NewsGroup> list) {
        context = (MyLoadActivity) act;
        this.list = list;
        isNightMode = StyleManager.getInstance().isNightMode();
    }

    public MyLoadTingAdapter(FragmentActivity act, ArrayList<NewsGroup> list,
                             PullToRefreshListView listview) {
        context = (MyLoadActivity) act;
        this.list = list;
        this.listview = listview;
        isNightMode = StyleManager.getInstance().isNightMode();
    }

    public ArrayList<NewsGroup> getList() {
        return list;
    }

    public void setList(ArrayList<NewsGroup> list) {
        this.list = list;
    }

    /**
     * Hands out the live set, so a caller sees later changes and its own changes affect the rows.
     */
    public HashSet<String> getDeleteItems() {
        return deleteItems;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Unlike inEditMode and inNormalMode, this neither clears the selection nor redraws the list.
     */
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException when position is outside the list.
        NewsGroup newsGroup = list.get(position);
        return newsGroup;
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            if (isNightMode) {
                convertView = View.inflate(context, R.layout.myload_ting_night, null);
            } else {
                convertView = View.inflate(context, R.layout.myload_ting, null);
            }
            initView(holder, convertView, position);
        } else {
            // A recycled view whose tag is not a ViewHolder is dropped and a fresh row is inflated
            // in its place.
            Object obj = convertView.getTag();
            if (obj instanceof ViewHolder) {
                holder = (ViewHolder) obj;
            } else {
                holder = new ViewHolder();
                if (isNightMode) {
                    convertView = View.inflate(context, R.layout.myload_ting_night, null);
                } else {
                    convertView = View.inflate(context, R.layout.myload_ting, null);
                }
                initView(holder, convertView, position);
            }
        }
        // Runs on every bind so a recycled row picks up the current night-mode title color,
        // divider and background.
        initStyle(holder, convertView, position);
		// 获取数据
        final GroupData groupData = list.get(position).getGroup_data().get(0);
		// 设置标题
        holder.mTitle.setText(groupData.getShort_title());
		// 设置图标
        if (groupData.getImage() != null && groupData.getImage().size() > 0) {
            holder.mImage.setVisibility(View.VISIBLE);
            // Loads the first image with a default placeholder, passing App.isOnlyWifiForList
            // along to the loader.
            ImageUtils.loadBitmapOnlyWifi(groupData.getImage().get(0),
                    holder.mImage, App.isOnlyWifiForList,
                    R.drawable.pic_default_new);
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) holder.mTitle
                    .getLayoutParams();
            // Passing 0 removes the vertical-centering rule, so the title lines up beside the
            // image instead of centering.
            p.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            holder.mTitle.setLayoutParams(p);
        } else {
            holder.mImage.setVisibility(View.GONE);
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) holder.mTitle
                    .getLayoutParams();
            // With no image the title is centered vertically in the row.
            p.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            holder.mTitle.setLayoutParams(p);
        }
		// 刷新播放时间
        String time = TimeUtils.getUITime2(groupData.getMedias_times());
        holder.mplayTime.setText(time);
        holder.mplayTime.setTag(time);
        // The item id tagged here is what DonutProgress.start receives below to find the running
        // ring.
        holder.mProgress.setTag(groupData.getId());

        // Clears the listener left from the row this view last showed, so the pause, stop and
        // progress calls below are not reported to it.
        holder.mProgress.setOnStateChangeListener(null);
        // Three cases: the player is playing this item, so the ring animates, the divider is
        // hidden and the time turns red; or the player is paused on this item; or the item is not
        // the current one.
        if (DDAudioManager.getInstance(App.getInstance()).isPlaying()
                && !TextUtils.isEmpty(DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId())
                && DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId().equals(groupData.getId())) {
            MLog.i("holder.mProgress.getTag()=" + holder.mProgress.getTag());
            DonutProgress.start("" + holder.mProgress.getTag());
            holder.mLine.setVisibility(View.INVISIBLE);
            if (StyleManager.getInstance().isNightMode()) {
                holder.mplayTime.setTextColor(context.getResources().getColor(R.color.listen_red));
            } else {
                holder.mplayTime.setTextColor(context.getResources().getColor(R.color.listen_red));
            }
        } else if (!DDAudioManager.getInstance(App.getInstance()).isPlaying()
                && !TextUtils.isEmpty(DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId())
                && DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId().equals(groupData.getId())) {
            holder.mLine.setVisibility(View.VISIBLE);
            holder.mProgress.pause();
            // The paused ring shows the last seek point, e.g. a duration of 300 and a position of
            // 120 fill 40 percent of the ring.
            holder.mProgress.setMax(DDAudioManager.getInstance(App.getInstance()).getSeekingDurtion());
            holder.mProgress.setProgress(DDAudioManager.getInstance(App.getInstance()).getSeekingPosition());
            if (StyleManager.getInstance().isNightMode()) {
                holder.mplayTime.setTextColor(context.getResources().getColor(R.color.listen_default_night));
            } else {
                holder.mplayTime.setTextColor(context.getResources().getColor(R.color.listen_default));
            }
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
            // Rows that are not the current item are reset to the stopped state, which also clears
            // a recycled ring.
            holder.mProgress.stop();
            if (StyleManager.getInstance().isNightMode()) {
                holder.mplayTime.setTextColor(context.getResources().getColor(R.color.listen_default_night));
            } else {
                holder.mplayTime.setTextColor(context.getResources().getColor(R.color.listen_default));
            }
        }
        // Binds a new listener for this row's GroupData; before start and stop it records a click
        // statistic.
        holder.mProgress.setOnStateChangeListener(new OnAudio_2CheckedChangeListener(
                context, holder.mProgress, holder.mplayTime, holder.mLine, null, groupData, false, new TimeColorConfig(R.color.listen_red, R.color.listen_default, R.color.listen_red, R.color.listen_default_night), new OnAudio_2CheckedChangeListener.OnPreClickListener() {

            @Override
            public void onPreStop() {
                StatisticUtils.setClickDb("MY_DOWNLOAD_AUDIO_STOP_BTN");
            }

            @Override
            public void onPreStart() {
                StatisticUtils.setClickDb("MY_DOWNLOAD_AUDIO_PLAY_BTN");

            }
        }));

        // Before the item opens, onPreClick adjusts the shared player for this item.
        convertView.setOnClickListener(new NewsListItemClickListener(context, groupData, new OnPreClickListener() {
            @Override
            public void onPreClick(View view) {
                // If a different item is playing, it is paused and the player's list is cleared.
                if (!DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId().equals(groupData.getId()) && DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
                    DDAudioManager.getInstance(App.getInstance()).pause();
                    DDAudioManager.getInstance(App.getInstance()).cleanList();
                }
                // If the player is not on this item and not playing, this item's tracks are loaded
                // into the player; with no network, playback starts at the first track and
                // showNotify(false) is called.
                if (!DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId().equals(groupData.getId()) && !DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
                    ArrayList<Music> musicList = AudioUtils.getMusicList(groupData);
                    DDAudioManager.getInstance(App.getInstance()).reFreshMusicList(musicList);
                    if (!CommonUtils.isNetworkConnected()) {
                        DDAudioManager.getInstance(App.getInstance()).playByPosition(0);
                        DDAudioManager.getInstance(App.getInstance()).showNotify(false);
                    }
                }
            }
        }));

        // The delete checkbox shows only in edit mode.
        if (isEditMode) {
            holder.cb_delete.setVisibility(View.VISIBLE);
        } else {
            holder.cb_delete.setVisibility(View.GONE);
        }
        if (isEditMode) {
            holder.mProgress.setOnStateChangeListener(new OnAudio_2CheckedChangeListener(context, holder.mProgress, holder.mplayTime, holder.mLine, null, groupData, false, new TimeColorConfig(R.color.listen_red, R.color.listen_default, R.color.listen_red, R.color.listen_default_night), new OnAudio_2CheckedChangeListener.OnPreClickListener() {
                @Override
                public void onPreStop() {
                    StatisticUtils.setClickDb("MY_DOWNLOAD_AUDIO_STOP_BTN");
                }

                @Override
                public void onPreStart() {
                    StatisticUtils.setClickDb("MY_DOWNLOAD_AUDIO_PLAY_BTN");

                }
            }));
            // Guards against a position past the end of the list before reading its first
            // GroupData.
            if (position < list.size()) {
                final GroupData item = list.get(position).getGroup_data().get(0);
                // Detaching the listener first keeps the setChecked calls below, which restore a
                // recycled checkbox, from adding or removing ids.
                holder.cb_delete.setOnCheckedChangeListener(null);
                if (deleteItems.contains(item.getId())) {
                    holder.cb_delete.setChecked(true);
                } else {
                    holder.cb_delete.setChecked(false);
                }
                holder.cb_delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Checking adds the id and sets the activity's select-all box once the set
                        // size equals the list size, e.g. checking the third of three rows;
                        // unchecking any row clears select-all.
                        if (isChecked) {
                            addDeteleItem(item.getId());
                            // 全选状态同步
                            if (deleteItems.size() == list.size()) {
                                context.getCb_selectall().setChecked(true);
                            }
                        } else {
                            deleteItems.remove(item.getId());
                            context.getCb_selectall().setChecked(false);
                        }
                        // 删除按钮不可点击处理
                        if (deleteItems.size() == 0) {
                            context.getRl_delete().setEnabled(false);
                        } else {
                            context.getRl_delete().setEnabled(true);
                        }
                        // Shows the selection size in parentheses, e.g. "(2)" after two rows are
                        // checked.
                        context.getTv_delete_number().setText("(" + deleteItems.size() + ")");
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Every id added through the row checkboxes goes through this method.
     */
    protected void addDeteleItem(String id) {
        deleteItems.add(id);
    }

    /**
     * Applies the current night or day style: title color, divider image, a progress background
     * matched to the ring's current state, and the row background.
     */
    private static void initStyle(ViewHolder holder, View convertView, int position) {
        StyleManager.getInstance().setItemTitleTextColor(holder.mTitle);
        if (StyleManager.getInstance().isNightMode()) {
            holder.mLine.setImageResource(R.drawable.listen_list_line_night);
        } else {
            holder.mLine.setImageResource(R.drawable.listen_list_line);
        }
        holder.mProgress.changeBackground(holder.mProgress.getState());

        StyleManager.getInstance().setBackgound(convertView);
    }

    /**
     * Looks up the row's views once and stores the holder as the view's tag, which getView checks
     * when a view is reused.
     */
    private static void initView(ViewHolder holder, View convertView, int position) {
        holder.mImage = (MyImageView) convertView
                .findViewById(R.id.base_type_audio8_image);
        holder.mProgress = (DonutProgress) convertView
                .findViewById(R.id.base_type_audio8_progress);
        holder.mplayTime = (TextView) convertView
                .findViewById(R.id.base_type_audio8_time);
        holder.mLine = (ImageView) convertView
                .findViewById(R.id.iv_line);
        holder.mTitle = (TextView) convertView
                .findViewById(R.id.base_type_audio8_title);
        holder.cb_delete = (CheckBox) convertView.findViewById(R.id.cb_ting_delet);
        convertView.setTag(holder);
    }

    /**
     * Caches the row's child views; initView fills mImage, mLine, mProgress, mTitle, mplayTime and
     * cb_delete.
     */
    class ViewHolder {
        MyImageView mImage;
        ImageView mLine;
        DonutProgress mProgress;
        TextView mTitle;
        TextView mplayTime;
        RelativeLayout mLayout;
        LinearLayout mAudiolayout;
        View line;
        CollectView mCollect;
        ShareButton mShare;
        TextView mTv_tag;
        TextView mTv_name;
        View mDivider1;
        RelativeLayout mLayout_parent;
        CheckBox cb_delete;
    }

    /**
     * 进入编辑模式
     */
    public void inEditMode() {
        // Clearing before the redraw makes every row come back unchecked with its checkbox
        // visible.
        deleteItems.clear();
        isEditMode = true;
        notifyDataSetChanged();
    }

    /**
     * 进入正常模式
     */
    public void inNormalMode() {
        // The selection is dropped on leaving edit mode, so ids checked earlier do not carry over
        // to the next edit session.
        deleteItems.clear();
        isEditMode = false;
        notifyDataSetChanged();
    }


    /**
     * 全选操作
     */
    public void selectAll() {
        // Adds the first GroupData id of every group; the redraw then restores each checkbox as
        // checked from deleteItems.
        for (NewsGroup newsGroup : list) {
            final GroupData item = newsGroup.getGroup_data().get(0);
            deleteItems.add(item.getId());
        }
        notifyDataSetChanged();
        // Updates only the count label, leaving the activity's select-all box and delete button
        // unchanged.
        context.getTv_delete_number().setText("(" + deleteItems.size() + ")");
    }


    /**
     * 全不选择
     */
    public void unselectAll() {
        // Empties the selection so every row redraws unchecked and the label reads "(0)".
        deleteItems.clear();
        notifyDataSetChanged();
        context.getTv_delete_number().setText("(" + deleteItems.size() + ")");
    }

    /**
     * 替换数据并刷新
     */
    public void setRefreshData(ArrayList<NewsGroup> list) {
        // Swaps the list reference and redraws; ids already in deleteItems are kept.
        this.list = list;
        notifyDataSetChanged();
    }

}

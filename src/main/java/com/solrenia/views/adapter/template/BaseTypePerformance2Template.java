/*
 * Builds or recycles a list row for a "performance_2" item and fills it from the first GroupData
 * of the news group, in the same way as the basic news row. On top of that, it looks at the
 * neighbouring entries in the adapter's data list to decide which background and divider views to
 * show. Consecutive "performance_2" rows are drawn as one connected block this way. View lookup
 * happens once per inflated row in initView, with the holder stored in the view's tag. Colours are
 * applied on every bind by initStyle. The click handling either logs an advert click or starts
 * audio playback before NewsListItemClickListener handles the click.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.AudioUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;
import com.solrenia.views.listener.NewsListItemClickListener;
import com.solrenia.views.listener.OnPreClickListener;

import java.util.ArrayList;
import java.util.List;

/*************************************************
 * 这个是赏点图说-
 * 
 *  
 *                     
 *     ____________________________    
 *    |-----------------------------
 * O  |                             |
 *    |  标题                        |
 *    |                             |   
 *    |  时间                   评论   |
 *    |  TAG标签                  参与  |
 *    |  参与时间                      |
 *    |                             |
 *    |_____________________________|     
 * O  |-----------------------------
 *    |                             |
 *    |  标题                        |
 *    |                             |   
 *    |  时间                   评论   |
 *    |  TAG标签                  参与  |
 *    |  参与时间                      |
 *    |_____________________________|                     
 * O
 */
public class BaseTypePerformance2Template {

    /**
     * datas and position are the adapter's full list and this row's index in it. They are needed
     * because this row's look depends on the view_type of the entries directly before and after
     * it.
     */
    public static View getView(View convertView, final NewsGroup newsGroup, LayoutInflater inflater, 
            boolean  isOnlyWifi, final Context context, ArrayList<NewsGroup> datas, int position){
        
        AdapterUtils.BaseTypePerformance2ViewHolder mBaseTypeNewsViewHolder;
        
        // With no recycled row, the performance2 layout is inflated and initView fills and tags a
        // new holder.
        if(convertView == null){
            mBaseTypeNewsViewHolder = new AdapterUtils.BaseTypePerformance2ViewHolder();
            convertView = inflater.inflate(R.layout.template_base_type_performance2, null);
            initView(mBaseTypeNewsViewHolder, convertView);
        }else{
            Object holder = convertView.getTag();
            // A recycled row from another template carries a different holder type; such a row is
            // dropped and a new one inflated rather than cast.
            if(holder instanceof AdapterUtils.BaseTypePerformance2ViewHolder){
                //缓存
                mBaseTypeNewsViewHolder = (AdapterUtils.BaseTypePerformance2ViewHolder) holder;
            }else{
                //这个是布局不是那个布局的缓存，比如应该是加载IMG，但是加载了纯文本的布局，就重塑ItemView
                mBaseTypeNewsViewHolder = new AdapterUtils.BaseTypePerformance2ViewHolder();
                convertView = inflater.inflate(R.layout.template_base_type_performance2, null);
                initView(mBaseTypeNewsViewHolder, convertView);
            }
        }
        // initStyle runs on every bind so text colours and the video icon follow the current
        // StyleManager state even on recycled rows.
        initStyle(mBaseTypeNewsViewHolder, convertView);
        
        // A null group or an empty group_data list leaves the row styled but without new content,
        // neighbour handling or click listener.
        if(newsGroup != null){
            List<GroupData> list = newsGroup.getGroup_data();
            if(CheckUtils.isNoEmptyList(list)){
                // Only the first GroupData entry is displayed, and only the first entry of each
                // neighbour is checked further down.
                final GroupData groupData = list.get(0);
                String title = groupData.getShort_title();
                String comment_count = groupData.getComment_count();
                // Left empty when there is no image list, which hides the image container below.
                String img_url = "";
                if(CheckUtils.isNoEmptyList(groupData.getImage())){
                    img_url = groupData.getImage().get(0);
                }
                String tag = groupData.getTags();
                String type = groupData.getView_type();
                String time = groupData.getMedias_times();
                String date = groupData.getNews_timestamp();
                String json_count = groupData.getJoin_count();
                String startDate = groupData.getStart_date();
                String endDate = groupData.getEnd_date();
                String show_time = groupData.getShow_time();
                String show_joins = groupData.getShow_joins();
                
                AdapterUtils.showTitleView(mBaseTypeNewsViewHolder.mTitle, title, null);

                AdapterUtils.showCommentCountView(comment_count, mBaseTypeNewsViewHolder.mComment_count);
                
                AdapterUtils.showTagView(tag,  mBaseTypeNewsViewHolder.mTag);

                AdapterUtils.showDateView(date, mBaseTypeNewsViewHolder.mDate, show_time);

                AdapterUtils.showJoinCountView(json_count, mBaseTypeNewsViewHolder.mJoin_count, show_joins);
                
                AdapterUtils.showStartEndTime(startDate, endDate, mBaseTypeNewsViewHolder.mStart_time);

                AdapterUtils.showTypeView(mBaseTypeNewsViewHolder.mImg_audio, mBaseTypeNewsViewHolder.mImg_video, mBaseTypeNewsViewHolder.mAudio_time_tv, mBaseTypeNewsViewHolder.mImg_layout, type);

                boolean isMedia = false;
                if(isMedia){
                    mBaseTypeNewsViewHolder.mAudio_time_tv.setText(time);
                }else{
                    mBaseTypeNewsViewHolder.mAudio_time_tv.setVisibility(View.GONE);
                }

                // An empty URL hides the whole image container; otherwise loading is subject to
                // App.isOnlyWifiForList.
                if(TextUtils.isEmpty(img_url)){
                    mBaseTypeNewsViewHolder.mImg_layout.setVisibility(View.GONE);
                }else{
                    ImageUtils.loadBitmapOnlyWifi(img_url, mBaseTypeNewsViewHolder.mImg, App.isOnlyWifiForList, 0);
                }
                
                // 相邻条目同为 performance_2 时隐藏上下背景，连成一组
                try {
                    MLog.s("BaseTypePerformance2Template:11111");
                    // Neighbour checks run only when the adapter list is non-empty; the try block
                    // also catches any index or null errors from reading neighbours.
                    if(CheckUtils.isNoEmptyList(datas)){
                        MLog.s("BaseTypePerformance2Template:2222");
                        // For position 0 there is no previous row, so the top background is shown
                        // and the row starts a new block.
                        if(position >= 1){
                            MLog.s("BaseTypePerformance2Template:333");
                            // A previous neighbour with an empty group_data list is skipped,
                            // leaving mView_bg visible or hidden as it already was.
                            if(CheckUtils.isNoEmptyList(datas.get(position-1).getGroup_data())){
                                MLog.s("BaseTypePerformance2Template:4444");
                                // If the row above is also "performance_2", the top background is
                                // hidden so the two rows join. Example: view types [news,
                                // performance_2, performance_2]; at position 2 the previous type
                                // matches, so mView_bg is hidden, while at position 1 it stays
                                // visible.
                                if("performance_2".equals(datas.get(position-1).getGroup_data().get(0).getView_type())){
                                    mBaseTypeNewsViewHolder.mView_bg.setVisibility(View.GONE);
                                    MLog.s("BaseTypePerformance2Template:5555");
                                }else{
                                    MLog.s("BaseTypePerformance2Template:6666");
                                    mBaseTypeNewsViewHolder.mView_bg.setVisibility(View.VISIBLE);
                                }
                            }
                        }else{
                            // Position 0 always shows the top background, marking the start of a
                            // group.
                            mBaseTypeNewsViewHolder.mView_bg.setVisibility(View.VISIBLE);
                            MLog.s("BaseTypePerformance2Template:7777");
                        }

                        // The next index exists only when position is at most datas.size() - 2.
                        // For a list of 5, positions 0 to 3 check their next neighbour, and
                        // position 4, the last, skips this block.
                        if(position <= datas.size() - 2){
                            MLog.s("BaseTypePerformance2Template:8888");
                            if(CheckUtils.isNoEmptyList(datas.get(position+1).getGroup_data())){
                                MLog.s("BaseTypePerformance2Template:9999");
                                // If the next row is also "performance_2", the bottom background
                                // is hidden and the second divider shown, so the block continues
                                // downward.
                                if("performance_2".equals(datas.get(position+1).getGroup_data().get(0).getView_type())){
                                    mBaseTypeNewsViewHolder.mView_bg1.setVisibility(View.GONE);
                                    MLog.s("BaseTypePerformance2Template:xxxx");
                                    mBaseTypeNewsViewHolder.mLine2.setVisibility(View.VISIBLE);
                                }else{
                                    // A next row of another type ends the block: the bottom
                                    // background shows and the second divider is hidden.
                                    mBaseTypeNewsViewHolder.mView_bg1.setVisibility(View.VISIBLE);
                                    MLog.s("BaseTypePerformance2Template:cccc");
                                    mBaseTypeNewsViewHolder.mLine2.setVisibility(View.GONE);
                                }
                            }

                        }
                    }
                    
                } catch (Exception e) {
                    // Any exception during the neighbour checks is only printed. Binding then
                    // continues, so the click listener is still set.
                    e.printStackTrace();
                }
                
                // "advert_2" items log an advert "CLICK" event with the click time in milliseconds
                // before the shared click handling runs.
                if("advert_2".equals(groupData.getView_type())){
                    convertView.setOnClickListener(new NewsListItemClickListener(context, groupData, new OnPreClickListener() {
                        @Override
                        public void onPreClick(View v) {
                                StatisticUtils.setAdvertDb("AD", groupData.getId(), groupData.getShort_title(), System.currentTimeMillis() + "", "CLICK", "3");
                        }
                    }));
                }else{
                    convertView.setOnClickListener(new NewsListItemClickListener(context, groupData, new OnPreClickListener() {
                        @Override
                        public void onPreClick(View v) {
                            // For "audio" items, the player's list is replaced with this one track
                            // and playback starts at index 0. The refresh must come first so that
                            // index 0 is this track.
                            if(groupData.getType().equals("audio")){
                                Music music = AudioUtils.getMusic(groupData);
                                ArrayList<Music> musics = new ArrayList<Music>();
                                musics.add(music);
                                DDAudioManager.getInstance(App.getInstance()).reFreshMusicList(musics);
                                DDAudioManager.getInstance(App.getInstance()).playByPosition(0);
                            }
                        }
                    }));
                }
            }
        }
        
        return convertView;
    }
    
    /**
     * Applies only text colours and the video icon; unlike the basic news row, no divider or row
     * background is set here, leaving the layout's own background views to the neighbour logic.
     */
    private static void initStyle(AdapterUtils.BaseTypePerformance2ViewHolder mBaseTypeNewsViewHolder, View convertView) {
        
        StyleManager.getInstance().setItemTitleTextColor(mBaseTypeNewsViewHolder.mTitle);
        StyleManager.getInstance().setItemCommentnumTextColor(mBaseTypeNewsViewHolder.mComment_count);
        StyleManager.getInstance().setItemDateTextColor(mBaseTypeNewsViewHolder.mDate);
        StyleManager.getInstance().setItemTagTextColor(mBaseTypeNewsViewHolder.mTag);
        
        if(StyleManager.getInstance().isNightMode()){
            mBaseTypeNewsViewHolder.mImg_video.setImageResource(R.drawable.list_news_video);
        }else{
            mBaseTypeNewsViewHolder.mImg_video.setImageResource(R.drawable.list_news_video);
        }
    }

    /**
     * 把 findviewById 放到一个方法
     */
    private static void initView(AdapterUtils.BaseTypePerformance2ViewHolder mBaseTypeNewsViewHolder, View convertView) {
        // Runs once per inflated row and stores every looked-up view in the holder, which is then
        // set as the row's tag for reuse.
        mBaseTypeNewsViewHolder.mPaernt_layout = (RelativeLayout) convertView.findViewById(R.id.paernt_layout);
        mBaseTypeNewsViewHolder.mImg_layout = (RelativeLayout) convertView.findViewById(R.id.img_layout);
        mBaseTypeNewsViewHolder.mImg = (ImageView)convertView.findViewById(R.id.img);
        mBaseTypeNewsViewHolder.mImg_audio = (ImageView) convertView.findViewById(R.id.img_audio);
        mBaseTypeNewsViewHolder.mImg_video = (ImageView) convertView.findViewById(R.id.img_video);
        mBaseTypeNewsViewHolder.mAudio_time_tv = (TextView) convertView.findViewById(R.id.audio_time_tv);
        
        mBaseTypeNewsViewHolder.mTitle = (TextView)convertView.findViewById(R.id.title);
        
        mBaseTypeNewsViewHolder.mButtom_parent_layout = (RelativeLayout) convertView.findViewById(R.id.buttom_parent_layout);
        mBaseTypeNewsViewHolder.mButtom_group_layout = (LinearLayout)convertView.findViewById(R.id.buttom_group_layout);
        mBaseTypeNewsViewHolder.mTag = (TextView)convertView.findViewById(R.id.tag);
        mBaseTypeNewsViewHolder.mStart_time = (TextView) convertView.findViewById(R.id.start_time);
        mBaseTypeNewsViewHolder.mJoin_count = (TextView) convertView.findViewById(R.id.join_count);
        mBaseTypeNewsViewHolder.mDate = (TextView)convertView.findViewById(R.id.date);
        mBaseTypeNewsViewHolder.mComment_count = (TextView)convertView.findViewById(R.id.comment_count);
        mBaseTypeNewsViewHolder.mLine = (View)convertView.findViewById(R.id.line);
        
        // These four views are the ones the neighbour logic toggles to join or separate
        // consecutive "performance_2" rows.
        mBaseTypeNewsViewHolder.mDot_view = (View)convertView.findViewById(R.id.dot_view);
        mBaseTypeNewsViewHolder.mView_bg = (View)convertView.findViewById(R.id.view_bg);
        mBaseTypeNewsViewHolder.mView_bg1 = (View)convertView.findViewById(R.id.view_bg1);
        mBaseTypeNewsViewHolder.mLine2 = (View)convertView.findViewById(R.id.line2);

        //设置缓存
        convertView.setTag(mBaseTypeNewsViewHolder);
    }
}

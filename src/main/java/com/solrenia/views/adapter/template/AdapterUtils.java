/*
 * Helpers that fill list-item views from an item's string fields: most static methods take raw
 * values such as flags, counts, times and tags along with target views, then set text, visibility,
 * colours or drawables, often hiding the view when the value is empty or "0". The nested static
 * classes have no methods and only hold references to the views of one item layout. Resources come
 * from the App singleton and styling from StyleManager. Times and counts pass through TimeUtils,
 * StringUtils or CommonUtils before display. Donation counts are zero-padded by formatMyCount and
 * then drawn one digit per TextView.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.utils.MLog;
import com.solrenia.utils.StringUtils;
import com.solrenia.utils.TimeUtils;
import com.solrenia.views.R;
import com.solrenia.views.widget.AudioPlayerView;
import com.solrenia.views.widget.CollectView;
import com.solrenia.views.widget.DonutProgress;
import com.solrenia.views.widget.HelpButton;
import com.solrenia.views.widget.MyImageView;
import com.solrenia.views.widget.NavigationCardViewTest;
import com.solrenia.views.widget.ShareButton;
import com.solrenia.views.widget.ShareDialog;
import com.solrenia.views.widget.TwoTipTwoBtnDialog;
import com.solrenia.views.widget.cycleviewpager.CycleViewPager;
import com.solrenia.views.widget.cycleviewpager.CycleViewPager2;

/**
 * Has no static fields, so calls share nothing except the App singleton's resources and
 * StyleManager's state; every public helper can be called on its own, in any order.
 */
public class AdapterUtils {

    /**
     * "title_style1" limits the title to one line and ends it with an ellipsis; any other style,
     * including null (equals on a literal returns false), allows wrapping. Both branches set
     * singleLine explicitly, so a view that was styled one way earlier does not keep that setting.
     */
    public static void showTitleView(String titleStyle,String title,TextView titleView){
        if("title_style1".equals(titleStyle)){
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
        }else{
            titleView.setSingleLine(false);
        }
        titleView.setText(title);
    }
    /**
     * Each holder below only stores view references so the item's views need not be looked up
     * again; all fields start as null until they are assigned.
     */
    static class ViewHolder {
        ViewPager mViewPager;
        TextView mTitle;
        TextView countTv;
        TextView currentTv;
        LinearLayout mTipGroupLayout;
        ImageView mStatusFlag;
        View divid_line;
        RelativeLayout mMasklayout;
    }

    static class BaseType2ViewHolder{
        TextView mTitle;
        TextView mSource;
        TextView mCount;
        TextView mDate;
        TextView mDesc;
        ImageView backImg;
        ImageView mTag;
        RelativeLayout layout;
        ImageView mAmplitude;
        ImageView mVideoPic;
        TextView mTime;
        ImageView mAudioPic;
        RelativeLayout mImgLayout;
        Layout mTimeBg;
        TextView mFlag;
        ImageView base_type2_img_layout_P;
        View view_bg;
        View divid_line;
    }
    
    static class BaseTypeSubjectViewHolder{
        TextView mTv_title;
        TextView mTag;
        TextView mTv_comment;
        ImageView mIv_image;
        View mLine;
    }
    
    static class BaseTypeFocusViewHolder{
        ViewPager mViewPager;
        TextView mTitle;
        TextView mStatusFlag;
        TextView countTv;
        TextView currentTv;
        LinearLayout mTipGroupLayout;
        RelativeLayout mMasklayout;
    }
    
    static class BaseTypeFocusViewHolder2{
        CycleViewPager mViewPager;
        LinearLayout ll_focus_bottom;
        TextView tv_focus_bottom_title;
        View vline;
        ImageView iv_big_focus;
        RelativeLayout rl_focus;
        View mAsk_tab;
        RelativeLayout mAsk_tab_asking;
        RelativeLayout mAsk_tab_local;
        TextView mAsk_tv_asking;
        TextView mAsk_tv_local;
        NavigationCardViewTest mNavigationCardViewTest;
    }

    static class BaseTypeImg1ViewHolder{
        ImageView mIv_1;
        ImageView mIv_2;
        TextView mTag;
        TextView mTv_title;
        TextView mTv_comment_count;
        View mLine;
    }

    static class BaseTypeVideo4ViewHolder{
        TextView tvTitle;
        TextView tvTime;
        View time_lay;
        CollectView collect;
        ShareButton share;
        RelativeLayout rLayout;
        LinearLayout layout;
        MyImageView myImg;
        ImageView  down;
        RelativeLayout down_lay;
        ProgressBar mProgressBar;
        ImageView downloading;
        ImageView tag_img;
        ImageView videoPic;
        TextView tag;
        TextView mComment_count;
        View bgView;
        ImageView videoPlay;
        View mLine;
    }

    static class BaseTypeAdvert4ViewHolder{
        RelativeLayout mAdvert;
        ImageView mImg;
        TextView mTag;
        View mLine;
    }

    static class BaseTypeAdvert3ViewHolder{
        RelativeLayout mTitle_layout;
        TextView mTitle;
        TextView mTag;
        TextView mComment_count;
        RelativeLayout mImg_layout;
        MyImageView mImg;
        View mLine;
    }

    static class BaseTypeNewsViewHolder{
        RelativeLayout mPaernt_layout;
        TextView mTitle;
        TextView mTag;
        TextView mComment_count;
        RelativeLayout mImg_layout;
        ImageView mImg_audio;
        ImageView mImg_video;
        ImageView mImg;
        TextView mDate;
        TextView mJoin_count;
        TextView mStart_time;
        TextView mAudio_time_tv;
        LinearLayout mButtom_group_layout;
        RelativeLayout mButtom_parent_layout;
        View mLine;
    }
    
    static class BaseTypePerformanceViewHolder{
        RelativeLayout mLayout1;
        TextView mTv_title;
        TextView mTag;
        TextView mAddress;
        ImageView mIv_image;
        ImageView mPhone_btn;
        TextView mPrices;
        TextView mStatus;
        RelativeLayout mImg_layout;
        View mLine;
    }

    static class BaseTypeGovViewHolder{
        RelativeLayout mTitle_layout;
        TextView mTitle;
        TextView mSource;
        TextView mGovsub;
        TextView mTag;
        TextView mComment_count;
        RelativeLayout mImg_layout;
        ImageView mImg;
        ImageView mImg_layout_p;
        LinearLayout mButtom_group_layout;
        View mLine;
    }

    static class GroupStyle2ViewHolder{
        ImageView iv_1;
        ImageView iv_2;
        View divid_line;
        View view_bg;
        TextView pageName;
        View view_bg2;
        View bottom_line;
    }

    static class BaseTypeFlashesViewHolder{
        RelativeLayout mTitle_layout;
        TextView mTitle;
        ImageView mFlash_txt;
        RelativeLayout mFlash_layout;
        View mLine;
    }

    static class BaseTypeAboutImgViewHolder{
        ImageView img0;
        TextView title0;
        TextView mImg_count;
        View view_bg;
        View bg_lay2;
        View bg_lay3;
        View view1;
    }
    static class BaseTypeAboutVideoViewHolder{
        RelativeLayout mLay0;
        RelativeLayout mImg_lay0;
        ImageView mImg0;
        TextView mTitle0;
        TextView mTime;
        ImageView mVideo_icon;
        View view_bg;
        View bg_lay2;
        View bg_lay3;
        View view1;
        View line;
        View line2;
    }

    static class BaseTypePerformance2ViewHolder{
        RelativeLayout mPaernt_layout;
        TextView mTitle;
        TextView mTag;
        TextView mComment_count;
        RelativeLayout mImg_layout;
        ImageView mImg_audio;
        ImageView mImg_video;
        ImageView mImg;
        TextView mDate;
        TextView mJoin_count;
        TextView mStart_time;
        TextView mAudio_time_tv;
        LinearLayout mButtom_group_layout;
        RelativeLayout mButtom_parent_layout;
        View mLine;
        View mLine2;
        View mView_bg;
        View mView_bg1;
        View mDot_view;
    }
    static class PicsTypeViewHolder{
        TextView title;
        TextView imgCounts;
        TextView description;
        TextView commentCount;
        LinearLayout imgsLayout;
        View view_bg;
        View line;
        View line_1;
        View _count_bg;
        ImageView iv_count;
        View line_2;
        View line2;
    }

    static class BaseTypeLocalAreaViewHolder{
        RelativeLayout mPic1_type3_top_layout;
        CycleViewPager2 mViewPager;
        RelativeLayout mCity_lay;
        TextView mCity_tv;
        View mLine1;
        View mView_bg;
    }

    static class BaseTypeAsk2ViewHolder{
        TextView mTitle;
        View view_bg;
        TextView mReplay;
        TextView mDate;
        TextView mReplyCount;
        TextView mGovName;
        TextView mCommCount;
        TextView mType;
        ImageView mHeadPic;
        ImageView base_type8_line1;
        ImageView base_type8_line2;
        ImageView base_type8_line3;
        RelativeLayout mGovLayout;
        View ask_item_line;
        TextView base_type8_type;
        TextView base_type8_gover;
        View ask_item_line2;
        View ask_item_line3;
        View ask_item_line4;
        View ask_item_line5;
        View ask_item_divid_line;
        View ask_item_line6;
    }

    static class BaseTypeGroup3ViewHolder{
        /**
         * Each array has four fixed slots (indices 0 to 3); a slot stays null until a view is
         * stored in it.
         */
        TextView[] mTitle=new TextView[4];
        TextView[] mplayTime=new TextView[4];
        DonutProgress[] mProgress=new DonutProgress[4];
        RelativeLayout[] mLayout=new RelativeLayout[4];
        MyImageView[] mImage=new MyImageView[4];
        ImageView[] mLine=new ImageView[4];
        View[] line=new View[4];
        TextView tv_changeGroup;
        AudioPlayerView mAudioPlayer;
        View singleView1;
        View singleView2;
        View singleView3;
        View singleView4;
        View view_divider;
    }
    /**
     * Besides views, this holder keeps a ShareDialog and a TwoTipTwoBtnDialog, so those dialog
     * objects last as long as the holder does.
     */
    static class MyQuestionViewHolder{
        TextView mQuestionTitle,mReply,mReplyCount,mReturnCode;
        Button mAction1,mAction2,mAction3,mAction4;
        LinearLayout mActionLayout;
        ImageView mStatus,iv_praise;
        ShareDialog mShareDialog;
        TwoTipTwoBtnDialog mTipDialog;
        LinearLayout ll_praise;
        View line3;
        TextView tv_praise;
        RelativeLayout mParent;
        View mDivider2;
    }

    /**
     * Public, with three public fields, so code outside this package can reach the download
     * controls and the go-ahead checkbox; the remaining fields are package-private.
     */
    public static class BaseTypeAudioPlayerViewHolder{
        CheckBox playOrstop;
        TextView tv_time;
        SeekBar seekBar;
        ImageView btn_previous,btn_next;
        TextView mListen_player_title;
        public CheckBox cb_go_ahead;
        public ImageView btn_download;
        public TextView tv_download;
        MyImageView mIv_image;

        AudioPlayerView mPlayerView;

        View view_bg;
    }

    static class BaseTypeGroup4ViewHolder{
        LinearLayout ll_other;
        View view1,view2,view3;
    }

    static class BaseTypeHelp1ViewHolder{
        RelativeLayout mLayout_1;
        ImageView mIv_image;
        TextView mTv_title;
        TextView mTv_des;
        TextView mTv_donation;
        HelpButton mIv_help;
        ImageView mIv_help_love;
        LinearLayout peopleNum;
        TextView num_before;
        TextView num_after;
        RelativeLayout rl_number;
        TextView tv_number;
        ImageView iv_status;
        View mLine;
    }
    static class BaseTypeHelp2ViewHolder{
        RelativeLayout mLayout_1;
        ImageView mIv_image,mIv_help_love,mIv_recom;
        TextView mTv_title,mTv_des,mTv_donation,mTag;
        HelpButton mIv_help;
        LinearLayout peopleNum;
        TextView num_before;
        TextView num_after;
        RelativeLayout rl_number;
        View mLine;
        TextView tv_number;
        TextView tv_status;
        View view_divider;
    }
    static class BaseTypeHelp3Viewholder{
        TextView mTitle,mDes,mPraise_count;
        ImageView mImg;
        ImageView mIv_help_love,mImg_praise;
        HelpButton mIv_help;
        RelativeLayout mPraise_lay;
        View mLine,mVline;
    }
    
    static class BaseTypeAsk1ViewHolder{
        RelativeLayout mLayout1;
        TextView mTv_title;
        TextView mTv_name;
        TextView mTv_subTitle1;
        ImageView mIv_left_icons;
        ImageView mIv_like;
        TextView mTv_like_num;
        View mDivider1;
        ShareButton mIv_share;
        TextView mTv_tag;
        View mLine;
        View view_line;
    }
    
    static class BaseTypeLiveAndInterViewViewHolder{
        RelativeLayout mLayout1;
        TextView mTv_title;
        TextView mTv_name;
        TextView mTv_comment;
        ImageView mIv_left_icons;
        ShareButton mIv_share;
        CollectView mIv_collect;
        TextView mTv_time;
        TextView mTv_tag;
        View mLine;
        LinearLayout ll_join;
        TextView tv_join,tv_join_p;
        View mDivider1;
        View view_line;
        TextView mTv_subTitle1;
        TextView mTv_subTitle2;
    }

    static class BaseTypeFocusAudioViewHolder{
        MyImageView mIv_image;
        DonutProgress mView_progress;
        TextView mTv_time;
        ImageView mline;
        TextView mIv_date;
    }

    static class BaseTypeAudio2ViewHolder{
        View mLine;
        TextView mTv_time,mTv_name,mTv_tag;
        TextView mTv_title;
        ImageView mIv_left_icons;
        ImageView mIv_line;
        CollectView mCollect;
        ShareButton mShare;
        DonutProgress mView_progress;
        View mDivider1;
        RelativeLayout mLayout_parent;
        View view_line;
    }

    static class BaseTypeSurveyViewHolder{
        View mLine;
        TextView mTitle;
        CollectView mIv_collect;
        ShareButton mIv_share;
        ImageView mIcon_no;
        ImageView mIcon_yes;
        View mLine1;
        TextView mJoin_count;
        TextView mYes_p,mNo_p;
        ProgressBar mSeek_bar;
        TextView mTag;
        LinearLayout mConvertview_lay;
        View mMiddle;
    }

    /**
     * Only show_time "1" shows a date. The raw time string is formatted by
     * TimeUtils.formatNewsTime, and any exception from that step is logged, leaving the view as it
     * was before the call.
     */
    public static void showDateView(String time,TextView dateView,String show_time){
            try {
                if("1".equals(show_time)){
                    dateView.setVisibility(View.VISIBLE);
                    String strTime = TimeUtils.formatNewsTime(time);
                    dateView.setText(strTime);
                }else{
					// Clears the text but leaves the visibility set by the caller or by an earlier
					// call.
					dateView.setText("");
				}
            } catch (Exception e) {
                MLog.printStackTrace(e);
            }

    }
    
    /**
     * Both times must be non-empty, and the formatted range must also be non-empty, for the label
     * to be shown; otherwise it is GONE. The raw inputs are logged first.
     */
    public static void showStartEndTime(String stime,String etime ,TextView startTv){
        MLog.s("showStartEndTime:startTime="+stime);
        MLog.s("showStartEndTime:endTime="+etime);
       if(CheckUtils.isNoEmptyStr(stime)&&CheckUtils.isNoEmptyStr(etime)){
           String time=TimeUtils.formatStatEndTime(stime, etime);
           if(CheckUtils.isNoEmptyStr(time)){
               startTv.setText(time);
               // The background comes from a substring test: the "开始" text gives the red tag
               // colour, and the "结束" text gives green. The first test wins if both occur. If
               // neither occurs, the background keeps whatever colour it had before.
               if(time.contains("开始")){
                   startTv.setBackgroundColor(App.getInstance().getResources().getColor(R.color.tag_red));
               }else if(time.contains("结束")){
                   startTv.setBackgroundColor(App.getInstance().getResources().getColor(R.color.tag_green));
               }
               startTv.setVisibility(View.VISIBLE);
           }else{
               startTv.setVisibility(View.GONE);
           }
        }else{
            startTv.setVisibility(View.GONE);
        }
        
    }
    
    /**
     * 设置评论数显示
     * @param comment_count
     */
    public static void showCommentCountView(String comment_count,TextView countView){
      // The test is made on the formatted value, so the view is hidden when formatting yields an
      // empty string or exactly "0".
      String s =StringUtils.formatCommentCount(comment_count);
      if(CheckUtils.isNoEmptyStr(s)&&!"0".equals(s)){
          Drawable drawable= App.getInstance().getResources().getDrawable(R.drawable.news_comment_icon);
          // Scales the icon to 4/5 of its minimum size with integer division; for example, 30x30
          // becomes 24x24 and 25 becomes 20. setCompoundDrawables draws using bounds that are
          // already set, so this call must come first.
          drawable.setBounds(0, 0, drawable.getMinimumWidth()*4/5, drawable.getMinimumHeight()*4/5);
          countView.setCompoundDrawables(drawable, null, null, null);
          countView.setCompoundDrawablePadding(App.getInstance().getResources().getDimensionPixelSize(R.dimen.news_comment_dawable_padding));
          countView.setGravity(Gravity.CENTER);
          countView.setVisibility(View.VISIBLE);
          countView.setText(""+s);
      }else{
          countView.setVisibility(View.GONE);
      }
    }
    /**
     * 显示参与度数量
     * @param join_count
     * @param joinView
     */
    public static void showJoinCountView(String join_count,ViewGroup layout,TextView joinView){
        // Toggles the surrounding container rather than joinView itself, so a label or icon inside
        // the layout disappears along with the number.
        if(CheckUtils.isNoEmptyStr(join_count)&&!"0".equals(join_count)){
            layout.setVisibility(View.VISIBLE);
            joinView.setText(""+join_count);
        }else{
            layout.setVisibility(View.GONE);
        }
    }
    /**
     * 专题是否显示参与度
     * @param join_count
     * @param joinView
     * @param show_joins
     */
    public static void showJoinCountView(String join_count,TextView joinView,String show_joins){
        // All three conditions must hold: a non-empty count, a count other than "0", and
        // show_joins exactly "1". Otherwise the label is hidden.
        if(CheckUtils.isNoEmptyStr(join_count)&&!"0".equals(join_count)&&"1".equals(show_joins)){
            joinView.setVisibility(View.VISIBLE);
            joinView.setText("参与  "+join_count);
        }else{
            joinView.setVisibility(View.GONE);
        }
    }
    /**
     * pk参与人数
     * @param join_count
     * @param joinView
     */
    public static void showPkJoinCountView(String join_count,TextView joinView){
        // The count string is used as given, followed by the join suffix; it is not reformatted.
        if(CheckUtils.isNoEmptyStr(join_count)&&!"0".equals(join_count)){
            joinView.setVisibility(View.VISIBLE);
            joinView.setText(join_count+"人参与");
        }else{
            joinView.setVisibility(View.GONE);
        }
    }
    public static void showStartEndView(String stat_time,String endTime,TextView joinView){

    }
    /**
     * 点赞数量
     * @param like_count
     * @param joinView
     */
    public static void showLikeView(String like_count,TextView joinView){
        // A count of "0" or an empty count hides the view; any other count is passed to
        // CommonUtils.getNumberFormat for display.
        if(CheckUtils.isNoEmptyStr(like_count)&&!"0".equals(like_count)){
            joinView.setVisibility(View.VISIBLE);
            joinView.setText(CommonUtils.getNumberFormat(like_count));
        }else{
            joinView.setVisibility(View.GONE);
        }
    }
    public static void showTagView(String tags,TextView tagView){
        if(CheckUtils.isNoEmptyStr(tags)){
            tagView.setVisibility(View.VISIBLE);
            // Only tags that contain the promotion text get StyleManager's advert colour. Other
            // tags keep whatever text colour the view already had.
            if (tags.contains("推广")){//如果tag为推广的时候，特写颜色
                StyleManager.getInstance().setAdvertItemTagTextColor(tagView);
            }
            tagView.setText(tags);
        }else{
            tagView.setVisibility(View.GONE);
        }
    }
    /**
     * Stacks the tag's characters vertically, one per line. imgsj is an optional companion image
     * that is shown or hidden along with the tag.
     */
    private static void  showVerticalTagView(String tags,TextView tagView,ImageView imgsj){
        try {
            if(CheckUtils.isNoEmptyStr(tags)){
                // A tag that contains "PK" anywhere is drawn as the icon_pk background, and its
                // text is cleared.
                if (tags.contains("PK")) {
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setBackgroundResource(R.drawable.icon_pk);
                    tagView.setText("");
                } else {
                    // Joins the characters with newlines and adds none after the last one; for
                    // example, "ABC" becomes "A\nB\nC".
                    char[] temp = tags.toCharArray();
                    tagView.setVisibility(View.VISIBLE);
                    String newTags = "";
                    for (int i = 0; i < temp.length; i++) {
                        newTags += temp[i];
                        if (i != temp.length - 1) {
                            newTags += "\n";
                        }
                    }
                    MLog.s("showVerticalTagView:newTags:" + newTags);
                    tagView.setText(newTags);
                }
                // imgsj is null when called through the public two-argument overload, so this
                // check is needed before touching it.
                if(imgsj!=null){
                    MLog.s("showVerticalTagView:imgsj:");
                    imgsj.setVisibility(View.VISIBLE);
                }
            }else{
                tagView.setVisibility(View.GONE);
                if(imgsj!=null){
                    imgsj.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void  showVerticalFocusTagView(String tags,TextView tagView,ImageView imgsj){
        // Keeps only the first two characters before stacking; for example, "ABCD" becomes "AB",
        // shown as "A\nB". Null, empty and short tags pass through unchanged, so an empty tag
        // still hides the views.
        if(CheckUtils.isNoEmptyStr(tags)&&tags.length()>2){
            tags=tags.substring(0, 2);
        }
        showVerticalTagView(tags, tagView, imgsj);
    }
    public static void  showVerticalTagView(String tags,TextView tagView){
        showVerticalTagView(tags, tagView, null);
    }
    /**
     * Both branches append a trailing newline to the text. Only viewType "test" adds the topic
     * prefix with its own colour.
     */
    public static void showTitleView(TextView titleView,String text,String viewType){
      if("test".equals(viewType)){
            String title="话题："+text+"\n";
            SpannableStringBuilder builder=new SpannableStringBuilder(title);
            ForegroundColorSpan span=new ForegroundColorSpan(Color.parseColor("#cc3333"));
            ForegroundColorSpan titleSpan=new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.list_news_title_color));
            // The prefix "话题：" is exactly three characters, so the span from 0 to 3 colours just
            // the prefix, and the second span covers the rest, including the newline.
            builder.setSpan(span, 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(titleSpan, 3, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(builder);
        }else{
            titleView.setText((text+"\n"));
        }
    }
    
    /**
     * Builds "dif：text", colours the first three characters with an accent and the rest with the
     * title colour, and picks the palette by night mode. Empty or null text hides the view.
     */
    public static void setDifText(TextView tvCharge,String text,String dif){
        if(!CheckUtils.isEmptyStr(text)){
            tvCharge.setVisibility(View.VISIBLE);
            String title = dif+"："+text;
            SpannableStringBuilder builder = new SpannableStringBuilder(title);
            if(StyleManager.getInstance().isNightMode()){
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#ea6d6c"));
                ForegroundColorSpan titleSpan = new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.night_item_title_text_color));
                // The three-character accent span fits a two-character dif plus the full-width
                // colon; for example, "AB：". With a longer dif, the tail of the label gets the
                // title colour.
                builder.setSpan(redSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(titleSpan, 3, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else {
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#ff6600"));
                ForegroundColorSpan titleSpan = new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.list_news_title_color));
                builder.setSpan(redSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(titleSpan, 3, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
                tvCharge.setText(builder);
        }else{
            tvCharge.setVisibility(View.GONE);
        }
    }
    
    /**
     * Sets up the image area and the media markers for an item type. It returns true only for
     * "audio_1", "video_1" and "video_3", the types that show a media time.
     */
    public static boolean showTypeView(ImageView audio,ImageView video,TextView mediaTimes,View imgLayout,String type){
        boolean isMedia=false;
        // "normal_1" hides only imgLayout and leaves the audio icon, the video icon and the time
        // in their previous states.
        if("normal_1".equals(type)){//无图模式
            imgLayout.setVisibility(View.GONE);
        }else if("normal_2".equals(type)){
            imgLayout.setVisibility(View.VISIBLE);
            video.setVisibility(View.GONE);
            audio.setVisibility(View.GONE);
            mediaTimes.setVisibility(View.GONE);
        }else if("audio_1".equals(type)){//闻音模式
            imgLayout.setVisibility(View.VISIBLE);
            video.setVisibility(View.GONE);
            audio.setVisibility(View.VISIBLE);
            mediaTimes.setVisibility(View.VISIBLE);
            isMedia=true;
        }else if("video_1".equals(type)||"video_3".equals(type)){
            imgLayout.setVisibility(View.VISIBLE);
            video.setVisibility(View.VISIBLE);
            audio.setVisibility(View.GONE);
            mediaTimes.setVisibility(View.VISIBLE);
            isMedia=true;
        }else{
            imgLayout.setVisibility(View.VISIBLE);
            video.setVisibility(View.GONE);
            audio.setVisibility(View.GONE);
            mediaTimes.setVisibility(View.GONE);
        }
        
        return isMedia;
    }

    /**
     * Draws the count as a row of single-digit TextViews with white text on small backgrounds.
     * status decides the colouring scheme.
     */
    public static void showDonateCountView(Context context,
            LinearLayout numsView, String loveCount,int status) {
        // Clears the digits from any earlier call, so binding the same layout again replaces the
        // number instead of appending to it.
        numsView.removeAllViews();
        // One LayoutParams instance with a 2dp left margin is shared by every digit view that this
        // call adds.
        LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(DeviceParameter.dip2px(context, 2), 0, 0, 0);
        // Pads to at least five digits; for example, "37" becomes "00037", which gives five
        // TextViews.
        String displayCount = formatMyCount(loveCount);
        int length = displayCount.length();
        for(int j=0;j<length;j++){
            char s = displayCount.charAt(j);
            TextView tv = new TextView(context);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            // With status 1, the last digit is red and the rest are grey; for example, "00037"
            // gives four grey boxes and a red "7". Any other status makes every digit red.
            if(1 == status){
                if(j==length-1){
                    //最后一个为红色背景
                    tv.setBackgroundResource(R.drawable.digital_red_bg);
                }else{
                    //前面的为灰色，字体为白色
                    tv.setBackgroundResource(R.drawable.digital_gry_bg);
                }
            }else{
                tv.setBackgroundResource(R.drawable.digital_red_bg);
            }
            
            tv.setGravity(Gravity.CENTER);
            tv.setText(String.valueOf(s));
            int space = DeviceParameter.dip2px(context, 3);
            tv.setPadding(space, 0, space, 0);
            // Turning off font padding keeps each digit box tight vertically around the glyph,
            // with only 3dp of horizontal padding.
            tv.setIncludeFontPadding(false);
            tv.setTextColor(context.getResources().getColor(R.color.white));
            tv.setLayoutParams(lp);
            numsView.addView(tv);
        }
    }
    
    /**
     * Same digit row as showDonateCountView with status 1: the last digit is always red and the
     * others grey.
     */
    public static void showDonateCountViewForClick(Context context,
            LinearLayout numsView, String loveCount) {
        numsView.removeAllViews();
        LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(DeviceParameter.dip2px(context, 2), 0, 0, 0);
        String displayCount = formatMyCount(loveCount);
        int length = displayCount.length();
        for(int j=0;j<length;j++){
            char s = displayCount.charAt(j);
            TextView tv = new TextView(context);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            if(j==length-1){
                //最后一个为红色背景
                tv.setBackgroundResource(R.drawable.digital_red_bg);
            }else{
                //前面的为灰色，字体为白色
                tv.setBackgroundResource(R.drawable.digital_gry_bg);
            }
            tv.setGravity(Gravity.CENTER);
            tv.setText(String.valueOf(s));
            int space = DeviceParameter.dip2px(context, 3);
            tv.setPadding(space, 0, space, 0);
            tv.setIncludeFontPadding(false);
            tv.setTextColor(context.getResources().getColor(R.color.white));
            tv.setLayoutParams(lp);
            numsView.addView(tv);
        }
    }

    /**
     * Left-pads with zeros to five characters; for example, "37" becomes "00037" and "" becomes
     * "00000". Strings of five or more characters, such as "123456", come back unchanged. A null
     * count throws NullPointerException at length().
     */
    public static String formatMyCount(String count){
        StringBuffer myCount = new StringBuffer("");
        if(count.length() < 5){
            int r = 5 - count.length();
            for (int i = 0; i < r; i++) {
                // append(int) adds the digit character "0", not a char with code 0.
                myCount.append(0);
            }
        }
        myCount.append(count);
        return myCount.toString();
    }
}

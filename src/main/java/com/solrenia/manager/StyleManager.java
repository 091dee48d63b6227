/*
 * Applies day or night colours, drawables and selector text colours to list items, tabs, dividers,
 * progress bars and other views. Each setter reads resources through
 * App.getInstance().getResources(), asks isNightMode which branch to take, and applies one of two
 * resource ids; the typed setters first switch on an int code declared just above them. The shared
 * instance comes from getInstance, and no other state is kept, so setters can be called in any
 * order and re-run on the same view to restyle it. The mode is also turned into a "1"/"0" URL
 * parameter, and default placeholder image ids and theme colours are resolved here.
 */
package com.solrenia.manager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.utils.HttpConnectionUtils;
import com.solrenia.utils.MLog;
import com.solrenia.views.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 该类主要为兼容日夜间模式更好的实现
 * 新闻页面 Home
 * 	 Tab 
 *   列表
 * 以及各内部页面
 */
public class StyleManager {
	/**
	 * Holds the single instance returned by getInstance; it stays null until the first call.
	 */
	public static StyleManager styleManager=null;
	public static StyleManager getInstance(){
		// The instance is created on first use and the same object is returned on every later
		// call.
		if(styleManager==null){
			styleManager=new StyleManager(); 
		}
		return styleManager;
	}
	
	/**************************************//**  ItemStyel   *************************************************/	 
	 public static final int BG_NEWS=0; 
	 /**
	  * bgType codes for setItemBackground(View, int), starting from BG_NEWS = 0 above and running
	  * to 14. Only their grouping in that switch decides the result, not their order.
	  */
	 public static final int BG_FLASH=1; 
	 public static final int BG_HELP3=2; 
	 public static final int BG_AUDIO2=3; 
	 public static final int BG_LIVE=4; 
	 public static final int BG_TOPIC=5; 
	 public static final int BG_IMG=6; 
	 public static final int BG_ABOUT=7; 
	 public static final int BG_COMMENT=8; 
	 public static final int BG_ASK=9;  
	 public static final int BG_ABOUT_IMG=10; 
	 /**
	  * Only this code gets a plain background colour instead of a drawable.
	  */
	 public static final int AUDIO_GROUP4=11; 
	 public static final int BG_HELP=12; 
	 public static final int BG_VIDEO=13; 
	 public static final int BG_ADVERT=14; 
	/**
	 * 设置Item背景
	 * @param view
	 * @param bgType
	 */
	public void setItemBackground(View view,int bgType) {
		// A null view is ignored. The codes fall into three groups. BG_NEWS, BG_ABOUT and any
		// unknown code reuse the single-argument overload (news drawable). AUDIO_GROUP4 sets a
		// flat colour. Every other listed code gets the flash drawable. For example, bgType 7
		// (BG_ABOUT) and bgType 99 both end up with list_news_bg in day mode, while 13 (BG_VIDEO)
		// gets list_flash_bg.
		if(view!=null){
			switch( bgType){
			case BG_NEWS:
			case BG_ABOUT:
				setItemBackground(view);
				break;
			case AUDIO_GROUP4:
				if(isNightMode()){
					view.setBackgroundColor(App.getInstance().getResources()
							.getColor(R.color.night_item_bg_color));
				}else{
					view.setBackgroundColor(App.getInstance().getResources()
							.getColor(R.color.day_item_bg_group_4_color));
				}
				break;
			case BG_FLASH:
			case BG_HELP3:
			case BG_AUDIO2:
			case BG_LIVE:	
			case BG_TOPIC:
			case BG_IMG:
			case BG_COMMENT:
			case BG_ASK:
			case BG_ABOUT_IMG:
			case BG_HELP:
			case BG_VIDEO:
			case BG_ADVERT:
				if(isNightMode()){
					view.setBackgroundDrawable(App.getInstance().getResources()
							.getDrawable(R.drawable.list_flash_bg_night));
				}else{
					view.setBackgroundDrawable(App.getInstance().getResources()
							.getDrawable(R.drawable.list_flash_bg));
				}
				break;
				// Unknown codes fall back to the same news-item background as BG_NEWS, so a bad
				// code never leaves the view unstyled.
				default:
					setItemBackground(view);
					break;
			}
		}
	}
	/**
	 * Every setter branches on this value. As written it returns false, so each method takes its
	 * day branch and getNightModeCode yields "0".
	 */
	public boolean isNightMode(){
		return false;
	}
	/**
	 * 设置Item背景
	 * @param view
	 */
	public void setItemBackground(View view) {
		// The news-list drawable is shared by BG_NEWS, BG_ABOUT and the default case of the
		// two-argument overload.
		if(view!=null){
			if(isNightMode()){
				view.setBackgroundDrawable(App.getInstance().getResources()
						.getDrawable(R.drawable.list_news_bg_night));
			}else{
				view.setBackgroundDrawable(App.getInstance().getResources()
						.getDrawable(R.drawable.list_news_bg));
			}
		}
	}
	/**
	 * 设置分隔线颜色
	 * @param view
	 */
	public int setItemDividLine(View view) {
		// Paints the whole view with the divider colour, so it is meant for a thin separator view.
		// The return value is 0 in every case and carries no result.
		if(view!=null){
			if(isNightMode()){
				view.setBackgroundColor(App.getInstance().getResources()
						.getColor(R.color.night_main_tab_divid_line));
			}else{
				view.setBackgroundColor(App.getInstance().getResources()
						.getColor(R.color.list_news_divide_line));
			}
		}
		return 0;
	}
	/**
	 * 设置广告分隔线颜色
	 * @param view
	 */
	public int setAdvertItemDividLine(View view) {
		// The same pattern as setItemDividLine with the advert colours. In day mode the line is
		// the white colour resource. It also returns 0 in every case.
		if(view!=null){
			if(isNightMode()){
				view.setBackgroundColor(App.getInstance().getResources()
						.getColor(R.color.advert_divide_line_night));
			}else{
				view.setBackgroundColor(App.getInstance().getResources()
						.getColor(R.color.white));
			}
		}
		return 0;
	}
	/**
	 * 设置分隔块背景颜色
	 * @param view
	 */
	public int setItemDividBackground(View view) {
		// Colours a spacer block between items rather than a one-pixel line. It returns 0 in every
		// case.
		if(view!=null){
			if(isNightMode()){
				view.setBackgroundColor(App.getInstance().getResources()
						.getColor(R.color.night_item_divide_bg_color));
			}else{
				view.setBackgroundColor(App.getInstance().getResources()
						.getColor(R.color.fragment_middle));
			}
		}
		return 0;
	}
	/**
	 * 虚线
	 * 
	 */
	public void setItemDivideVirtualLine(View view){
		// Uses setBackgroundResource, so the drawable id is resolved by the view itself.
		if(view!=null){
			if(isNightMode()){
				view.setBackgroundResource(R.drawable.virtual_line_night);
			}else{
				view.setBackgroundResource(R.drawable.virtual_line);
			}
		}
	}
	
	/***************************************** END *************************************************/
	/**************************************//**   Set  ItemStyel  *************************************************/	
	/**
	 * 设置Item标题的字体颜色
	 * @param tv
	 */
	public void setItemTitleTextColor(TextView tv) {
		// The default title style is TITLE_TEXT_COLOR_111111, which maps to list_news_title_color
		// in day mode.
		setItemTitleTextColor(tv, TITLE_TEXT_COLOR_111111);
	}
	/**
	 * 设置Item标题分析的字体颜色
	 * @param tv
	 */
	public void setItemDescriptionTextColor(TextView tv) {
		// The default description style is DES_TEXT_COLOR_555, which maps to list_help_des_color.
		setItemDescriptionTextColor(tv, DES_TEXT_COLOR_555);
	}
	/**
	 * 设置评论数量的字体颜色
	 * @param tv
	 */
	public void setItemCommentnumTextColor(TextView tv) {
		// The default comment-count style is COMMENTNUM_TEXT_COLOR_GRAY.
		setItemCommentnumTextColor(tv, COMMENTNUM_TEXT_COLOR_GRAY);
	}
	/**
	 * 设置Item时间的字体颜色
	 * @param tv
	 */
	public void setItemDateTextColor(TextView tv) {
		// The default date style is DATE_TEXT_COLOR_GRAY, which maps to list_news_date_color.
		setItemDateTextColor(tv, DATE_TEXT_COLOR_GRAY);
	}
	// ItemTitle 字体颜色 
	public static final int TITLE_TEXT_COLOR_DARK_GRAY=1;
	/**
	 * Title colour codes run from 1 (TITLE_TEXT_COLOR_DARK_GRAY, above) to 7. They only take
	 * effect in day mode.
	 */
	public static final int TITLE_TEXT_COLOR_RIGHT_GRAY=2;
	public static final int TITLE_TEXT_COLOR_BLACK=3;
	public static final int TITLE_TEXT_COLOR_RED=4;
	public static final int TITLE_TEXT_COLOR_WHITE=5;
	public static final int TITLE_TEXT_COLOR_111111=6;
	public static final int TITLE_TEXT_COLOR_555555=7;
	
	public void setItemTitleTextColor(TextView tv,int colorType) {
		// In night mode the code is ignored and every title gets one night colour. In day mode it
		// picks a colour per code. Unknown codes, including 0, get list_news_title_color, the same
		// as code 6.
		if(tv!=null){
			if(isNightMode()){
				tv.setTextColor(App.getInstance().getResources()
						.getColor(R.color.night_item_title_text_color));
			}else{
				switch (colorType) {
				case TITLE_TEXT_COLOR_DARK_GRAY:
					tv.setTextColor(App.getInstance().getResources()
							.getColor(R.color.day_item_title_text_color_dark_gray));
					break;
				case TITLE_TEXT_COLOR_RIGHT_GRAY:
					tv.setTextColor(App.getInstance().getResources()
							.getColor(R.color.day_item_title_text_color_right_gray));
					break;
				case TITLE_TEXT_COLOR_BLACK:
					tv.setTextColor(App.getInstance().getResources()
							.getColor(R.color.day_item_title_text_color_black));
					break;
				case TITLE_TEXT_COLOR_RED:
					tv.setTextColor(App.getInstance().getResources()
							.getColor(R.color.day_item_title_text_color_red));
					break;
				case TITLE_TEXT_COLOR_WHITE:
					tv.setTextColor(App.getInstance().getResources()
							.getColor(R.color.day_item_title_text_color_white));
					break;
				case TITLE_TEXT_COLOR_111111:
					tv.setTextColor(App.getInstance().getResources()
							.getColor(R.color.list_news_title_color));
					break;
				case TITLE_TEXT_COLOR_555555:
					tv.setTextColor(App.getInstance().getResources()
							.getColor(R.color.list_ask_title_color));
					break;
				default:
					tv.setTextColor(App.getInstance().getResources()
							.getColor(R.color.list_news_title_color));
					break;
				}
			}
		}
	}
	

	// DateTextColor 字体颜色 
	public static final int DATE_TEXT_COLOR_WHITE=1;
	/**
	 * Date colour codes 1 to 4, starting with DATE_TEXT_COLOR_WHITE above.
	 */
	public static final int DATE_TEXT_COLOR_LIGHT_MID_GRAY=2;
	public static final int DATE_TEXT_COLOR_GRAY=3;
	public static final int DATE_TEXT_COLOR_EEEE=4;
	public void setItemDateTextColor(TextView tv,int colorType) {
		// In night mode one colour is used and a log line is written. In day mode an unknown code
		// falls to day_item_date_text_color_gray, a different resource from code 3's
		// list_news_date_color.
		if(tv!=null){
			if(isNightMode()){
				tv.setTextColor(App.getInstance().getResources()
						.getColor(R.color.night_item_date_text_color));
				MLog.s("设置字体颜色----夜间模式");
			}else{
				switch (colorType) {
				case DATE_TEXT_COLOR_WHITE:
					tv.setTextColor(App.getInstance().getResources()
							.getColor(R.color.day_item_date_text_color_white));
					break;
				case DATE_TEXT_COLOR_LIGHT_MID_GRAY:
					tv.setTextColor(App.getInstance().getResources()
							.getColor(R.color.day_item_date_text_color_light_mid_gray));
					break;
				case DATE_TEXT_COLOR_GRAY:
					tv.setTextColor(App.getInstance().getResources()
							.getColor(R.color.list_news_date_color));
					break;
				case DATE_TEXT_COLOR_EEEE:
					tv.setTextColor(App.getInstance().getResources()
							.getColor(R.color.day_item_date_text_color_eeee));
					break;
				default:
					tv.setTextColor(App.getInstance().getResources()
							.getColor(R.color.day_item_date_text_color_gray));
					break;
				}
			}
		}
	}
	
	
	// DescriptionTextColor 字体颜色 
	public static final int DES_TEXT_COLOR_DARK_GRAY=1;
	/**
	 * Description colour codes 1 to 4, starting with DES_TEXT_COLOR_DARK_GRAY above.
	 */
	public static final int DES_TEXT_COLOR_LIGHT_MID_GRAY=2;
	public static final int DES_TEXT_COLOR_WHITE=3;
	public static final int DES_TEXT_COLOR_555=4;
    public void setItemDescriptionTextColor(TextView tv,int colorType) {
		// Code 4 and any unknown code both resolve to list_help_des_color. Night mode ignores the
		// code and logs.
		if(tv!=null){
			if(isNightMode()){
				tv.setTextColor(App.getInstance().getResources()
						.getColor(R.color.night_item_des_text_color));
				MLog.s("设置字体颜色----夜间模式");
			}else{
				switch (colorType) {
				case DES_TEXT_COLOR_DARK_GRAY:
					tv.setTextColor(App.getInstance().getResources()
							.getColor(R.color.day_item_des_text_color_dark_gray));
					break;
				case DES_TEXT_COLOR_LIGHT_MID_GRAY:
					tv.setTextColor(App.getInstance().getResources()
							.getColor(R.color.day_item_des_text_color_light_mid_gray));
					break;
				case DES_TEXT_COLOR_WHITE:
					tv.setTextColor(App.getInstance().getResources()
							.getColor(R.color.day_item_des_text_color_white));
					break;
				case DES_TEXT_COLOR_555:
					tv.setTextColor(App.getInstance().getResources()
							.getColor(R.color.list_help_des_color));
					break;
				default:
					tv.setTextColor(App.getInstance().getResources()
							.getColor(R.color.list_help_des_color));
					break;
				}
			}
		}
	}
	
	
	// CommentnumTextColor 字体颜色 
		public static final int COMMENTNUM_TEXT_COLOR_GRAY=1;
		/**
		 * Comment-count codes 1 to 4, starting with COMMENTNUM_TEXT_COLOR_GRAY above.
		 */
		public static final int COMMENTNUM_TEXT_COLOR_LIGHT_MID_GRAY=2;
		public static final int COMMENTNUM_TEXT_COLOR_WHITE=3;
		public static final int COMMENTNUM_TEXT_COLOR_555555=4;
		
	public void setItemCommentnumTextColor(TextView tv,int colorType) {
		// COMMENTNUM_TEXT_COLOR_555555 (4) has no case of its own. It lands in the default branch
		// and gets the same gray as code 1.
		if(tv!=null){
			if(isNightMode()){
				tv.setTextColor(App.getInstance().getResources()
						.getColor(R.color.night_item_commentnum_text_color_mid_blue_gray));
			}else{
				switch (colorType) {
				case COMMENTNUM_TEXT_COLOR_GRAY:
					tv.setTextColor(App.getInstance().getResources()
							.getColor(R.color.day_item_Commentnum_text_color_gray));
					break;
				case COMMENTNUM_TEXT_COLOR_LIGHT_MID_GRAY:
					tv.setTextColor(App.getInstance().getResources()
							.getColor(R.color.day_item_Commentnum_text_color_light_mid_gray));
					break;
				case COMMENTNUM_TEXT_COLOR_WHITE:
					tv.setTextColor(App.getInstance().getResources()
							.getColor(R.color.day_item_Commentnum_text_color_white));
					break;
				default:
					tv.setTextColor(App.getInstance().getResources()
							.getColor(R.color.day_item_Commentnum_text_color_gray));
					break;
				}
			}
		}
	}
	/**
	 * 设置回复数量字体颜色
	 * @param tv
	 */
	public void setItemReplynumTextColor(TextView tv) {
	
		// Day mode reuses list_ask_title_color, the colour behind TITLE_TEXT_COLOR_555555. Night
		// mode shares the comment-count night colour.
		if(tv!=null){
			if(isNightMode()){
				tv.setTextColor(App.getInstance().getResources()
						.getColor(R.color.night_item_commentnum_text_color_mid_blue_gray));
			}else{
				tv.setTextColor(App.getInstance().getResources()
						.getColor(R.color.list_ask_title_color));
			}
		}
	}
	public void setItemTagTextColor(TextView tv,int colorType) {
		
		// Besides the text colour, a badge icon is placed on the left of the text. The colorType
		// argument does not affect the result.
		if(tv!=null){
			if(isNightMode()){
				tv.setTextColor(App.getInstance().getResources()
						.getColor(R.color.night_item_tag_text_color_white));
				Drawable drawable =App.getInstance().getResources().getDrawable(R.drawable.icon_bg_night);
				// setCompoundDrawables draws nothing unless the drawable has bounds, so they are
				// set here to the drawable's minimum size.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
				tv.setCompoundDrawables(drawable, null, null, null); 
			}else{
				tv.setTextColor(App.getInstance().getResources()
						.getColor(R.color.day_item_tag_text_color_white));
				Drawable drawable =App.getInstance().getResources().getDrawable(R.drawable.icon_bg);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
				tv.setCompoundDrawables(drawable, null, null, null); 
			}
		}
	}
		
	public void setItemTagTextColor(TextView tv) {
		// Both modes apply the same parsed background and white text, so the mode check does not
		// change the result.
		if(tv!=null){
			if(isNightMode()){
				tv.setBackgroundColor(Color.parseColor("#cc3333"));
				tv.setTextColor(App.getInstance().getResources()
						.getColor(R.color.white));
			}else{
				tv.setBackgroundColor(Color.parseColor("#cc3333"));
				tv.setTextColor(App.getInstance().getResources()
						.getColor(R.color.white));
			}
		}
	}
	public void setAdvertItemTagTextColor(TextView tv) {
		// Both branches set the same parsed background and list_advert_tag_text_color.
		if(tv!=null){
			if(isNightMode()){
				tv.setBackgroundColor(Color.parseColor("#666666"));
				tv.setTextColor(App.getInstance().getResources()
						.getColor(R.color.list_advert_tag_text_color));
			}else{
				tv.setBackgroundColor(Color.parseColor("#666666"));
				tv.setTextColor(App.getInstance().getResources()
						.getColor(R.color.list_advert_tag_text_color));
			}
		}
	}
	
	/**
	 * Help items  字体
	 * @param title_after
	 * @param title_before
	 * @param title
	 * @param desc
	 * @param add_info
	 */
	public void setItemHelpTextColor(TextView title_after,TextView title_before,TextView title,TextView desc,TextView add_info) {
		
		// All five views must be non-null. If any one is null, none of them is recoloured. In day
		// mode title is set to white, while the two title fragments are set to black.
		if(title_after!=null&&title_before!=null&&desc!=null&&add_info!=null&&title!=null){
			if(isNightMode()){
				title_after.setTextColor(App.getInstance().getResources()
						.getColor(R.color.night_help_desc));
				title_before.setTextColor(App.getInstance().getResources()
						.getColor(R.color.night_help_desc));
				title.setTextColor(App.getInstance().getResources()
						.getColor(R.color.night_help_title));
				desc.setTextColor(App.getInstance().getResources()
						.getColor(R.color.night_help_desc));
				add_info.setTextColor(App.getInstance().getResources()
						.getColor(R.color.night_help_add_info));
			}else{
				title_after.setTextColor(App.getInstance().getResources()
						.getColor(R.color.black));
				title_before.setTextColor(App.getInstance().getResources()
						.getColor(R.color.black));
				title.setTextColor(App.getInstance().getResources()
						.getColor(R.color.white));
				desc.setTextColor(App.getInstance().getResources()
						.getColor(R.color.shallow_gray));
				add_info.setTextColor(App.getInstance().getResources()
						.getColor(R.color.main_tab_comment_color));
			}
		}
	}
	//视频Item的标题
	public void setItemVideoTitleColor(TextView tv) {
	
		// A null view is skipped. Day mode sets white text, which suits titles drawn over a video
		// image.
		if(tv!=null){
			if(isNightMode()){
				tv.setTextColor(App.getInstance().getResources()
						.getColor(R.color.night_help_title));
			}else{
				tv.setTextColor(App.getInstance().getResources()
						.getColor(R.color.white));
			}
		}
	}
	//视频  长度 字体颜色 
	public  void setItemVideoLenghTextColor(TextView tv){
		// Sets the text colour and a left-hand duration icon. Bounds are set first because
		// setCompoundDrawables needs explicit bounds.
		if(tv!=null){			
				if(isNightMode()){
					tv.setTextColor(App.getInstance().getResources()
							.getColor(R.color.night_item_date_text_color));
					Drawable drawable =App.getInstance().getResources().getDrawable(R.drawable.template_pic_typ8_time_night);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
					tv.setCompoundDrawables(drawable, null, null, null); 
				}else{
					tv.setTextColor(App.getInstance().getResources()
							.getColor(R.color.day_item_date_text_color_white));
					Drawable drawable =App.getInstance().getResources().getDrawable(R.drawable.template_pic_typ8_time);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
					tv.setCompoundDrawables(drawable, null, null, null); 
				}
		}
	}
	//视频  播放次数 字体颜色 
	public  void setItemVideoPlaynumTextColor(TextView tv){
				// The same pattern as the video length setter, with the play-count icons.
				if(isNightMode()){
					tv.setTextColor(App.getInstance().getResources()
							.getColor(R.color.night_item_date_text_color));
					MLog.s("设置字体颜色----夜间模式");
					Drawable drawable =App.getInstance().getResources().getDrawable(R.drawable.template_pic_typ8_play_times_night);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
					tv.setCompoundDrawables(drawable, null, null, null); 
				}else{
					tv.setTextColor(App.getInstance().getResources()
							.getColor(R.color.day_item_date_text_color_white));
					Drawable drawable =App.getInstance().getResources().getDrawable(R.drawable.template_pic_typ8_play_times);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
					tv.setCompoundDrawables(drawable, null, null, null); 
				}
	}
	
	/***************************************** END *************************************************/
	/************************************  Home First Page style   * ***********************************************/
	/**
	 * 当背景换肤后，标题设置字体颜色
	 * @param tv
	 */
	public void setHomeTitleTextColor(TextView tv) {
		// The id points to a colour selector XML. ColorStateList.createFromXml builds a
		// state-dependent colour, so the text changes with pressed or selected state. Any failure,
		// including a parse error, is logged and leaves the old colour in place.
		try {
			if(isNightMode()){
				tv.setTextColor(ColorStateList.createFromXml(App.getInstance().getResources(), 
						App.getInstance().getResources().getXml(R.color.subscribe_item_text_color_night)));
				MLog.s("######HomeStyle::夜间");
			}else{
				tv.setTextColor(ColorStateList.createFromXml(App.getInstance().getResources(), 
						App.getInstance().getResources().getXml(R.color.subscribe_item_text_color)));
				MLog.s("######HomeStyle::日间");
			}
        } catch (Exception e) {
        	MLog.printStackTrace(e);
        }
	}
	/**
	 * 设置首页标题背景
	 * @param tv
	 */
	public void setTitleBackground(View tv) {
		// Used for the home title bar background: nav_bg by day, nav_bg_night by night.
		if(tv!=null){
			if(isNightMode()){
				tv.setBackgroundColor(App.getInstance().getResources()
						.getColor(R.color.nav_bg_night));
			}else{
				tv.setBackgroundColor(App.getInstance().getResources()
						.getColor(R.color.nav_bg));
			}
		}
	}
	/**
	 * 设置首页标签背景
	 * @param tv
	 */
	public void setHomeTabBackground(View tv) {
		// The tab drawable ids are applied through setBackgroundResource.
		if(tv!=null){
			if(isNightMode()){
				tv.setBackgroundResource(R.drawable.tab_button_bg_night);
			}else{
				tv.setBackgroundResource(R.drawable.tab_button_bg);
			}
		}
	}
	/**
	 * 当背景换肤后，虚线
	 * 对应drawable
	 * subscribe_p_line.xml
	 * subscribe_p_line_night.xml
	 * @param iv
	 */
	public void setHomeTitleLine(ImageView iv) {
		// The line is inflated from drawable XML on each call, so every call gets a fresh
		// Drawable. Any exception is caught and ignored, leaving the image unchanged.
		try {
			if(iv!=null){
				if(isNightMode()){
					Drawable drawable =Drawable.createFromXml(App.getInstance().getResources(), 
							App.getInstance().getResources()
							.getXml(R.drawable.subscribe_p_line_night));
					iv.setImageDrawable(drawable);
				}else{
					Drawable drawable =Drawable.createFromXml(App.getInstance().getResources(), 
							App.getInstance().getResources()
							.getXml(R.drawable.subscribe_p_line));
					iv.setImageDrawable(drawable);
				}
			}
		} catch (Exception e) {
		}
	
		
	}
	public void setHomeTopLine(View view) {
		
		// Day mode reuses the ask_line colour for the home top rule.
		if(view!=null){
			if(isNightMode()){
				view.setBackgroundColor(App.getInstance().getResources()
						.getColor(R.color.nav_h_line_night));
			}else{
				view.setBackgroundColor(App.getInstance().getResources()
						.getColor(R.color.ask_line));
			}
		}
	}
	
	 
	
	
	/***************背景、标签 **********************/
	/**
	 * 设置背景颜色
	 * @param view
	 */
	public void setBackgound(View view) {
		// The generic item background colour. The night colour is shared with AUDIO_GROUP4 and
		// setHomeListBackgound.
		if(view!=null){
			if(isNightMode()){
				view.setBackgroundColor(App.getInstance().getResources()
						.getColor(R.color.night_item_bg_color));
			}else{
				view.setBackgroundColor(App.getInstance().getResources()
						.getColor(R.color.day_item_bg_color));
			}
		}
	}
	
	//手机APP首页应用栏目 背景颜色
	
	public void setHomeListBackgound(View view) {
		// Differs from setBackgound only in its day colour, news_list_color.
		if(view!=null){
			if(isNightMode()){
				view.setBackgroundColor(App.getInstance().getResources()
						.getColor(R.color.night_item_bg_color));
			}else{
				view.setBackgroundColor(App.getInstance().getResources()
						.getColor(R.color.news_list_color));
			}
		}
	}

	
	/**
	 * 列表页加载更多提示颜色
	 * @param tv
	 */
	public void setListFooterTextColor(TextView tv) {
		// Colours the "load more" footer text of list pages.
		if(tv!=null){
			if(isNightMode()){
				tv.setTextColor(App.getInstance().getResources()
						.getColor(R.color.news_footer_text_color_night));
			}else{
				tv.setTextColor(App.getInstance().getResources()
						.getColor(R.color.news_footer_text_color));
			}
		}
	}
	/**
	 * 我的评论列表头部
	 * 设置背景颜色
	 */
	public void setMyCommentListViewHeaderBackground(View view) {
		if(view!=null){
			if(isNightMode()){
				view.setBackgroundColor(App.getInstance().getResources()
						.getColor(R.drawable.bg_night));
			}else{
				view.setBackgroundColor(App.getInstance().getResources()
						.getColor(R.drawable.bg_day));
			}
		}
	}
	/**
	 * 设置分割行
	 * @param listView
	 */
	public void setListViewDivider(ListView listView,int drawableId,int drawableIdNight) {
		// listView must be non-null, as there is no check. The caller supplies both drawable ids
		// and only the one matching the mode is loaded.
		if(isNightMode()){
			listView.setDivider(App.getInstance().getResources()
					.getDrawable(drawableIdNight));
		}else{
			listView.setDivider(App.getInstance().getResources()
					.getDrawable(drawableId));
		}
	}
	/**
	 * 设置View背景
	 * @param view
	 */
	public void setViewBackground(View view,int drawableId,int drawableIdNight) {
		// A generic pair-of-ids setter. view must be non-null, and the ids are passed straight to
		// setBackgroundResource.
		if(isNightMode()){
			view.setBackgroundResource(drawableIdNight);
		}else{
			view.setBackgroundResource(drawableId);
		}
	}
	/**
	 * 设置Image 资源ID
	 * @param view
	 */
	public void setImageViewRescoure(ImageView view,int drawableId,int drawableIdNight) {
		// Like setViewBackground but sets the image content instead of the background. view must
		// be non-null.
		if(isNightMode()){
			view.setImageResource(drawableIdNight);
		}else{
			view.setImageResource(drawableId);
		}
	}

	
	
	
	/**************************************//**   HOME News TAB   !!!!!!! setCustomStyle    *************************************************/	

	public void setAskNewsLine(View view) {
	}
	
	
	/************************************  Paper Style   * ***********************************************/
	/**
	 *Paper 列表背景
	 */
	public void setPaperGridview(View view) {
		// The grid background comes from parsed colour strings rather than colour resources.
		if(view!=null){
			if(isNightMode()){
				view.setBackgroundColor(Color.parseColor("#303d4c"));
			}else{
				view.setBackgroundColor(Color.parseColor("#d9d9d9"));
			}
		}
	}
	
	/**
	 *Paper 版面分组：标题、底线、虚线
	 */
	public void setItemGroupStyle2TemplateTitle(TextView tv) {
		// Paper group titles use the default title colour path, code TITLE_TEXT_COLOR_111111.
		setItemTitleTextColor(tv);
	}
	
	public void setItemGroupBottomLine(View view) {
		// The group bottom line is the ordinary item divider. Its return value is dropped.
		setItemDividLine(view);
	}
	
	public void setItemGroupStyle4TemplateLine(ImageView iv) {
		// Reuses the home title line inflation, including its silent failure handling.
		setHomeTitleLine(iv);
	}
	
	public void setPaperTabBackground(View view) {
		// Day mode uses the white colour resource and night mode uses night_paper_tab_bg_color.
		if(view!=null){
			if(isNightMode()){
				view.setBackgroundColor(App.getInstance().getResources()
						.getColor(R.color.night_paper_tab_bg_color));
			}else{
				view.setBackgroundColor(App.getInstance().getResources()
						.getColor(R.color.white));
			}
		}
	}
	
	public void setAskTabBackground(View view) {
		// The same as setPaperTabBackground but with night_bg_color for night mode.
		if(view!=null){
			if(isNightMode()){
				view.setBackgroundColor(App.getInstance().getResources()
						.getColor(R.color.night_bg_color));
			}else{
				view.setBackgroundColor(App.getInstance().getResources()
						.getColor(R.color.white));
			}
		}
	}
	
	/************************************  进度条 Style   * ***********************************************/
	/**
	 * 进度条背景
	 * @param pb
	 * @param ivPb
	 */
	public void setProgressBarBackground(ProgressBar pb,ImageView ivPb){
		// Only pb is restyled: its indeterminate drawable is swapped for the mode's progress
		// drawable. A null pb is skipped.
		if(pb!=null){
			if(isNightMode()){
				pb.setIndeterminateDrawable(App.getInstance().getResources()
						.getDrawable(R.drawable.drawable_progress_night));
			}else{
				pb.setIndeterminateDrawable(App.getInstance().getResources()
						.getDrawable(R.drawable.drawable_progress));
			}
		}
	}
	// ItemImageView-默认图片
	public static final int PIC_0=7;
	/**
	 * Picture type codes for getItemImageViewDefaultPic2. Codes 1 to 6 choose a drawable, and
	 * PIC_0 (7, above) means no default image.
	 */
	public static final int PIC_DEFAULT_GOV=2;
	public static final int PIC_DEFAULT_MUTI_PIC=3;
	public static final int PIC_DEFAULT_TOP_PICTURE=4;
	public static final int PIC_DEFAULT_TOP_NEW_PICTURE=5;
	public static final int PIC_DEFAULT_SUBJECT=6;
	public static final int PIC_DEFAULT_LIST_COMMON=1;
	/**
	 * 获取ItemImageView默认图片
	 * @param pictureType
	 * @param imageView
	 */
	public int getItemImageViewDefaultPic2(int pictureType,ImageView imageView) {
		// Starts from the common placeholder, so unknown types keep it. For example, type 5
		// returns pic_default_new, type 7 returns 0, and type 42 returns pic_default_list_common.
		// The id is returned rather than applied, and the image view is only invalidated.
		int defaultPicId=R.drawable.pic_default_list_common;
		switch(pictureType){
			case PIC_DEFAULT_LIST_COMMON:
				defaultPicId=R.drawable.pic_default_list_common;
				break;
			case PIC_DEFAULT_GOV:
				defaultPicId=R.drawable.pic_default_new;
				break;
			case PIC_DEFAULT_MUTI_PIC:
				defaultPicId=R.drawable.pic_default_muti_pic;
				break;
			case PIC_DEFAULT_TOP_PICTURE:
				defaultPicId=R.drawable.pic_default_new;
				break;
			case PIC_DEFAULT_TOP_NEW_PICTURE:
				defaultPicId=R.drawable.pic_default_new;
				break;
			case PIC_DEFAULT_SUBJECT:
				defaultPicId=R.drawable.pic_default_new;
				break;
			case PIC_0:
				defaultPicId=0;
				break;
			default:
				break;
		}	
		// Only asks the view to redraw. The returned id still has to be applied by the caller.
		if(imageView!=null){
			imageView.invalidate();
		}
		return defaultPicId;
	}

	
	/**
	 * 列表刷新提示文字颜色
	 * @param tv
	 */
	public void setRefreshTextColor(TextView tv) {
		// Logs each path, including the null case, then sets the pull-to-refresh text colour.
		if(tv!=null){
			MLog.s("------------------setRefreshTextColor---");
			if(isNightMode()){
				MLog.s("------------------setRefreshTextColor_night---");
				tv.setTextColor(App.getInstance().getResources()
						.getColor(R.color.night_refresh_text_color));
			}else{
				MLog.s("------------------setRefreshTextColor--day-");
				tv.setTextColor(App.getInstance().getResources()
						.getColor(R.color.day_refresh_text_color));
			}
		}else{
			MLog.s("------------------setRefreshTextColor-null--");
		}
	}
	/**
	 * 列表刷新图片
	 * @param iv
	 */
	public void setRefreshImage(ImageView iv) {
		// Swaps the pull-to-refresh rotating icon for the mode's version.
		if(iv!=null){
			if(isNightMode()){
				iv.setImageDrawable(App.getInstance().getResources()
						.getDrawable(R.drawable.default_ptr_rotate_night));
			}else{
				iv.setImageDrawable(App.getInstance().getResources()
						.getDrawable(R.drawable.default_ptr_rotate));
			}
		}
	}
	
	/***************************************** END *************************************************/
	/************************************  语音_时间  *******************************************/
	public void setMp3PlayTimeTextColor(TextView tv) {
		// Colours the audio play-time text: listen_default by day, night_mp3_play_time by night.
		if(tv!=null){
			if(isNightMode()){
				tv.setTextColor(App.getInstance().getResources()
						.getColor(R.color.night_mp3_play_time));
			}else{
				tv.setTextColor(App.getInstance().getResources()
						.getColor(R.color.listen_default));
			}
		}
	}
	/***************************************** END *************************************************/
	
	/**************************************//**   提示    *************************************************/	
	public void setImageShade(ImageView  iv) {
		// Only requests a redraw and sets no resource.
		if(iv!=null){
			iv.invalidate();
		}
	}
	/***************************************** END *************************************************/
	/**************************************//**   特殊      *************************************************/	
	/**
	 * 新闻标签
	 * tag_single.png
	 * tag_single_night.png
	 */
	public void setTagImageView(ImageView iv,String type,String type_common) {
		// type "yes" shows the single tag image. Any other value, including null, falls through to
		// the common tag mapping driven by type_common.
		if(iv!=null){
			if("yes".equals(type)){
				if(isNightMode()){
					iv.setImageResource(R.drawable.tag_single_night);
				}else{
					iv.setImageResource(R.drawable.tag_single);
				}
			}else{
				setCommonTagImageView( iv, type_common);
			}
		}
	}
	
	/**
	 * 常用标签
	 */
	public void setCommonTagImageView(ImageView iv,String type_common) {
		
		// A null or non-numeric type_common returns without touching the view. Numeric codes 2, 6,
		// 8, 9 and 51 map to tag images; for example, "2" shows tag_3 by day. Any other number
		// leaves the current image unchanged.
		if(type_common!=null){
			int type_common_int;
			try {
				type_common_int=Integer.parseInt(type_common);
			} catch (NumberFormatException e) {
				return;
			}
			if(iv!=null){
				if(isNightMode()){
					switch(type_common_int){
					case 2:
						iv.setImageResource(R.drawable.tag_3_night);
						break;
					case 6:
						iv.setImageResource(R.drawable.tag_6_night);
						break;
					case 8:
						iv.setImageResource(R.drawable.tag_8_night);
						break;
					case 9:
						iv.setImageResource(R.drawable.tag_9_night);
						break;
					case 51:
						iv.setImageResource(R.drawable.tag_promote_51_night);
					}	
				}else{
					switch(type_common_int){
					case 2:
						iv.setImageResource(R.drawable.tag_3);
						break;
					case 6:
						iv.setImageResource(R.drawable.tag_6);
						break;
					case 8:
						iv.setImageResource(R.drawable.tag_8);
						break;
					case 9:
						iv.setImageResource(R.drawable.tag_9);
						break;
					case 51:
						iv.setImageResource(R.drawable.tag_promote_51);
						break;
					}	
				}
			}
		}
	}
	/***************************************** END *************************************************/
	

	/*************************************** 夜间模式 ***************************************/

	// 向URL里面添加夜间模式值
	public String setUrlParameterNightMode(String url) {
		// Passes the url, the key "isNightMode" and the "0"/"1" code to
		// HttpConnectionUtils.setUrlParameter and logs the result. In day mode the value is "0".
		String resultUrl = HttpConnectionUtils.setUrlParameter(url,
				"isNightMode", getNightModeCode());
		MLog.s("setUrlParameterNightMode::" + resultUrl);
		return resultUrl;
	}

	public String setInstitutionUrlParameterNightMode(String url) {
		 // The night-mode parameter is added first, and then "isInApp" with value "1" is added to
		 // that result, so the returned URL carries both.
		 String newUrl = setUrlParameterNightMode(url);
		 newUrl=HttpConnectionUtils.setUrlParameter(newUrl,
				"isInApp", "1");
		return newUrl;
	}
	// 夜间模式为1，日间模式为0
	public String getNightModeCode() {
		// Converts the mode flag into the string form used in URLs.
		return isNightMode() ? "1" : "0";
	}

	/*************************************** Gov ***************************************/
	public void setGovCenterTextColor(TextView tv) throws Resources.NotFoundException, XmlPullParserException, IOException {
	
		// Unlike setHomeTitleTextColor, selector parsing errors are not caught here. Callers must
		// handle the declared NotFound, XmlPullParser and IO exceptions.
		if(tv!=null){
			if(isNightMode()){
				tv.setTextColor(ColorStateList.createFromXml(App.getInstance().getResources(), 
						App.getInstance().getResources().getXml(R.color.gov_txt_rtb_night)));
			}else{
				tv.setTextColor(ColorStateList.createFromXml(App.getInstance().getResources(), 
						App.getInstance().getResources().getXml(R.color.gov_txt_rtb)));
			}
		}
	}
	
	public void setMoreInstitutionTextColor(RadioButton tv) throws Resources.NotFoundException, XmlPullParserException, IOException {
		
		// The same selector-loading pattern for a RadioButton, with the gov radio-button colour
		// lists. Exceptions propagate to the caller.
		if(tv!=null){
			if(isNightMode()){
				tv.setTextColor(ColorStateList.createFromXml(App.getInstance().getResources(), 
						App.getInstance().getResources().getXml(R.color.gov_radiobutton_text_color_night)));
			}else{
				tv.setTextColor(ColorStateList.createFromXml(App.getInstance().getResources(), 
						App.getInstance().getResources().getXml(R.color.gov_radiobutton_text_color)));
			}
		}
	}
	
	/*************************************直播嘉宾分隔线 ***************************************/
	public void setLiveGuestLine(ImageView view){
		// Passes colour resource ids to setBackgroundResource, which gives the view a solid colour
		// background.
		if(view!=null){
			if(isNightMode()){
				view.setBackgroundResource(R.color.setting_text_color);
			}else{
				view.setBackgroundResource(R.color.living_state_gray);
			}
		}
	}
	/*************************************paper_月 ***************************************/
	public void setTextRed(TextView view){
		// Day mode uses red_p and night mode uses night_red_p.
		if(view!=null){
			if(isNightMode()){
				view.setTextColor(App.getInstance().getResources()
						.getColor(R.color.night_red_p));
			}else{
				view.setTextColor(App.getInstance().getResources()
						.getColor(R.color.red_p));
			}
		}
	}
	/*************************************paper_月 ***************************************/
	public void setTextGreen(TextView view){
		// Day mode uses green_p and night mode uses night_green_p.
		if(view!=null){
			if(isNightMode()){
				view.setTextColor(App.getInstance().getResources()
						.getColor(R.color.night_green_p));
			}else{
				view.setTextColor(App.getInstance().getResources()
						.getColor(R.color.green_p));
			}
		}
	}
	/*************************************自适应_颜色 ***************************************/
    public int getThemeColor(Context context,int attrId) {
    	// Resolves the ThemeColor styleable against the context's current theme, with no
    	// AttributeSet and no default style.
    	TypedArray ta = context.obtainStyledAttributes(null,
    				R.styleable.ThemeColor, 0, 0);
    	// attrId is used as an index into the ThemeColor array, so it must be an
    	// R.styleable.ThemeColor_* index. If the theme does not set it, 0 is returned.
    	int color = ta.getColor(attrId, 0);
    	// The TypedArray is recycled before returning, so it must not be read after this line.
    	ta.recycle();
    	return color;
    }
	
	
	
	
	
}

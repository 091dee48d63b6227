/*
 * Binds a related-news video row. It uses the same reuse-by-tag pattern as the gallery row and
 * reapplies day or night colours on each bind. Its image box is sized so two boxes fit across the
 * screen with a fixed margin, at a 16:9 ratio. The image, title and media time are filled in, and
 * a click opens the row's GroupData.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.utils.ImageUtils;
import com.solrenia.views.R;
import com.solrenia.views.listener.NewsListItemClickListener;

import java.util.List;

/**
 * 
 * @describe 相关新闻(视频)
 */
public class BaseTypeAboutViedeoTemplate {
	public static View getView(View convertView, GroupData data, LayoutInflater inflater, final Context context, int position, int mCount) {
		AdapterUtils.BaseTypeAboutVideoViewHolder holder = null;
		if (convertView == null) {
			holder = new AdapterUtils.BaseTypeAboutVideoViewHolder();
			convertView = inflater.inflate(R.layout.base_type_about_video, null);
			initView(holder, convertView);
		} else {
			Object obj = convertView.getTag();
			// Only a holder of this exact type is reused. A view from another row type is replaced
			// by a fresh inflation.
			if(obj instanceof AdapterUtils.BaseTypeAboutVideoViewHolder) {
				holder = (AdapterUtils.BaseTypeAboutVideoViewHolder) obj;
			} else {
				holder = new AdapterUtils.BaseTypeAboutVideoViewHolder();
				convertView = inflater.inflate(R.layout.base_type_about_video, null);
				initView(holder, convertView);
			}
		}
		
		initStyle(holder, convertView);
		// This gives half the screen width minus 30dp, as a fraction of the screen width. Example:
		// with a 1080px screen and 30dp equal to 90px, (1080 − 90) / 2 / 1080 ≈ 0.458. The height
		// ratio is then 0.458 × 9 / 16 ≈ 0.258.
		final float widthRatio = (DeviceParameter.getScreenWidth() - DeviceParameter.dip2px(App.getInstance(), 30)) / 2f / DeviceParameter.getScreenWidth();
		ImageUtils.setViewSize(holder.mLay0, widthRatio, widthRatio * 9 / 16f);
		
		// When data is null, only the style and size are refreshed, and any old content stays.
		if (data != null) {
			ImageUtils.loadBitmapOnlyWifi(
					getImgUrl(data.getImage()), holder.mImg0,
					App.isOnlyWifiForList, R.drawable.pic_default_list_common);
			holder.mTitle0.setText(data.getShort_title()+"\n");
			holder.mTime.setText(data.getMedias_times());
			convertView.setOnClickListener(new NewsListItemClickListener(
					context, data));
		}
		return convertView;
	}

	/**
	 * The night-mode colours here are swapped compared with the gallery row. The line divider is
	 * styled in addition to bg_lay3. view1's background is not set.
	 */
	private static void initStyle(AdapterUtils.BaseTypeAboutVideoViewHolder holder,View convertView) {
		StyleManager.getInstance().setItemTitleTextColor(holder.mTitle0);
		StyleManager.getInstance().setItemDividLine(holder.bg_lay3);
		StyleManager.getInstance().setItemDividLine(holder.line);
		
		if(StyleManager.getInstance().isNightMode()){
			holder.view_bg.setBackgroundColor(Color.parseColor("#3e4d60"));
			holder.bg_lay2.setBackgroundColor(Color.parseColor("#465568"));
		}else{
			holder.view_bg.setBackgroundColor(Color.parseColor("#f6f6f6"));
			holder.bg_lay2.setBackgroundColor(Color.parseColor("#ffffff"));
		}
	}

	/**
	 * Every view used by the bind and style steps is looked up once here. The holder is then
	 * stored as the tag so getView can reuse it.
	 */
	private static void initView(AdapterUtils.BaseTypeAboutVideoViewHolder holder,View convertView) {
		holder.mImg_lay0 = (RelativeLayout) convertView.findViewById(R.id.img_lay0);
		holder.mLay0 = (RelativeLayout) convertView.findViewById(R.id.lay0);
		holder.mImg0 = (ImageView) convertView.findViewById(R.id.img0);
		holder.mVideo_icon = (ImageView) convertView.findViewById(R.id.video_icon);
		holder.mTime = (TextView) convertView.findViewById(R.id.time);
		holder.mTitle0 = (TextView) convertView.findViewById(R.id.title0);
		holder.bg_lay2 = convertView.findViewById(R.id.bg_lay2);
		holder.bg_lay3 = convertView.findViewById(R.id.bg_lay3);
		holder.view1 = convertView.findViewById(R.id.view1);
		holder.view_bg = convertView.findViewById(R.id.view_bg);
		holder.line = convertView.findViewById(R.id.line);
		convertView.setTag(holder);
	}
	
	/**
	 * Returns the first image URL, or an empty string when the list is empty.
	 */
	public static String getImgUrl(List<String> list) {
		if(CheckUtils.isNoEmptyList(list)){
			return list.get(0);
		}
		return "";
	}

}

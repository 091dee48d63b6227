/*
 * Binds a related-news gallery row. A recycled view is reused only if its tag holds this holder
 * type; otherwise the layout is inflated again. Day or night colours are reapplied on every bind.
 * The title, first image and like count are filled in, and a click opens the row's GroupData.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.views.R;
import com.solrenia.views.listener.NewsListItemClickListener;

import java.util.List;

/**
 * 
 * @describe 相关新闻(图集)
 */
public class BaseTypeAboutImgTemplate {
	/**
	 * When data is null, the row is still styled but keeps its previous content and click
	 * listener.
	 */
	public static View getView(View convertView, GroupData data, LayoutInflater inflater, final Context context) {
		AdapterUtils.BaseTypeAboutImgViewHolder holder = null;
		if (convertView == null) {
			holder = new AdapterUtils.BaseTypeAboutImgViewHolder();
			convertView = inflater.inflate(R.layout.base_type_about_img, null);
			initView(holder, convertView);
		} else {
			Object obj = convertView.getTag();
			// A recycled view from another row type carries a different holder, so the layout is
			// inflated fresh instead of cast.
			if(obj instanceof AdapterUtils.BaseTypeAboutImgViewHolder) {
				holder = (AdapterUtils.BaseTypeAboutImgViewHolder) obj;
			} else {
				holder = new AdapterUtils.BaseTypeAboutImgViewHolder();
				convertView = inflater.inflate(R.layout.base_type_about_img, null);
				initView(holder, convertView);
			}
		}
		// Styles are reapplied on every bind, because a recycled row may still carry the other
		// mode's colours.
		initStyle(holder,convertView);
		
		if (data != null) {
			holder.title0.setText(data.getShort_title()+"\n");
			ImageUtils.loadBitmapOnlyWifi(getImgUrl(data.getImage()), holder.img0,
					App.isOnlyWifiForList, R.drawable.pic_default_list_common);
			// A count of "0" is shown as empty text.
			holder.mImg_count.setText("0".equals(data.getLikes_count())?"":data.getLikes_count());
			// A new listener is created on each bind, so a recycled row opens its current data
			// rather than the old data.
			convertView.setOnClickListener(new NewsListItemClickListener(context, data));
		}
		return convertView;
	}

	private static void initStyle(AdapterUtils.BaseTypeAboutImgViewHolder holder, View convertView) {
		
		StyleManager.getInstance().setItemTitleTextColor(holder.title0);
		StyleManager.getInstance().setItemDividLine(holder.bg_lay3);
		
		if(StyleManager.getInstance().isNightMode()){
			holder.view_bg.setBackgroundColor(Color.parseColor("#465568"));
			holder.bg_lay2.setBackgroundColor(Color.parseColor("#3e4d60"));
			holder.view1.setBackgroundResource(R.drawable.video_bg_night);
		}else{
			holder.view_bg.setBackgroundColor(Color.parseColor("#f6f6f6"));
			holder.bg_lay2.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.view1.setBackgroundResource(R.drawable.video_bg);
		}
	}

	private static void initView(AdapterUtils.BaseTypeAboutImgViewHolder holder, View convertView) {
		holder.img0 = (ImageView) convertView.findViewById(R.id.img0);
		holder.title0 = (TextView) convertView.findViewById(R.id.title0);
		holder.mImg_count = (TextView) convertView.findViewById(R.id.img_count);
		holder.bg_lay2 = convertView.findViewById(R.id.bg_lay2);
		holder.bg_lay3 = convertView.findViewById(R.id.bg_lay3);
		holder.view1 = convertView.findViewById(R.id.view1);
		holder.view_bg = convertView.findViewById(R.id.view_bg);
		// The tag is set here so later getView calls can recognise and reuse this holder.
		convertView.setTag(holder);
	}
	
	/**
	 * Returns the first URL, or an empty string for an empty list.
	 */
	public static String getImgUrl(List<String> list) {
		if (CheckUtils.isNoEmptyList(list)) {
			return list.get(0);
		}
		return "";
	}
}

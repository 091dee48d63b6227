/*
 * Feeds a ListView of CityEntry rows made of a leading block of hot_city_size hot entries followed
 * by an alphabetical list. When hot_city_size is above zero, getView puts a section header above
 * the first row of each block. It also puts an index letter above each non-hot row whose English
 * initial differs from the previous row's. setData and setHot_city_size only store values and
 * never notify the list, so a refresh must follow them, and the hot count must match how many
 * leading entries are hot.
 */
package com.solrenia.views.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrenia.entry.CityEntry;
import com.solrenia.manager.StyleManager;
import com.solrenia.views.R;

import java.util.ArrayList;
import java.util.List;

public class LocalCityAdapter extends BaseAdapter{
	private List<CityEntry> modes;
	private Context context;
	private final static String hot_city = "热门地区";
	private final static String city_list = "地区列表";
	/**
	 * Number of leading entries in modes that form the hot block; at 0, getView leaves the section
	 * header views untouched.
	 */
	private int hot_city_size = 0;
	public LocalCityAdapter(Context context){
		this.context = context;
		modes = new ArrayList<CityEntry>();
		hot_city_size = 0;
	}
	

	
	public void setHot_city_size(int hot_city_size){
		this.hot_city_size = hot_city_size;
	}
	
	public void setData(List<CityEntry> modes){
		this.modes = modes;
	}
	
	@Override
	public int getCount() {
		return modes!=null?modes.size():0;
	}

	@Override
	public Object getItem(int position) {
		return  modes!=null&&modes.size()>0?modes.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityEntry cityInfo,pre_cityInfo = null;
		ViewHolder holder;
		String currentFistAlpha = "",preFirstAlpha = "";
		
		if(convertView == null){
			holder = new ViewHolder();
			if(StyleManager.getInstance().isNightMode()){
				convertView = LayoutInflater.from(context).inflate(
						R.layout.local_alphalistview_item_night, null);
			}else{
			    convertView = LayoutInflater.from(context).inflate(
					   R.layout.local_alphalistview_item, null);
			}
		    holder.fistAlphaTextView = (TextView) convertView.findViewById(R.id.tai_first_alpha);
		    holder.nameTextView = (TextView) convertView.findViewById(R.id.tai_name);
		    holder.type_lay = (View) convertView.findViewById(R.id.tai_type_lay);
		    holder.typeTextView = (TextView) convertView.findViewById(R.id.tai_type);
		    convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Swallow clicks on the section headers so they are not treated as list item clicks
		holder.fistAlphaTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		holder.type_lay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		// With hot_city_size of 5, row 0 carries the hot-area header, row 5 carries the list
		// header, and rows 1 to 4 and 6 onward hide it.
		if(hot_city_size>0){
			if(position == 0){
				holder.type_lay.setVisibility(View.VISIBLE);
				holder.typeTextView.setText(hot_city);
			}else if(position == hot_city_size && hot_city_size !=0){
				holder.type_lay.setVisibility(View.VISIBLE);
				holder.typeTextView.setText(city_list);
			}else{
				holder.type_lay.setVisibility(View.GONE);
			}
		}
		
		cityInfo = (CityEntry) modes.get(position);
		
		// The previous entry is read so that a letter appears only where the initial changes; row
		// 0 has no previous entry, so it is compared against an empty string.
		if(position-1>=0){
			pre_cityInfo = (CityEntry) modes.get(position - 1);  
		}

		String cityName = cityInfo.getName();
		if(!TextUtils.isEmpty(cityName)){
			holder.nameTextView.setText(cityName);
		}
		
		// Rows inside the hot block never show an index letter.
		if(position<hot_city_size){
			holder.fistAlphaTextView.setVisibility(View.GONE);
		}else{
			// Only entries whose is_hot is "0" give an initial, the upper-cased first character of
			// the English name, which must then be non-empty. For a previous "beijing" and a
			// current "Chengdu" the letters are B and C, so C is shown. If the previous entry's
			// is_hot is not "0", preFirstAlpha stays empty and any non-empty current letter is
			// shown.
			if(pre_cityInfo!=null&&"0".equals(pre_cityInfo.getIs_hot())){
				preFirstAlpha = pre_cityInfo.getEnglish_name().substring(0, 1).toUpperCase();
			}
			
			if("0".equals(cityInfo.getIs_hot())){
				currentFistAlpha = cityInfo.getEnglish_name().substring(0, 1).toUpperCase();
			}
			
			if(!currentFistAlpha.equals(preFirstAlpha)){  
				holder.fistAlphaTextView.setVisibility(View.VISIBLE);
				holder.fistAlphaTextView.setText(currentFistAlpha);  
			}else{
				holder.fistAlphaTextView.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
	
	/**
	 * Keeps the row's child views in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder{
		TextView fistAlphaTextView;
		TextView nameTextView;
		TextView typeTextView;
		View type_lay;    
	}

}

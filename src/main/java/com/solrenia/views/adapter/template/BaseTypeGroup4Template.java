/*
 * Binds a list row that shows a group's items as image tiles. Three fixed tiles come first,
 * followed by rows of three tiles each for the remaining items. getView reuses or inflates the
 * row, sizes the three fixed tiles from the static ratios, fills them with setData, and then
 * rebuilds the extra rows in setLayouts. setData fills the image and title of any tile and sets
 * its click handling. A null item leaves a blank tile that does nothing when tapped.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.SystemManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;
import com.solrenia.views.listener.NewsListItemClickListener;
import com.solrenia.views.listener.OnPreClickListener;

import java.util.List;

public class BaseTypeGroup4Template {
	/**
	 * These ratios are passed to ImageUtils.setViewSize. Worked values: X1 = 0.621875, so Y1 ≈
	 * 0.4656. X2 = 1 − 0.621875 − 0.0625 = 0.315625. X3 = X1·196/398 ≈ 0.30625. Y2 = Y3 =
	 * X3·0.74489796 ≈ 0.2281.
	 */
	private static float X1=0.621875f;
	private static float Y1=X1*0.7487437f;
	private static float X2=1-X1-0.0625f;
	private static float Y2=X1*196f/398f*0.74489796f;
	private static float X3=X1*196f/398f;
	private static float Y3=Y2;
	
	public static View getView(View convertView, NewsGroup newsGroup,
			LayoutInflater inflater, Context context) {
		AdapterUtils.BaseTypeGroup4ViewHolder holder = null;
		if (convertView == null) {
			holder = new AdapterUtils.BaseTypeGroup4ViewHolder();
			convertView = inflater.inflate(R.layout.template_base_type_group4, null);
			initView(holder,(ViewGroup)convertView);

		} else {
			Object tag = convertView.getTag();
			if (tag instanceof AdapterUtils.BaseTypeGroup4ViewHolder) {
				holder = (AdapterUtils.BaseTypeGroup4ViewHolder) tag;
			} else {
				holder = new AdapterUtils.BaseTypeGroup4ViewHolder();
				convertView = inflater.inflate(R.layout.template_base_type_group4, null);
				initView(holder,(ViewGroup)convertView);
			}
		}
		

		// A group with no data skips all binding, and the view is returned as it was.
		if(!CheckUtils.isEmptyList(newsGroup.getGroup_data())){
			setStyle(convertView, holder);
			ImageUtils.setViewSize(holder.view1, X1, Y1);
			ImageUtils.setViewSize(holder.view2, X2, Y2);
			ImageUtils.setViewSize(holder.view3, X2, Y2);
			
			// Any exception during binding is caught with no handling, so the tiles after the
			// failing step stay as they were.
			try{
				setData(context, holder.view1, getItem(newsGroup.getGroup_data(), 0));
				setData(context, holder.view2, getItem(newsGroup.getGroup_data(), 1));
				setData(context, holder.view3, getItem(newsGroup.getGroup_data(), 2));
				// The extra rows are removed before rebuilding, so a reused row does not pile up
				// tiles from earlier binds.
				holder.ll_other.removeAllViews();
				setLayouts(holder.ll_other,context, inflater, newsGroup.getGroup_data());
			}catch(Exception e){
			}
			
		}
		return convertView;
	}
	
	/**
	 * Returns null for an index past the end, so a group with fewer than three items leaves blank
	 * fixed tiles.
	 */
	private static GroupData getItem(List<GroupData> list, int index){
		return index < list.size() ? list.get(index) : null;
	}
	
	private static void initView(AdapterUtils.BaseTypeGroup4ViewHolder holder,ViewGroup convertView){
		holder.view1=convertView.findViewById(R.id.view_1);
		holder.view2=convertView.findViewById(R.id.view_2);
		holder.view3=convertView.findViewById(R.id.view_3);
		holder.ll_other=(LinearLayout) convertView.findViewById(R.id.ll_other);
		convertView.setTag(holder);
	}
	
	private static void setStyle(View convertView,AdapterUtils.BaseTypeGroup4ViewHolder holder){
		StyleManager.getInstance().setItemBackground(convertView,11);
	
	}

	private static void setData(final Context context,View singleView,final GroupData groupData){
		ImageView iv_image=(ImageView) singleView.findViewById(R.id.iv_image);
		TextView tv_title=(TextView) singleView.findViewById(R.id.tv_title);
		// A null item clears the title, shows the default picture by passing an empty URL, and
		// removes any click listener left over from a reused tile.
		if (groupData!=null) {
			tv_title.setText(groupData.getShort_title());
		} else {
			tv_title.setText("");
		}
		
		if(groupData!=null && groupData.getImage()!= null && groupData.getImage().size()>0){
			ImageUtils.loadBitmapOnlyWifi(groupData.getImage().get(0), iv_image, App.isOnlyWifiForList, R.drawable.pic_audio_default);
		}else{
			ImageUtils.loadBitmapOnlyWifi("", iv_image, App.isOnlyWifiForList, R.drawable.pic_audio_default);
		}
		if (groupData!=null) {
			singleView.setOnClickListener(new NewsListItemClickListener(context, groupData,new OnPreClickListener() {
				
				@Override
				public void onPreClick(View v) {
					// Before opening the item, the click records the album-click statistic and a
					// news statistic built from the item's category id, id and short title.
					StatisticUtils.setClickDb("AUDIO_ALBUM_CLICK");
					StatisticUtils.setNewsDb("NEWS", groupData.getCategory_id(),SystemManager.CHANNEL_NAME, groupData.getId(), groupData.getShort_title(), "DEFAULT");
				}
			}));
		} else {
			singleView.setOnClickListener(null);
		}
	}
	
	/**
	 * The items from index 3 onward are laid out in rows of three, and the last row is padded with
	 * blank tiles.
	 */
	private static void setLayouts(LinearLayout ll_other,Context context,LayoutInflater inflater, List<GroupData> groupDatas){
		if(groupDatas!=null){
			int count=0;
			int position=3;
			int lastCount=groupDatas.size()-3;
			
			if(lastCount>0){
				// count is the ceiling of lastCount/3. For example, 8 items give lastCount 5, so
				// count = 1 + 1 = 2 rows, covering positions 3 to 8. Position 8 has no item and
				// becomes a blank tile.
				count+=lastCount/3;
				if(lastCount%3>0){
					count+=1;
				}
				MLog.i("setLayout count="+count);
				for(int i=0;i<count;i++){
					LinearLayout ll_hori=new LinearLayout(context);
					android.widget.TableLayout.LayoutParams params=new android.widget.TableLayout.LayoutParams(android.widget.TableLayout.LayoutParams.FILL_PARENT, android.widget.TableLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, DeviceParameter.dip2px(context, 3), 0, 0);
					ll_hori.setLayoutParams(params);
					ll_hori.setOrientation(LinearLayout.HORIZONTAL);
					//只有三个
					for(int j=0;j<3;j++,position++){
						View singleView=inflater.inflate(R.layout.template_base_type_audio6_single, null);
						ll_hori.addView(singleView);
						// Every tile after the first in a row gets a 3 dp left margin. The first
						// two tiles use the X3/Y3 size and the third uses X2/Y2, matching the
						// width of the fixed tiles on the right.
						if(j!=0){
							android.widget.TableLayout.LayoutParams para=new android.widget.TableLayout.LayoutParams(	android.widget.TableLayout.LayoutParams.WRAP_CONTENT, android.widget.TableLayout.LayoutParams.WRAP_CONTENT);
							para.setMargins(DeviceParameter.dip2px(context, 3), 0, 0, 0);
							singleView.setLayoutParams(para);
						}
						if(j!=2){
							ImageUtils.setViewSize(singleView, X3, Y3);
						}else{
							ImageUtils.setViewSize(singleView, X2, Y2);
						}
						if(position<groupDatas.size()){
							setData(context, singleView, groupDatas.get(position));
						}else{
							setData(context, singleView, null);
						}
					}
					ll_other.addView(ll_hori);
				}
				
			}
		}
	}

}

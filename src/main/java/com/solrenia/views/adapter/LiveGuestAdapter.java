/*
 * Pages a list of guests four at a time inside a ViewPager, with one dot indicator per page.
 * setDatas must come first: it sets the page count through getCount, inflates one live_guest_item
 * view per page into viewList and builds the dots with the first one selected. instantiateItem
 * attaches the pre-inflated view for a page, fills up to four guest slots starting at position*4,
 * colours names for night mode, shows separator lines between filled slots and sends slot taps to
 * GuestClickCallBack. The wifi-only image setting and night mode are read once in the constructor
 * and used for every page.
 */
package com.solrenia.views.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.entry.Guest;
import com.solrenia.manager.SettingManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.MLog;
import com.solrenia.views.R;
import com.solrenia.views.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class LiveGuestAdapter extends PagerAdapter {

	private Context context;
	private List<Guest> datas;
	/**
	 * One view per page, indexed by page position; views stay in this list when removed from the
	 * pager, so the same view is re-added later.
	 */
	private List<View> viewList;
	private LinearLayout indicatorLayout;
	private LayoutInflater inflater;
	private List<ImageView> indicators;
	private boolean isOnlyWifi;
	private boolean isNightMode;
	/**
	 * Written by getCount and read by instantiateItem to tell whether a page is the last one.
	 */
	private int pageSize; 

	public LiveGuestAdapter(Context mContext, LayoutInflater mInflater,
			LinearLayout indicatorLayout) {
		this.inflater = mInflater;
		this.context = mContext;
		datas = new ArrayList<Guest>();
		viewList = new ArrayList<View>();
		// Read only here, so a later change to either setting has no effect on this adapter.
		this.isOnlyWifi = SettingManager.getWifiDownloadImage(context);
		this.isNightMode = SettingManager.getNightMode(context);
		this.indicatorLayout = indicatorLayout;
		this.indicators = new ArrayList<ImageView>();
	}

	/**
	 * Ceiling of guests/4: 9 guests → 9/4 = 2 with remainder 1 → 3 pages; 8 guests → exactly 2. It
	 * also updates pageSize as a side effect.
	 */
	@Override
	public int getCount() {
		int num=datas.size();
		if(num%4 == 0){
			pageSize=num/4;
		}else{
			pageSize=num/4+1;
		}
		return pageSize;
	}

	@Override
	public boolean isViewFromObject(View paramView, Object paramObject) {
		// instantiateItem returns the page view itself as the key object, so identity comparison
		// is enough.
		return (paramView == paramObject);
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// Only detaches the view from the pager; it stays in viewList for reuse.
		if (viewList != null && viewList.size() > 0) {
			((ViewPager) container).removeView(viewList.get(position));
		}
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View mView = null;
		// With no pre-built views (setDatas never given data) nothing is attached and null is
		// returned.
		if (CheckUtils.isNoEmptyList(viewList)) {
			mView = viewList.get(position);
			try {
				((ViewPager) container).addView(mView, 0);
				
				RelativeLayout guest_layout1 = (RelativeLayout) mView
						.findViewById(R.id.guest_layout1);
				RelativeLayout guest_layout2 = (RelativeLayout) mView
						.findViewById(R.id.guest_layout2);
				RelativeLayout guest_layout3 = (RelativeLayout) mView
						.findViewById(R.id.guest_layout3);
				RelativeLayout guest_layout4 = (RelativeLayout) mView
						.findViewById(R.id.guest_layout4);
				RoundImageView guest_image1 = (RoundImageView) mView
						.findViewById(R.id.guest_image1);
				RoundImageView guest_image2 = (RoundImageView) mView
						.findViewById(R.id.guest_image2);
				RoundImageView guest_image3 = (RoundImageView) mView
						.findViewById(R.id.guest_image3);
				RoundImageView guest_image4 = (RoundImageView) mView
						.findViewById(R.id.guest_image4);
				
				TextView guest_name1 = (TextView) mView
						.findViewById(R.id.guest_name1);
				TextView guest_name2 = (TextView) mView
						.findViewById(R.id.guest_name2);
				TextView guest_name3 = (TextView) mView
						.findViewById(R.id.guest_name3);
				TextView guest_name4 = (TextView) mView.findViewById(R.id.guest_name4);
				
				ImageView guest_line1 = (ImageView) mView.findViewById(R.id.guest_line1);
				ImageView guest_line2 = (ImageView) mView.findViewById(R.id.guest_line2);
				ImageView guest_line3 = (ImageView) mView.findViewById(R.id.guest_line3);
				ImageView guest_line4 = (ImageView) mView.findViewById(R.id.guest_line4);
				
				// Separator lines get their look from StyleManager; their visibility is set per
				// slot below.
				StyleManager.getInstance().setLiveGuestLine(guest_line1);
				StyleManager.getInstance().setLiveGuestLine(guest_line2);
				StyleManager.getInstance().setLiveGuestLine(guest_line3);
				StyleManager.getInstance().setLiveGuestLine(guest_line4);

				if (isNightMode) {
					guest_name1.setTextColor(context.getResources().getColor(
							R.color.night_main_title_color));
					guest_name2.setTextColor(context.getResources().getColor(
							R.color.night_main_title_color));
					guest_name3.setTextColor(context.getResources().getColor(
							R.color.night_main_title_color));
					guest_name4.setTextColor(context.getResources().getColor(
							R.color.night_main_title_color));
				} else {
					guest_name1.setTextColor(context.getResources().getColor(
							R.color.gov_txt_gray));
					guest_name2.setTextColor(context.getResources().getColor(
							R.color.gov_txt_gray));
					guest_name3.setTextColor(context.getResources().getColor(
							R.color.gov_txt_gray));
					guest_name4.setTextColor(context.getResources().getColor(
							R.color.gov_txt_gray));
				}
				
				// 计算当前page数量
				int currentPageNum=4;
				boolean isNotLastPage = true;
				int num=datas.size();
				// Guests on the last page: 9 guests → 9 % 4 = 1; 8 guests → 0, which means a full
				// last page, so it becomes 4.
				int cunum = num%4;
				if(cunum==0){
					cunum=4;
				}
				// Pages before the last are full. With 9 guests and pageSize 3, position 2 gets
				// currentPageNum 1 and isNotLastPage false.
				if(position<pageSize-1){
					currentPageNum=4;
					isNotLastPage =true;
				}else{
					currentPageNum=cunum;
					isNotLastPage = false;
				}
				MLog.i("ERE currentPageNum="+currentPageNum+",position="+position+",pageSize="+pageSize);
				
				// Slot i shows guest start+i; slots past the end of the list are left untouched.
				int start = position * 4;
				for (int i = 0; i < 4; i++) {
					if ((start + i) < datas.size()) {
						final Guest guest = datas.get(start + i);
						if (null != guest) {
							final String imgUrl = guest.getImg();
							final String name = guest.getName();
							final String desc = guest.getIntro();
							
							switch (i) {
							case 0:
								guest_layout1.setVisibility(View.VISIBLE);
								ImageUtils.loadBitmapOnlyWifi(imgUrl, guest_image1, isOnlyWifi,
										R.drawable.sliding_account_avatar);
								guest_name1.setText(name);
								if(currentPageNum>1){
									guest_line1.setVisibility(View.VISIBLE);
								}
								guest_layout1.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (callBack != null) {
											callBack.guestItemClick(imgUrl, name,desc);
										}
									}
								});
								// With exactly one guest, the click runs at once, so that guest is
								// sent to the callback without a tap if a callback is already set.
								if(datas.size()==1){
									guest_layout1.performClick();
								}
								break;

							case 1:
								guest_layout2.setVisibility(View.VISIBLE);
								ImageUtils.loadBitmapOnlyWifi(imgUrl, guest_image2, isOnlyWifi,
										R.drawable.sliding_account_avatar);
								guest_name2.setText(name);
								if(currentPageNum>2){
									guest_line2.setVisibility(View.VISIBLE);
								}
								guest_layout2.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (callBack != null) {
											callBack.guestItemClick(imgUrl, name,desc);
										}
									}
								});
								break;

							case 2:
								guest_layout3.setVisibility(View.VISIBLE);
								ImageUtils.loadBitmapOnlyWifi(imgUrl, guest_image3, isOnlyWifi,
										R.drawable.sliding_account_avatar);
								guest_name3.setText(name);
								if(currentPageNum>3){
									guest_line3.setVisibility(View.VISIBLE);
								}
								guest_layout3.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (callBack != null) {
											callBack.guestItemClick(imgUrl, name,desc);
										}
									}
								});
								break;

							case 3:
								guest_layout4.setVisibility(View.VISIBLE);
								ImageUtils.loadBitmapOnlyWifi(imgUrl, guest_image4, isOnlyWifi,
										R.drawable.sliding_account_avatar);
								guest_name4.setText(name);
								if(isNotLastPage){
									// position没到最大值
									guest_line4.setVisibility(View.VISIBLE);
								}
								guest_layout4.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (callBack != null) {
											callBack.guestItemClick(imgUrl, name,desc);
										}
									}
								});
								break;
							default:
								break;
							}
						}

					}
				}
			} catch (Exception e) {
			}
		}
		return mView;
	}

	/**
	 * Page views and dots are rebuilt only for a non-empty list; getCount runs first so pageSize
	 * and the number of views and dots agree.
	 */
	public void setDatas(List<Guest> datas) {
		this.datas = datas;
		if (CheckUtils.isNoEmptyList(datas)) {
			int size = this.getCount();
			viewList = new ArrayList<View>();

			indicatorLayout.removeAllViews();
			indicators.clear();
			// A single page hides the dots; INVISIBLE keeps their space in the layout.
			if (size == 1) {
				indicatorLayout.setVisibility(ViewPager.INVISIBLE);
			} else if (size > 1) {
				indicatorLayout.setVisibility(ViewPager.VISIBLE);
			}
			for (int i = 0; i < size; i++) {
				View view = inflater.inflate(R.layout.live_guest_item, null);
				viewList.add(view);

				ImageView item = new ImageView(context);
				// Dots are 10×10 pixels with 5-pixel side margins, since LayoutParams and
				// setMargins take pixel values.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10,
						10);
				lp.setMargins(5, 0, 5, 0);
				item.setLayoutParams(lp);
				indicatorLayout.addView(item);
				indicators.add(item);
				// Only the first dot is marked selected here; this adapter never changes the
				// marking afterwards, and getIndicators hands out the list.
				if (i == 0) {
					item.setBackgroundResource(R.drawable.point_select);
				} else {
					if (isNightMode) {
						item.setBackgroundResource(R.drawable.point_unselect_night);
					} else {
						item.setBackgroundResource(R.drawable.point_unselect);
					}
				}
			}
		}
		this.notifyDataSetChanged();
	}

	public List<Guest> getDatas() {
		return datas;
	}

	public List<ImageView> getIndicators() {
		return indicators;
	}
	
	/**
	 * 0 when no dots have been built yet.
	 */
	public int getIndicatorSize() {
		if (CheckUtils.isNoEmptyList(indicators)) {
			return indicators.size();
		}
		return 0;
	}

	/**
	 * When null, taps on guest slots do nothing, including the automatic click for a single guest.
	 */
	private GuestClickCallBack callBack;
	
	public interface GuestClickCallBack {
		public void guestItemClick(String imgUrl, String name, String desc);
	}
	
	public void setCallBack(GuestClickCallBack callBack) {
		this.callBack = callBack;
	}
	
	public GuestClickCallBack getCallBack() {
		return callBack;
	}
}

/*
 * Drives an endlessly looping top carousel of image slides from a NewsGroup followed by one
 * weather page. The constructor runs initData, which inflates one view per slide plus the weather
 * view. It also fills three index-aligned lists: the views, the image URLs with null marking
 * weather, and the GroupData for clicks with null for weather. instantiateItem maps the pager
 * position onto these lists by modulo, then either loads the slide image and click listener or
 * fills the page from WeatherManager's asynchronous callback. A lone slide is expanded to four
 * alternating pages.
 */
package com.solrenia.views.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.entry.WeatherData;
import com.solrenia.manager.SettingManager;
import com.solrenia.manager.WeatherManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.MLog;
import com.solrenia.views.R;
import com.solrenia.views.fragment.BaseFragment;
import com.solrenia.views.listener.NewsListItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 *轮播图
 */
public class LocalTopGalleryAdapter extends PagerAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private NewsGroup group;
	/**
	 * viewList, urlList and newsItemsForDisPlay stay index-aligned, so entry i of each describes
	 * the same page.
	 */
	List<View> viewList;
	List<String> urlList;
	private ArrayList<GroupData> newsItemsForDisPlay;
	private boolean isOnlyWifi;
	private BaseFragment baseFragment;

	public LocalTopGalleryAdapter(Context context, NewsGroup group,
			BaseFragment baseFragment) {
		mInflater = LayoutInflater.from(context);
		this.group = group;
		this.context = context;
		this.baseFragment = baseFragment;

		viewList = new ArrayList<View>();
		urlList = new ArrayList<String>();
		isOnlyWifi = SettingManager.getWifiDownloadImage(context);

		newsItemsForDisPlay = new ArrayList<GroupData>();

		// Any exception while building is discarded, leaving the lists with whatever pages were
		// added before it.
		try {
			initData();
		} catch (Exception e) {
		}
	}

	private void initData() {
		viewList = new ArrayList<View>();
		urlList = new ArrayList<String>();
		int count = 0;
		if (group != null && group.getGroup_data() != null) {
			List<GroupData> datas = group.getGroup_data();
			newsItemsForDisPlay.addAll(datas);
			count = datas.size();
			// Each slide uses the first URL of its image list, so every GroupData needs at least
			// one image.
			for (int i = 0; i < datas.size(); i++) {
				viewList.add(mInflater.inflate(R.layout.localweather,
						null));
				urlList.add(datas.get(i).getImage().get(0));
			}
		}
		//天气
		viewList.add(mInflater.inflate(R.layout.localweather,
				null));
		urlList.add(null);
		newsItemsForDisPlay.add(null);

		// With only two pages, the pages on either side of the current one would map to the same
		// View object under the modulo in instantiateItem. Four views alternating image, weather,
		// image, weather keep neighbouring pages distinct while showing the same two contents. The
		// URL and data lists are rebuilt in the same pattern so they stay aligned.
		if (count == 1) { // 只有一张图，需要创建唯一的一个轮播的图里面作为天气和放大图轮播
			viewList.clear();
			viewList.add(mInflater.inflate(R.layout.localweather,
					null));
			viewList.add(mInflater.inflate(R.layout.localweather,
					null));
			viewList.add(mInflater.inflate(R.layout.localweather,
					null));
			viewList.add(mInflater.inflate(R.layout.localweather,
					null));
			String url = urlList.get(0);
			urlList.clear();
			urlList.add(url);
			urlList.add(null);
			urlList.add(url);
			urlList.add(null);

			List<GroupData> datas = group.getGroup_data();
			GroupData data = datas.get(0);
			newsItemsForDisPlay.clear();
			newsItemsForDisPlay.add(data);
			newsItemsForDisPlay.add(null);
			newsItemsForDisPlay.add(data);
			newsItemsForDisPlay.add(null);
		}

	}

	@Override
	public int getCount() {
		// More than one page reports Integer.MAX_VALUE so the pager can keep scrolling in either
		// direction. With no slides only the weather page exists and the count is 1.
		return viewList.size() > 1 ? Integer.MAX_VALUE : 1;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	};

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = null;
		MLog.s("Top====arg1::" + position);
		if (viewList != null && viewList.size() > 0) {
			// Positions wrap onto the finite page list: with three slides plus weather (four
			// views), position 7 gives index 3, the weather page.
			int index = position % viewList.size();
			try {
				v = viewList.get(index);
				MLog.s("Top====index::" + index);
				container.addView(v);
				// A non-null URL marks an image slide, so the weather overlay is hidden and the
				// image is loaded under the Wi-Fi-only setting read at construction.
				if (CheckUtils.isNoEmptyList(urlList)
						&& urlList.get(index) != null) {
					ImageView iv = (ImageView) v.findViewById(R.id.weather_bg);
					RelativeLayout rl = (RelativeLayout) v
							.findViewById(R.id.weather_layout);
					rl.setVisibility(View.GONE);
					MLog.s("Top====url!= null");

					ImageUtils.loadBitmapOnlyWifi(urlList.get(index), iv,
							isOnlyWifi, R.drawable.pic_default_new);

					if (CheckUtils.isNoEmptyList(newsItemsForDisPlay)) {
						GroupData data = newsItemsForDisPlay.get(index);
						// Clicks open the news item through NewsListItemClickListener; weather
						// pages have no GroupData and get no listener here.
						if (data != null) {
							v.setOnClickListener(new NewsListItemClickListener(
									context, data, null));
						}
					}
				} else {
					getWeatherData(v);
				}

			} catch (Exception e) {
				MLog.s("Top=====有异常");
				MLog.printStackTrace(e);
			}

		}
		return v;
	}

	/**
	 * Shows the weather overlay and asks WeatherManager for data. The views are captured as finals
	 * so that the callback, which may run later, fills this same page.
	 */
	public void getWeatherData(View v) {
		final TextView max_wea = (TextView) v.findViewById(R.id.max_wea);
		final TextView min_wea = (TextView) v.findViewById(R.id.min_wea);
		final TextView city_name = (TextView) v.findViewById(R.id.city_name);
		final TextView date = (TextView) v.findViewById(R.id.date);
		final TextView week_date = (TextView) v.findViewById(R.id.week_date);
		final TextView weather_tv = (TextView) v.findViewById(R.id.weather);
		final TextView pm = (TextView) v.findViewById(R.id.pm);
		final ImageView iv = (ImageView) v
				.findViewById(R.id.weather_bg);
		final TextView wea_c =(TextView)v.findViewById(R.id.wea_c);
		RelativeLayout rl =(RelativeLayout)v.findViewById(R.id.weather_layout);
		rl.setVisibility(View.VISIBLE);
		
		ImageUtils.loadBitmapOnlyWifi("", iv, isOnlyWifi, R.drawable.pic_default_new);
		WeatherManager.getInstance().getWeatherData(context, baseFragment,
				new WeatherManager.WeatherResutlt() {
					@Override
					public void dataCallBack(WeatherData data) {
						setWeatherData(max_wea, min_wea, city_name, date,
								week_date, weather_tv, pm, iv, data,wea_c);
					}
				});
	}

	/**
	 * Writes the weather fields into the page and does nothing if the data or any checked view is
	 * null. The high temperature gets a trailing slash so the two fields read as high/low, and the
	 * cover image replaces the page background.
	 */
	private void setWeatherData(TextView max_wea, TextView min_wea,
			TextView city_name, TextView date, TextView week_date,
			TextView weather_tv, TextView pm, ImageView iv,
			WeatherData weatherData,TextView wea_c) {
		if (weatherData != null && max_wea != null && min_wea != null
				&& city_name != null && date != null && week_date != null
				&& weather_tv != null && pm != null && iv != null) {
			max_wea.setText(weatherData.getHigh_temperature() + "/");
			min_wea.setText(weatherData.getLowest_temperature());
			city_name.setText(weatherData.getCity_name());
			date.setText(weatherData.getDate());
			week_date.setText(weatherData.getWeek());
			weather_tv.setText(weatherData.getWeather());
			pm.setText("PM2.5 " + weatherData.getPm());
			wea_c.setVisibility(View.VISIBLE);
			ImageUtils.loadBitmapOnlyWifi(weatherData.getCover(), iv,
					isOnlyWifi, R.drawable.pic_default_new);
		}
	}
}

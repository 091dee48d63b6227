/*
 * Runs one-shot AMap positioning and stores location values in preferences. getLocate builds or
 * reuses the shared static client, sets options and a listener, and starts it. Every callback,
 * success or not, calls stopListener, which destroys the client and nulls it, so the next
 * getLocate builds a fresh one. Coordinates, province, district and codes live in
 * PreferenceNoClearUtils, while the city name uses PreferenceUtils.
 */
package com.solrenia.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.solrenia.base.App;
import com.solrenia.entry.CityEntry;

/**
 * 类描述：定位获取工具类
 */
public class Locate {
	public static final String LATITUDE = "latitude";
	public static final String LONTITUDE = "lontitude";
	public static final String PROVINCE = "province";
	public static final String ISFIRSTINSTALL = "isfirstinstall";
	public static final String CITY = "city";
	public static final String DISTRICT = "district";
	public static final String CITYCODE = "citycode";
	public static final String ADCODE = "adcode";

	// 地图定位
	public static AMapLocationClient aMapLocationClient = null;

	/**
	 * 获取地图定位信息
	 */
	public static void getLocate(final Context context, final LoadMsgAction loadAction) {
		// A client left over from an earlier call without a callback is reused, and its listener
		// and option are replaced below.
		if (aMapLocationClient == null) {
			aMapLocationClient = new AMapLocationClient(context);
		}
		AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationOption.setNeedAddress(true);
		// 单次定位
		mLocationOption.setOnceLocation(true);
		mLocationOption.setWifiActiveScan(true);
		mLocationOption.setMockEnable(false);
		// 连续定位的间隔时间
		mLocationOption.setInterval(5 * 60 * 1000);
		aMapLocationClient.setLocationListener(new AMapLocationListener() {

			@Override
			public void onLocationChanged(AMapLocation amapLocation) {
				// The error code is logged only when a location arrives; the listener's loadAction
				// gets results only for error code 0.
				MLog.s("onLocationChanged" + (amapLocation != null ? amapLocation.getErrorCode() : null));
				if (amapLocation != null) {
					MLog.i("onLocationChanged amapLocation.getErrorCode()=" + amapLocation.getErrorCode());
					if (amapLocation.getErrorCode() == 0) {
						if (loadAction != null) {
							// Latitude and longitude are turned into strings by concatenation with
							// "" before they are handed over.
							loadAction.loadLBSView(amapLocation.getProvince(), amapLocation.getCity(), amapLocation.getDistrict(),
									amapLocation.getCityCode(), amapLocation.getAdCode(), amapLocation.getLatitude() + "",
									amapLocation.getLongitude() + "");
						}
					} else {
						// 定位失败
						MLog.e("AmapError location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
					}

				}
				// Runs after success, failure and a null location alike, so each getLocate call
				// delivers at most one result.
				stopListener();
			}
		});
		aMapLocationClient.setLocationOption(mLocationOption);
		// 设置定位参数 开始定位
		if (null != aMapLocationClient && !aMapLocationClient.isStarted()) {
			aMapLocationClient.startLocation();
		}
	}

	/**
	 * 停止监听位置信息 并将相关参数至空
	 */
	public static void stopListener() {
		// Stops first if running, then destroys and nulls the client, so calling this twice is
		// harmless.
		if (null != aMapLocationClient) {
			if (aMapLocationClient.isStarted()) {
				aMapLocationClient.stopLocation();
			}

		}
		if (null != aMapLocationClient) {
			aMapLocationClient.onDestroy();
			aMapLocationClient = null;
		}
	}

	/**
	 * 得到纬度坐标
	 */
	public static String getLatitude() {
		return PreferenceNoClearUtils.getStringPreference(LATITUDE, "", App.getInstance());
	}

	/**
	 * 保存纬度坐标
	 * 
	 * @param latitude
	 */
	public static void setLatitude(String latitude) {
		PreferenceNoClearUtils.saveStringPreference(LATITUDE, latitude, App.getInstance());
	}

	/**
	 * 得到经度坐标
	 */
	public static String getLontitude() {
		return PreferenceNoClearUtils.getStringPreference(LONTITUDE, "", App.getInstance());
	}

	/**
	 * 设置经度坐标
	 * 
	 * @param lontitude
	 */
	public static void setLontitude(String lontitude) {
		PreferenceNoClearUtils.saveStringPreference(LONTITUDE, lontitude, App.getInstance());
	}

	public static String getProvinceName() {
		// Falls back to 北京 when no province has been saved; getCity below uses the same default in
		// its own store.
		return PreferenceNoClearUtils.getStringPreference(PROVINCE, "北京", App.getInstance());
	}

	public static void setProvinceName(String provinceName) {
		PreferenceNoClearUtils.saveStringPreference(PROVINCE, provinceName, App.getInstance());
	}

	public static String getDistrict() {
		return PreferenceNoClearUtils.getStringPreference(DISTRICT, "", App.getInstance());
	}

	public static String getCitycode() {
		return PreferenceNoClearUtils.getStringPreference(CITYCODE, "", App.getInstance());
	}

	public static String getAdcode() {
		return PreferenceNoClearUtils.getStringPreference(ADCODE, "", App.getInstance());
	}

	/**
	 * 加载地图定位完成
	 *
	 */
	public interface LoadMsgAction {
		/**
		 * 加载视图
		 */
		void loadLBSView(String provinceName, String cityName, String district, String citycode, String adcode, String latitude, String lontitude);
	}

	/***
	 * 保存定位到的城市
	 * @param cityName
	 */
	public static void saveCity(String cityName){
		// City goes to PreferenceUtils rather than the no-clear store used for the other location
		// keys.
		PreferenceUtils.saveStringPreference(CITY, cityName, App.getInstance());
	}
	
	/***
	 * 获取定位到的城市
	 */
	public static String getCity(){
		return PreferenceUtils.getStringPreference(CITY, "北京", App.getInstance());
	}
	
	public static CityEntry getCityentry(String cityName) {
		return CityCodeManager.getInstance().getCityCode(cityName);
	}
}

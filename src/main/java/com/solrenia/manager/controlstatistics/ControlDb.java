/*
 * Records statistics for later upload and assembles them into one upload payload. Plain events
 * become JSON rows in NewStatisticsDBManage through saveEvent, which adds shared visit fields.
 * Share and advert records are LitePal rows saved directly. getDataLength and getjson read all
 * three stores, and NewStatisticsDBManage.setEmpty clears them after upload.
 */
package com.solrenia.manager.controlstatistics;

import com.solrenia.base.App;
import com.solrenia.http.HttpParseUtils;
import com.solrenia.manager.controlstatistics.constants.StatisticsConstants;
import com.solrenia.manager.controlstatistics.dbbeen.Advert;
import com.solrenia.manager.controlstatistics.dbbeen.Share;
import com.solrenia.manager.controlstatistics.utils.Statistics;
import com.solrenia.manager.usercenter.UserCenterManager;
import com.solrenia.utils.MLog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import java.util.List;
import java.util.Map;

/**
 * 统计事件的记录(写入本地数据库)与读取(StatisticsService上传)
 */
public class ControlDb {

	private static ControlDb instance;

	/**
	 * Lazy singleton; synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized ControlDb getInstance() {
		if (instance == null) {
			instance = new ControlDb();
		}
		return instance;
	}

	/** 启动 source: DEFAULT、HOME、PEOPLEDAILY.GOV */
	public void setLaunchDb(String source) {
		// A new launch clears the home-quit flag.
		Statistics.getInstance().setHomeQuit(false);
		saveEvent("LAUNCH", "source", source);
	}

	/** 离开 destation: QUIT、HOME或分享平台 */
	public void setQuitDb(String destation) {
		// The flag is set only when the destination is exactly "HOME"; any other value, null
		// included, clears it.
		Statistics.getInstance().setHomeQuit("HOME".equals(destation));
		saveEvent("QUIT", "destation", destation);
	}

	public void setChannelDb(String channel_id, String new_channel_title) {
		saveEvent("CHANNEL", "channel_id", channel_id, "channel_title", new_channel_title);
	}

	public void setClickDb(String state, String userName, String userType, String userId, String latitude,
			String longitude) {
		saveEvent("CLICK", "state", state, "user_name", userName, "user_type", userType, "user_id", userId,
				"latitude", latitude, "longitude", longitude);
	}

	public void setPushDb(String newsId, String newsTitle, String state) {
		saveEvent("PUSH", "news_id", newsId, "news_title", newsTitle, "state", state);
	}

	public void setDownloadDb(String newsId) {
		saveEvent("DOWNLOAD", "news_id", newsId);
	}

	/** state: NEWS、SUBJECT */
	public void setNewsDb(String state, String channelId, String channelName, String newsId, String newsTitle,
			String source) {
		// The state itself becomes the event name, so NEWS and SUBJECT records are told apart by
		// event_name.
		saveEvent(state, "channel_id", channelId, "channel_name", channelName, "news_id", newsId, "news_title",
				newsTitle, "source", source);
	}

	/** 分享：endtime为分享时间，分享结束后ShareManager按endtime更新state */
	public void setShareDb(String newsId, String newsTitle, String shareWaysTitle, String state, String endtime) {
		Share share = new Share();
		share.setNews_id(newsId);
		share.setNews_title(newsTitle);
		share.setShare_way(shareWaysTitle);
		share.setState(state);
		share.setEndtime(endtime);
		// Unlike saveEvent rows, shares get no visit or network fields here.
		share.save();
	}

	/** 广告：event_name、广告id、标题、操作时间、CLICK/VIEW、广告位置 */
	public void setAdvertDb(String eventName, String adId, String adTitle, String operateTime, String state,
			String position) {
		Advert advert = new Advert();
		// The common context fields are copied at save time, so each advert keeps a snapshot of
		// the visit, network, carrier and user it was recorded under.
		advert.setCtime(System.currentTimeMillis() + "");
		advert.setSp(Statistics.getProvidersName());
		advert.setNetwork_state(Statistics.getNetWorkType());
		advert.setVisit_id(Statistics.STR_UUID);
		advert.setVisit_start_time(Statistics.VISIT_START_TIME);
		advert.setMCC(Statistics.getMCCName(Statistics.mCONTEXT));
		advert.setMNC(Statistics.getMNCName(Statistics.mCONTEXT));
		advert.setIsoCC(Statistics.getIsoCCName(Statistics.mCONTEXT));
		advert.setUser_name(UserCenterManager.getUserName(App.getInstance()));
		advert.setUser_type(UserCenterManager.getUserType(App.getInstance()));
		advert.setUser_id(UserCenterManager.getUserId(App.getInstance()));
		advert.setEvent_name(eventName);
		advert.setAd_id(adId);
		advert.setAd_title(adTitle);
		advert.setOperate_time(operateTime);
		advert.setState(state);
		advert.setAdvert_position(position);
		advert.save();
	}

	/** 频道内广告的展示记录 */
	public void setAdvertSetDb(Map<String, Advert> adverts) {
		// Map keys are ignored; each value is saved as passed in, without the context fields that
		// setAdvertDb fills.
		for (Advert advert : adverts.values()) {
			advert.save();
		}
	}

	/** 待上传的记录条数 */
	public int getDataLength() {
		// The count is the sum of the three stores; Share and Advert rows are counted by loading
		// every row.
		return NewStatisticsDBManage.getInstance().getCount() + DataSupport.findAll(Share.class).size()
				+ DataSupport.findAll(Advert.class).size();
	}

	/** 待上传的全部记录：{pjcode, os, events:[...], share:[...], advert:[...]} */
	public String getjson() {
		try {
			JSONArray events = new JSONArray();
			// Each stored row is parsed back into a JSONObject so that events nest as objects, not
			// strings; getAll returns them in insertion order.
			for (String event : NewStatisticsDBManage.getInstance().getAll()) {
				events.put(new JSONObject(event));
			}
			List<Share> shares = DataSupport.findAll(Share.class);
			List<Advert> adverts = DataSupport.findAll(Advert.class);
			// Null tells the caller there is nothing to upload; an exception also ends in null
			// below.
			if (events.length() == 0 && shares.isEmpty() && adverts.isEmpty()) {
				return null;
			}
			JSONObject json = new JSONObject();
			json.put("pjcode", StatisticsConstants.APP_PJCODE);
			json.put("os", StatisticsConstants.DEVICE_OS);
			json.put("events", events);
			// Gson turns the LitePal lists into JSON text, which is parsed back so the lists nest
			// as arrays.
			json.put("share", new JSONArray(HttpParseUtils.getGsonInstance().toJson(shares)));
			json.put("advert", new JSONArray(HttpParseUtils.getGsonInstance().toJson(adverts)));
			return json.toString();
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
		return null;
	}

	/** 事件：event_name、公共字段及成对的key,value */
	private void saveEvent(String eventName, String... keyValues) {
		try {
			JSONObject json = new JSONObject();
			json.put("event_name", eventName);
			json.put("ctime", System.currentTimeMillis() + "");
			json.put("visit_id", Statistics.STR_UUID);
			json.put("visit_start_time", Statistics.VISIT_START_TIME);
			json.put("network_state", Statistics.getNetWorkType());
			// Pairs are read two at a time, so a trailing key without a value is dropped:
			// ("a","1","b") stores only a. A null value is stored as "" because JSONObject.put
			// with a null value removes the key. Pairs are added after the common fields, so a
			// pair named "ctime" would replace it.
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				json.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
			}
			NewStatisticsDBManage.getInstance().insert(json.toString());
		} catch (Exception e) {
			// On any failure the event is logged and not stored.
			MLog.printStackTrace(e);
		}
	}
}

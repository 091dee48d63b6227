/*
 * Turns server JSON response strings into the app's entity objects, using one shared Gson instance
 * together with org.json. Most parsers first take the "data" or "result" member out of the outer
 * response object through getData or getResult. They then either map that text with Gson or copy
 * fields into an entity by hand. Parse errors are mostly caught, then printed, logged or ignored,
 * and the method returns null, so callers must null-check. parseMyCollection also has a side
 * effect: it passes the parsed collection list to CollectManager.
 */
package com.solrenia.http;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrenia.entry.Ask;
import com.solrenia.entry.BaseResult;
import com.solrenia.entry.CityEntry;
import com.solrenia.entry.CollectionItem;
import com.solrenia.entry.FocusDataResult;
import com.solrenia.entry.Institution;
import com.solrenia.entry.InstitutionAbout;
import com.solrenia.entry.InstitutionChild;
import com.solrenia.entry.InstitutionParent;
import com.solrenia.entry.KeyWord;
import com.solrenia.entry.LocalCity;
import com.solrenia.entry.MessageData;
import com.solrenia.entry.PaperData;
import com.solrenia.entry.PaperHistoryData;
import com.solrenia.entry.Question;
import com.solrenia.entry.Result;
import com.solrenia.entry.SubscriptionRequestResult;
import com.solrenia.entry.Weather;
import com.solrenia.manager.CollectManager;
import com.solrenia.manager.message.MessageDBManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.EnityUtils;
import com.solrenia.utils.MLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpParseUtils {
	/* 通用 */
	public static Gson gson = new Gson();
	/**
	 * Keys of the outer response object; getData reads "data" and getResult reads "result", while
	 * parseSubscribeResult reads status and message at the top level.
	 */
	public static final String TAG_DATA = "data";
	public static final String TAG_RESULT = "result";
	public static final String TAG_STATUS = "status";
	public static final String TAG_MESSAGE = "message";

	/* 订阅列表 */
	public static final String TAG_ID = "id";
	public static final String TAG_NAME = "name";
	public static final String TAG_AREA_ID = "area_id";
	public static final String TAG_PINYIN = "pinyin";
	public static final String TAG_SUBNUM = "subnum";
	public static final String TAG_SUBSCRIBE = "subscribe";
	public static final String TAG_WAP_URL = "wap_url";
	public static final String TAG_STRLIKES = "strlikes";
	
	/* 评论 */
	public static final String TAG_COMMENT_COUNT = "count";
	/**
	 * Read by parseKeyList into the KeyWord count, not a comment field.
	 */
	public static final String TAG_UNREAD_NUM = "unread_num";

	/**
	 * 获得Gson对象
	 * 
	 * @return
	 */
	public static Gson getGsonInstance() {
		return gson;
	}
	/**
	 * 获取http请求结果中的某个数据
	 * 
	 * @param data
	 * @param tag
	 * @return
	 */
	public static String getData(String data, String tag) {
		// Returns null when the input fails the CheckUtils check or is not a JSON object. For a
		// missing key, optString yields an empty string. A nested object or array comes back as
		// its JSON text, so callers can parse the result again.
		if (CheckUtils.isNoEmptyStr(data)) {
			try {
				JSONObject json = new JSONObject(data);
				return json.optString(tag);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * 获取http请求结果中data数据
	 * 
	 * @param data
	 *            http请求返回的Json数据
	 */
	public static String getData(String data) {
		return getData(data, TAG_DATA);
	}

	public static String getResult(String data) {
		return getData(data, TAG_RESULT);
	}
	
	/**
	 * 解析文章评论数
	 * 
	 * @param data
	 * @param context
	 * @return
	 */
	public static String parseCommentsCount(String data, Context context) {
		String str = null;
		// Unwraps two levels, so {"data":{"count":5}} yields "5". The result is null when the
		// input or the data member is empty.
		if (!TextUtils.isEmpty(data)) {
			try {
				String data1 = getData(data);
				if (!TextUtils.isEmpty(data1)) {
					str = getData(data1,TAG_COMMENT_COUNT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return str;
	}
	/**
	 * 解析订阅结果
	 * 
	 * @param json
	 * @return
	 */
	public static Result parseResult(String json) {
		try {
			// The Result is built only from the "result" member; the rest of the response is
			// ignored.
			String str=getResult(json);			
			if (CheckUtils.isNoEmptyStr(str)) {
				return gson.fromJson(str, Result.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 解析机构订阅列表
	 * 
	 * @param data
	 * @return
	 */
	static ArrayList<Institution> parseInstitutionList(String data) {
		try {
			String dataStr = getData(data);
			if (CheckUtils.isNoEmptyStr(dataStr)) {
				// Each element goes through parseInstitution. An element that is not an object
				// adds a null entry, because optJSONObject and parseInstitution both return null.
				// An empty array returns null rather than an empty list.
				JSONArray ja = new JSONArray(dataStr);
				if (ja != null) {
					int askCount = ja.length();
					if (askCount > 0) {
						ArrayList<Institution> askList = new ArrayList<Institution>();
						for (int k = 0; k < askCount; k++) {
							JSONObject askJSONObject = ja.optJSONObject(k);// 某一个机构的json信息
							Institution mInstitution = parseInstitution(askJSONObject);
							askList.add(mInstitution);
						}
						return askList;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 解析机构订阅第一层
	 * 
	 * @param data
	 * @return
	 */
	static InstitutionParent parseInstitutionParent(String data) {
		try {
			if (CheckUtils.isNoEmptyStr(data)) {
				// Maps the whole given string, not an envelope member, so callers pass the already
				// unwrapped JSON.
				return gson.fromJson(data, InstitutionParent.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	static InstitutionChild parseInstitutionChild(String data) {
		try {
			if (CheckUtils.isNoEmptyStr(data)) {
				return gson.fromJson(data, InstitutionChild.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	static InstitutionAbout paseInstitutionAbout(String data) {
		if (CheckUtils.isNoEmptyStr(data)) {
			// Has no try block, so a Gson parse exception reaches the caller, unlike the
			// neighbouring parsers.
			return gson.fromJson(data, InstitutionAbout.class);
		}
		return null;
	}
	
	/**
	 * 解析热词列表
	 * 
	 * @param data
	 * @return
	 */
	static ArrayList<KeyWord> parseKeyList(String data) {
		try {
			String dataStr = getData(data);
			if (CheckUtils.isNoEmptyStr(dataStr)) {
				JSONArray ja = new JSONArray(dataStr);
				if (ja != null) {
					int count = ja.length();
					if (count > 0) {
						ArrayList<KeyWord> askList = new ArrayList<KeyWord>();
						for (int k = 0; k < count; k++) {
							JSONObject ob = ja.optJSONObject(k);
							// Unlike parseInstitutionList, elements that are not objects are
							// skipped here rather than added as null.
							if (ob != null) {
								KeyWord mKeyWord = new KeyWord();
								mKeyWord.setId(ob.optString(TAG_ID));
								mKeyWord.setName(ob.optString(TAG_NAME));
								mKeyWord.setNum(ob.optString(TAG_UNREAD_NUM));
								askList.add(mKeyWord);
							}
						}
						return askList;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 解析机构订阅对象
	 * 
	 * @param ob
	 * @return
	 */
	public static Institution parseInstitution(JSONObject ob) {
		if (ob != null) {
			try {
				Institution mInstitution = new Institution();
				mInstitution.setId(ob.optString(TAG_ID));
				mInstitution.setName(ob.optString(TAG_NAME));
				mInstitution.setAreaId(ob.optString(TAG_AREA_ID));
				mInstitution.setPinyin(ob.optString(TAG_PINYIN));
				mInstitution.setSubnum(ob.optString(TAG_SUBNUM));
				// optBoolean gives false when the key is missing or its value is not boolean-like.
				mInstitution.setSubscribe(ob.optBoolean(TAG_SUBSCRIBE));
				mInstitution.setWap_url(ob.optString(TAG_WAP_URL));
				mInstitution.setStrlikes(ob.optString(TAG_STRLIKES));
				return mInstitution;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public static Result parseSubscribeResult(String data) {
		JSONTokener jsonParser;
		try {
			jsonParser = new JSONTokener(data);
			// The cast throws if the top-level value is not an object, for example an array; the
			// catch then returns null.
			JSONObject obj = (JSONObject) jsonParser.nextValue();
			String status = obj.optString(TAG_STATUS);
			if (CheckUtils.isNoEmptyStr(status)) {
				String message = obj.optString(TAG_MESSAGE);
				Result mResult = new Result();
				// A non-numeric status makes Integer.valueOf throw, so null is returned. For
				// {"status":"0","message":"ok"} this gives errorCode 0 and errorMsg "ok".
				mResult.setErrorCode(Integer.valueOf(status));
				mResult.setErrorMsg(message);
				return mResult;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 解析天气
	 * 
	 * @param data
	 * @return
	 */
	public static Weather parseWeather(String data) {
		Weather weather = null;
		if (CheckUtils.isNoEmptyStr(data)) {
			try {
				// The whole response maps to Weather; any parse error is swallowed and null
				// returned.
				weather = getGsonInstance().fromJson(data, Weather.class);
			} catch (Exception e) {
			}
		}
		return weather;
	}
	
	/**
	 * 解析当前城市
	 * 
	 * @param data
	 * @return
	 */
	public static LocalCity parseLocalCity(String data) {
		LocalCity localCity = null;
		if (CheckUtils.isNoEmptyStr(data)) {
			try {
				String str;
				JSONTokener jsonParser = new JSONTokener(data);
				JSONObject obj = (JSONObject) jsonParser.nextValue();
				str = obj.optString(TAG_DATA);
				if (CheckUtils.isNoEmptyStr(str)) {
					Type typ = new TypeToken<ArrayList<CityEntry>>() {
					}.getType();
					// The data member is read as a CityEntry list, then EnityUtils.swapToCity
					// reduces it to a single LocalCity.
					ArrayList<CityEntry> cityList = gson.fromJson(str, typ);
					localCity = EnityUtils.swapToCity(cityList);
				}
			} catch (Exception e) {
			}
		}
		return localCity;
	}
	
	/**
	 * 解析我的收藏列表
	 * 
	 * @param data
	 * @return
	 */
	public static Result parseMyCollection(String data) {
		Result mResult=null;
		try {
			String str;
			JSONTokener jsonParser = new JSONTokener(data);
			JSONObject obj = (JSONObject) jsonParser.nextValue();
			str = obj.optString(TAG_RESULT);
			// The Result comes from the "result" member. The collection list is then parsed
			// separately from the "data" member of the same response.
			mResult = gson.fromJson(str, Result.class);
			ArrayList<CollectionItem> collectList = parseMyCollectionList(data);
			MLog.list("ffff==", collectList);
			// Replaces CollectManager's state with the parsed list, which may be null. An
			// exception after mResult is set still returns that Result.
			CollectManager.getInstance().init(collectList);
		} catch (Exception e1) {
		}
		return mResult;
	}
	
	private static ArrayList<CollectionItem> parseMyCollectionList(String data) {
		ArrayList<CollectionItem> collectList = null;
		try {
			String str = getData(data);
			if (CheckUtils.isNoEmptyStr(data)) {
				Type typ = new TypeToken<ArrayList<CollectionItem>>() {
				}.getType();
				// Gson reads the "data" member text as an ArrayList<CollectionItem>; errors are
				// printed and null is returned.
				collectList = gson.fromJson(str, typ);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return collectList;
	}
	
	/**
	 * 解析用户订阅专题结果
	 * 
	 * @param data
	 * @return
	 */
	public static SubscriptionRequestResult parseSubscriptionRequestResult(String data) {
		if (CheckUtils.isNoEmptyStr(data)) {
			// No try block here, so malformed JSON throws to the caller instead of giving null.
			return gson.fromJson(data, SubscriptionRequestResult.class);
		}
		return null;
	}
	
	/**
	 * 解析我的问答提问删除
	 * 
	 * @param data
	 * @return
	 */
	public static Result parseMyCommentDelResult(String data) {
		Result mResult = null;
		try {
			String str;
			JSONTokener jsonParser = new JSONTokener(data);
			JSONObject obj = (JSONObject) jsonParser.nextValue();
			// Same result-member pattern as parseMyCollection, without any list or side effect; a
			// failure gives null.
			str = obj.optString(TAG_RESULT);
			mResult = gson.fromJson(str, Result.class);
		} catch (Exception e1) {
		}
		return mResult;
	}
	
	/**
	 * 解析日报
	 * 
	 * @param json
	 * @return
	 */
	public static PaperData parsePaperData(String json) {
		if (CheckUtils.isNoEmptyStr(json)) {
			return gson.fromJson(json, PaperData.class);
		}
		return null;
	}
	
	/**
	 * 解析日报期刊数
	 * 
	 * @param json
	 * @return
	 */
	public static PaperHistoryData parsePaperHistoryData(String json) {
		if (CheckUtils.isNoEmptyStr(json)) {
			return gson.fromJson(json, PaperHistoryData.class);
		}
		return null;
	}
	/**
	 * 解析专题当前已关注人群
	 * 
	 * @param json
	 * @return
	 */
	public static BaseResult parserFocusData(String json) {
		BaseResult mResult = null;
		try {
			// Deserializes into the FocusDataResult subclass but returns it typed as BaseResult.
			// Any exception gives null.
			mResult = HttpParseUtils.getGsonInstance().fromJson(json, FocusDataResult.class);
		} catch (Exception e) {
		}
		return mResult;
	}
	
	/**
	 * 解析我的提问列表
	 * 
	 * @param data
	 * @return
	 */
	public static List<Ask> parseMyAsk(String data) {
		try {
			String str;
			JSONTokener jsonParser = new JSONTokener(data);
			JSONObject obj = (JSONObject) jsonParser.nextValue();
			// Only the data member is used; it must be a JSON array of Ask objects. Errors go to
			// MLog and null is returned.
			str = obj.optString(TAG_DATA);
			if (CheckUtils.isNoEmptyStr(str)) {
				Type typ = new TypeToken<ArrayList<Ask>>() {
				}.getType();
				List<Ask> cityList = gson.fromJson(str, typ);
				return cityList;
			}
		} catch (Exception e1) {
			MLog.printStackTrace(e1);
		}
		return null;
	}
	
	/**
	 * 解析我的回答列表
	 * 
	 * @param data
	 * @return
	 */
	public static List<Question> parseMyQuestion(String data) {
		try {
			String str;
			JSONTokener jsonParser = new JSONTokener(data);
			JSONObject obj = (JSONObject) jsonParser.nextValue();
			// Same pattern as parseMyAsk, with Question elements.
			str = obj.optString(TAG_DATA);
			if (CheckUtils.isNoEmptyStr(str)) {
				Type typ = new TypeToken<ArrayList<Question>>() {
				}.getType();
				List<Question> cityList = gson.fromJson(str, typ);
				return cityList;
			}
		} catch (Exception e1) {
			MLog.printStackTrace(e1);
		}
		return null;
	}
	
	/**
	 * 解析消息中心各类消息数量
	 * 
	 * @param data
	 * @return
	 */
	public static BaseResult parseMessage(String data) {
		BaseResult mBaseResult = null;
		if (data != null) {
			try {
				mBaseResult = new BaseResult();
				String resultStr = getResult(data);
				// The Result comes from the "result" member, and the per-type message counts come
				// from the "data" member.
				Result mResult = gson.fromJson(resultStr, Result.class);
				String dataStr = getData(data);
				// If the data member is missing or not an object, this throws. The outer catch
				// then returns null for the whole result.
				JSONObject json = new JSONObject(dataStr);
				MessageData mData = new MessageData();
				// All counts are parsed before any setter runs. One missing or non-numeric count
				// therefore leaves MessageData at its defaults instead of partly filled, for
				// example {"help":"2","sub":"x",...} sets nothing.
				try {
					int help = Integer.parseInt(json.optString(MessageDBManager.MSG_HELP));
					int sub = Integer.parseInt(json.optString(MessageDBManager.MSG_SUB));
					int ask = Integer.parseInt(json.optString(MessageDBManager.MSG_ASK));
					int comment = Integer.parseInt(json.optString(MessageDBManager.MSG_COMMENT));
					int all = Integer.parseInt(json.optString("all"));
					mData.setHelp(help);
					mData.setSubscription(sub);
					mData.setAsk(ask);
					mData.setComment(comment);
					mData.setAllCount(all);
				} catch (Exception e) {
				}
				mBaseResult.setData(mData);
				mBaseResult.setResult(mResult);
			} catch (Exception e) {
				mBaseResult = null;
			}
		}
		return mBaseResult;
	}
}

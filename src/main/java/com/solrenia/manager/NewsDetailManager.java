/*
 * Serves article detail data: it fetches detail JSON from the content endpoint, caches it per
 * article id as serialized strings, and classifies each response with errorCode, which also stores
 * a per-article timestamp preference under "detail_" plus the id. Small serialized records track
 * downloaded articles, survey choices and praises per article. getJSData gathers these records
 * with like counts, subscription state, font size, the survey set by setCurrentSurveyChoice and an
 * image-loading flag into one Gson JSON string for the detail page's WebView. The instance is
 * shared through a synchronized getInstance.
 */
package com.solrenia.manager;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.solrenia.base.App;
import com.solrenia.entry.JSData;
import com.solrenia.entry.NewsDetail;
import com.solrenia.entry.Result;
import com.solrenia.entry.Survey;
import com.solrenia.entry.SurveyChoice;
import com.solrenia.http.HttpParseUtils;
import com.solrenia.manager.datacounts.DataCountsUtils;
import com.solrenia.manager.parser.json.NewsDetailJsonParser;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.FileUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.PreferenceUtils;
import com.solrenia.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 新闻详情管理类
 */
public class NewsDetailManager extends BaseManager {

    public static final String KEY_GOVDETAILID = "id"; // 参数
    public static final String KEY_ARTICLEID = "articleid"; // 参数
    public static final String KEY_TIMESTAMP = "timestamp"; // 参数
    public static final String KEY_CATEGORYID = "categoryid"; // 参数
    /**
     * Codes returned by errorCode; the cache writers store the JSON on HAS_NEW_DATA or ERROR and
     * skip it on NO_UPDATE.
     */
    public static final int HAS_NEW_DATA = 0; // 有更新的数据
    public static final int NO_UPDATE = 2; // 没有新数据更新
    public static final int ERROR = -1; // 错误

    private static NewsDetailManager manager = null;

    /**
     * Survey state shared between setCurrentSurveyChoice and getJSData; both stay null until the
     * setter runs.
     */
    private List<SurveyChoice> surveyChoices;
    private String surveyId;

    public synchronized static NewsDetailManager getInstance() {
        if (manager == null) {
            manager = new NewsDetailManager();
        }
        return manager;
    }

    /**
     * 返回NewsDetail对象
     */
    public NewsDetail getNewsDetailObj(String json) throws Exception {
        // Parse failures reach the caller unchanged.
        NewsDetail news;
        try {
            NewsDetailJsonParser parser = new NewsDetailJsonParser();
            news = (NewsDetail) parser.getObject(json);
        } catch (Exception e) {
            throw e;
        }
        return news;
    }

    /**
     * Reads args by position: 0 article id, 2 timestamp, 3 category id, 4 a Boolean; fewer than
     * five entries or wrong types throw. The article id is sent under both the articleid and id
     * keys.
     */
    public String getNewsDetailJsonByWeb(Object... args) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        String itemid = (String) args[0];
        String timestamp = (String) args[2];
        String tagId = (String) args[3];
        boolean isSimple = (Boolean) args[4];
        map.put(NewsDetailManager.KEY_TIMESTAMP, timestamp);
        map.put(NewsDetailManager.KEY_ARTICLEID, itemid);
        map.put(NewsDetailManager.KEY_CATEGORYID, tagId);
        map.put(NewsDetailManager.KEY_GOVDETAILID, itemid);

        String jsonStr;
        try {
            jsonStr = getWebString("http://newsapi.example:80/content/getdetail", map, "POST");
            MLog.i("getNewsDetailJsonByWeb jsonStr=" + jsonStr);
            // Every fetched body passes through saveNewsDetailJson, so getNewsDetailJsonByFile can
            // later serve it for the same id.
            saveNewsDetailJson(jsonStr, itemid);
        } catch (Exception e) {
            throw e;
        }
        return jsonStr;
    }

    /**
     * Reads the cache written by saveNewsDetailJson or downloadNewsDetailJson for args[0]; a
     * stored non-String value gives null.
     */
    public String getNewsDetailJsonByFile(Object... args) {
        String json = null;
        try {
            String itemid = (String) args[0];
            String newsPath = FileUtils.getFileUrl("news_detail", itemid);
            json = (String) FileUtils.unserializeObject(newsPath);
        } catch (ClassCastException e) {
            json = null;
        }
        return json;
    }

    public void saveNewsDetailJson(String str, String newsId) {
        try {
            if (!TextUtils.isEmpty(str)) {
                // errorCode runs before the write and updates the timestamp preference even when
                // nothing is saved; any exception is printed and dropped.
                int errorcode = errorCode(str, newsId);
                MLog.i("SSS saveNewsDetailJson newsId=" + newsId + ", errorCode=" + errorcode + ",json=" + str);
                if (errorcode == HAS_NEW_DATA || errorcode == ERROR) {
                    String newsPath = FileUtils.getFileUrl("news_detail", newsId);
                    FileUtils.serializeObject(newsPath, str);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same classification and cache write as saveNewsDetailJson, without the log line.
     */
    public void downloadNewsDetailJson(String str, String newsId) {
        try {
            if (!TextUtils.isEmpty(str)) {
                int errorcode = errorCode(str, newsId);
                if (errorcode == HAS_NEW_DATA || errorcode == ERROR) {
                    String newsPath = FileUtils.getFileUrl("news_detail", newsId);
                    FileUtils.serializeObject(newsPath, str);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存单篇新闻下载
     */
    public void savePaperDownlloadDetail(String newsId) {
        String ids = (String) FileUtils
                .unserializeObject(FileUtils.getPaperDownloadFilePath());
        // Appends the id and a ';' to one string record of downloaded articles, e.g. "a1;" becomes
        // "a1;a2;".
        ids += newsId + ";";
        FileUtils.serializeObject(FileUtils.getPaperDownloadFilePath(), ids);
    }

    /**
     * 判断是否是下载
     */
    public boolean isDownload(String newsId) {
        boolean isDownload = false;

        if (!TextUtils.isEmpty(newsId)) {
            String ids = (String) FileUtils
                    .unserializeObject(FileUtils.getPaperDownloadFilePath());
            // Checks the joined record with contains; a null record means not downloaded.
            if (ids != null && ids.contains(newsId)) {
                isDownload = true;
            }
        }
        return isDownload;
    }


    public void showCommentImmediately(Context context, WebView webView, Result result, String articleid, String commentid,
                                       String repcommentid, String content, String replyuserid, String replyuserName,
                                       String categoryid, String articleType, String floor) {
    }

    /**
     * Appends "surveyId|choice;" to the article's survey record, e.g. "s1|A;" plus s2 and B gives
     * "s1|A;s2|B;"; an empty or missing record starts fresh.
     */
    public void saveSuveryId(String articleId, String surveyId, String choice) {
        String filePath = FileUtils.getCollectFileUrl("suvery_record_" + articleId);
        String src = NewsDetailManager.getInstance().getSelectedSuveryId(articleId);
        String temp;
        if (CheckUtils.isEmptyStr(src)) {
            temp = surveyId + "|" + choice + ";";
        } else {
            temp = src + surveyId + "|" + choice + ";";
        }
        FileUtils.serializeObject(filePath, temp);
    }

    public String getSelectedSuveryId(String articleId) {
        String filePath = FileUtils.getCollectFileUrl("suvery_record_" + articleId);
        String suveryId = (String) FileUtils.unserializeObject(filePath);
        MLog.i("BBB getSelectedSuveryId SuveryId=" + suveryId);
        return suveryId;
    }

    //获取喜欢列表
    public String getParises(String articleId) {
        String filePath = FileUtils.getFileUrl("praise_record", articleId);
        return (String) FileUtils.unserializeObject(filePath);
    }

    /**
     * 获取当前状态码
     */
    public int errorCode(String json, String newsId) {
        // NO_UPDATE is also what empty JSON and parse failures return; those paths and negative
        // codes reset the stored timestamp to "0".
        int resultCode = NO_UPDATE;
        String key = "detail_" + newsId;
        if (TextUtils.isEmpty(json)) {
            PreferenceUtils.saveStringPreference(key, "0", App.getInstance());
            MLog.i("SSS 11111");
        } else {
            try {
                JSONTokener jsonParser = new JSONTokener(json);
                JSONObject object = (JSONObject) jsonParser.nextValue();
                // The error code sits in a nested "result" object, which Gson maps onto Result.
                String result = object.optString("result");

                Result user = HttpParseUtils.getGsonInstance().fromJson(result, Result.class);
                String code = "" + user.getErrorCode();

                // Code "0" stores the server's response timestamp and reports new data; a code
                // such as "-1" stores "0" and reports ERROR; any other code, e.g. "3", stores the
                // timestamp and keeps NO_UPDATE.
                if (!TextUtils.isEmpty(code) && "0".equals(code)) {
                    PreferenceUtils.saveStringPreference(
                            key, user.getResponseTimestamp(), App.getInstance());
                    resultCode = HAS_NEW_DATA;
                } else if (!TextUtils.isEmpty(code) && code.startsWith("-")) {
                    PreferenceUtils.saveStringPreference(key, "0", App.getInstance());
                    resultCode = ERROR;
                } else {
                    PreferenceUtils.saveStringPreference(
                            key, user.getResponseTimestamp(), App.getInstance());
                    MLog.i("SSS 22222");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 解析异常的情况
                PreferenceUtils.saveStringPreference(key, "0", App.getInstance());
                MLog.i("SSS 333333  json=" + json + ",,e=" + e.getMessage());
            }
        }
        return resultCode;
    }

    /**
     * Same request as getNewsDetailJsonByWeb without the id key or caching; failures are swallowed
     * and give null.
     */
    public String getNewsJson(Object... args) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        String itemid = (String) args[0];
        String extra = (String) args[1];
        String timestamp = (String) args[2];
        String tagId = (String) args[3];
        map.put(NewsDetailManager.KEY_TIMESTAMP, timestamp);
        map.put(NewsDetailManager.KEY_ARTICLEID, itemid);
        map.put(NewsDetailManager.KEY_CATEGORYID, tagId);
        String jsonDetailStr = null;
        try {
            jsonDetailStr = getWebString("http://newsapi.example:80/content/getdetail", map, "POST");

        } catch (Exception e) {
        }

        return jsonDetailStr;
    }

    public String getJSData(String articleId, NewsDetail newsDetail) {
        JSData data = new JSData();
        // Praise fields come from three sources: the like count from DataCountsUtils, the praised
        // flag from NewsPraiseManager and the stored praise record.
        data.setPraise_num(DataCountsUtils.getInstance().getLikeCount(articleId));
        data.setParaisArticle(NewsPraiseManager.getInstance().query(articleId));
        data.setPraise(getParises(articleId));
        // A null newsDetail is looked up with an empty org id.
        data.setSubscribed(SubscribeManager.getInstance().query(newsDetail == null ? "" : newsDetail.getOrgid()));
        data.setSurvey_id(StringUtils.cutLastChar(getInstance().
                getSelectedSuveryId(articleId)));
        data.setFontSize(SettingManager.getFontSize(App.getInstance()));

        // Survey values are those from the last setCurrentSurveyChoice call, whatever article it
        // was for.
        Survey survey = new Survey();
        MLog.s("Survey:getJSData" + surveyId);
        survey.setSurvey_id(surveyId);
        survey.setSurvey_choice(surveyChoices);
        data.setSurvey(survey);

        data.setWebInOs(2);
        // Images are disabled only when the Wi-Fi-only setting is on, the device is not on Wi-Fi
        // and the article is not in the download record; every other combination enables them.
        if (SettingManager.getWifiDownloadImage(App.getInstance())) { // 允许wifi下载
            if (!CommonUtils.isWifiConnected()) { // 不是wifi连接
                if (isDownload(articleId)) { // 是否下载
                    data.setImgLoadEnble(true);        // 开启下载
                } else { // 没有下载
                    data.setImgLoadEnble(false);        // 不开启下载
                }
            } else { // wifi联网下
                data.setImgLoadEnble(true);    // 开启下载
            }
        } else { // 不允许wifi下载
            data.setImgLoadEnble(true);    // 开启下载
        }
        String json = HttpParseUtils.getGsonInstance().toJson(data);
        MLog.i("getJSDAta id=" + articleId + ",,number=" + data.getPraise_num());
        return json;
    }

    /**
     * Must run before getJSData for the survey to reach the page; it overwrites the state left for
     * any previous article.
     */
    public void setCurrentSurveyChoice(List<SurveyChoice> surveyChoice, String surveyId) {
        this.surveyChoices = surveyChoice;
        this.surveyId = surveyId;
        MLog.s("Survey:setCurrentSurveyChoice surveyId=" + surveyId);
    }
}

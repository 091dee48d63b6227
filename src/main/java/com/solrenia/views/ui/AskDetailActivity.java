/*
 * Displays one question's detail page: a WebView renders a bundled HTML template, and a native
 * bottom bar offers comments, follow, font size, back and share. onCreate reads the intent extras
 * and normalises the id. getCenterView builds the WebView and starts loading the template. When
 * the page finishes, fetchAskDetailData loads the question and then chains the comment and
 * related-question requests, which both read the askDetailData it stores. Script on the page calls
 * back through AskDetailJsObject, whose methods post to jsInterfaceHandler. askDetailData and
 * commentData are filled by network callbacks and read later by click handlers and JS callbacks,
 * so those paths do nothing until the data has arrived.
 */
package com.solrenia.views.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenia.DDWebCache.DDRequestConfig;
import com.solrenia.DDWebCache.DDWebCache;
import com.solrenia.DDWebCache.DDWebCacheCallback;
import com.solrenia.base.App;
import com.solrenia.entry.AskDetailData;
import com.solrenia.entry.AskListQuestion;
import com.solrenia.entry.CommentBlock;
import com.solrenia.entry.CommentData;
import com.solrenia.entry.DataCount;
import com.solrenia.entry.Result;
import com.solrenia.entry.ShareEntry;
import com.solrenia.entry.result.AskDetailResult;
import com.solrenia.entry.result.AskRelativeQuestionResult;
import com.solrenia.entry.result.CommentResult;
import com.solrenia.http.NetCallBack;
import com.solrenia.hybrid.SchemeWebViewClient;
import com.solrenia.manager.AskManager;
import com.solrenia.manager.JSManager;
import com.solrenia.manager.SettingManager;
import com.solrenia.manager.ShareManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.SystemManager;
import com.solrenia.manager.comment.CommentDataUtils;
import com.solrenia.manager.datacounts.DataCountsUtils;
import com.solrenia.manager.praise.PraiseDataUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.FileUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.PreferenceNoClearUtils;
import com.solrenia.utils.ToastUtils;
import com.solrenia.views.R;
import com.solrenia.views.widget.DetailMoreDialog;
import com.solrenia.views.widget.OnlyOneTipDialog;
import com.solrenia.views.widget.ShareButton;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Detail screen for one question, with content drawn by page script from JSON that is handed over
 * through JSManager.
 */
public class AskDetailActivity extends MActivity implements View.OnClickListener {
    private WebView webView = null;
    private ShareButton shareButton = null;//分享
    private DetailMoreDialog moreDialog = null;
    private TextView follow = null;
    private TextView commentCount = null;
    /**
     * Holds only the segment produced by formatId, and is used as the key for every request, cache
     * file and praise record on this screen.
     */
    private String askId = "";
    /**
     * Read only by back() to decide which screen to open before closing.
     */
    private String toActName = "";//跳转落地页
    /**
     * The value "0" hides follow, comment count and share in getBottomView; null or any other
     * value keeps them visible.
     */
    private String askStatus = "";
    /**
     * Stays null until the first network result of fetchAskDetailData, so every reader checks it
     * or runs only after that result.
     */
    private AskDetailData askDetailData = null;
    /**
     * Set only by the network result of fetchAskCommentData; the praise callback iterates it to
     * update like counts.
     */
    private CommentData commentData = null;

    /**
     * Created on the thread running onCreate, so runnables posted from the JavaScript bridge run
     * on that thread.
     */
    private Handler jsInterfaceHandler = null;

    /**
     * File-name key under which praised comment ids for this question are stored.
     */
    private static final String PRAISE_RECORD = "praise_record";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Either value may be null when the launching intent lacks that key; back() and
        // getBottomView compare in ways that accept null.
        toActName = getIntent().getExtras().getString("intent_name");
        askStatus = getIntent().getExtras().getString("ask_status");
        askId = getIntent().getStringExtra("articleid");
        // Example: "123_ask_456" becomes "456", and "789" stays "789".
        askId = formatId(askId);
        // finish() only schedules the close; the rest of onCreate still runs with the empty id.
        if (CheckUtils.isEmptyStr(askId)) {
            finish();
        }
        jsInterfaceHandler = new Handler();
        super.onCreate(savedInstanceState);

        hideTitleView();
        moreDialog = new DetailMoreDialog(this, R.style.share_dialog);
    }

    /**
     * Fetching is deferred to onPageFinished, so JSManager always has a loaded template to push
     * data into.
     */
    private void initWebView() {
        if (null == webView) {
            return;
        }
        StyleManager.getInstance().setBackgound(webView);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        String ua = webSettings.getUserAgentString();
        // Appending a marker to the user agent lets the page script detect night mode without a
        // separate call.
        if (StyleManager.getInstance().isNightMode()) {
            webSettings.setUserAgentString(ua + ";isNightMode");
        }

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Cached resources are used whenever present, even if stale; the network is hit only on a
        // cache miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Exposes AskDetailJsObject to page script as "jsObj"; only its @JavascriptInterface
        // methods can be called from the page.
        webView.addJavascriptInterface(new AskDetailJsObject(), "jsObj");

        webView.setWebViewClient(new SchemeWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each page finish starts a new detail fetch, so a reload of the template
                // refetches the data as well.
                if (null != webView) {
                    fetchAskDetailData();
                }
            }
        });

        webView.loadUrl("file:///android_asset/new_detail/ask_detail.html");
    }

    /**
     * DDWebCache reports results tagged with a Source and keeps a copy at the per-question file
     * path. This callback acts only on Source.WEB results, so a cached copy alone never fills the
     * page. On success it stores the data, renders it, updates the bottom bar and then starts the
     * comment and related fetches.
     */
    private void fetchAskDetailData() {
        showProgress();
        DDRequestConfig config = new DDRequestConfig();
        config.setUrl(MessageFormat.format("http://api-host.example/ask/detail?id={0}", askId));
        config.setNeedCache(true);
        new DDWebCache<AskDetailResult>()
                .getData(FileUtils.getAskDetailFilePath(askId),
                        config,
                        AskDetailResult.class,
                        new DDWebCacheCallback<AskDetailData>() {
                            @Override
                            public void onStart(AskDetailData data, Source source) {
                            }

                            @Override
                            public void onLoading(AskDetailData data, Source source) {

                            }

                            @Override
                            public void onFinish(String json, AskDetailData data, Source source) {
                                if (isFinishing() || null == webView) {
                                    return;
                                }
                                // showProgress is matched by hideProgress only here, so the
                                // spinner stays up until a network result arrives, including a
                                // failed one with null data.
                                if (Source.WEB.equals(source)) {
                                    hideProgress();
                                    if (null == data) {
                                        ToastUtils.show("数据获取失败");
                                        return;
                                    }
                                    // Must be assigned before the calls below, because
                                    // bindShareData, showCommentCount and fetchAskRelatedData all
                                    // read askDetailData.
                                    askDetailData = data;
                                    JSManager.init(webView, json, AskManager.getInstance().getAskDetailJsData(data), false);
                                    bindShareData();
                                    showCommentCount();
                                    fetchAskCommentData();
                                    fetchAskRelatedData();
                                }
                            }
                        });
    }

    /**
     * Requests up to three hot comments. The articleid parameter repeats the id around a literal
     * marker, for example "456_ask_456", and praise submits the same key.
     */
    private void fetchAskCommentData() {
        DDRequestConfig config = new DDRequestConfig();
        config.setUrl("http://api-host.example:80/comments/hotcomments");
        HashMap<String, String> values = new HashMap<>();
        values.put("articleid", askId + "_ask_" + askId);
        values.put("count", "3");
        config.setParams(values);
        config.setNeedCache(true);
        new DDWebCache<CommentResult>()
                .getData(FileUtils.getAskCommentFilePath(askId),
                        config,
                        CommentResult.class,
                        new DDWebCacheCallback<CommentData>() {
                            @Override
                            public void onStart(CommentData commentData, Source source) {

                            }

                            @Override
                            public void onLoading(CommentData commentData, Source source) {
                            }

                            @Override
                            public void onFinish(String json, CommentData commentData, Source source) {
                                // A null result returns early whatever its source, so commentData
                                // keeps its previous value.
                                if (isFinishing() || null == webView || null == commentData) {
                                    return;
                                }
                                if (Source.WEB.equals(source)) {
                                    AskDetailActivity.this.commentData = commentData;
                                    // The comment JSON is rendered together with the question's JS
                                    // data; askDetailData is non-null here because this fetch is
                                    // started only after it is set.
                                    JSManager.renderComment(webView, json, AskManager.getInstance().getAskDetailJsData(askDetailData), false);
                                }
                            }
                        });
    }

    /**
     * Sends a POST with the question's title, id and status, so it relies on askDetailData being
     * set. It runs only from the detail callback.
     */
    private void fetchAskRelatedData() {
        DDWebCache ddWebCache = new DDWebCache<>();
        DDRequestConfig ddRequestConfig =  new DDRequestConfig();
        ddRequestConfig.setUrl("http://api-host.example/ask/related");
        ddRequestConfig.setNeedCache(true);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("title", askDetailData.getTitle());
        params.put("question_id", askId);
        params.put("status", askDetailData.getStatus());
        ddRequestConfig.setHttpType("POST");
        ddRequestConfig.setParams(params);

        ddWebCache.getData(FileUtils.getAskRelatedFilePath(askId),
                ddRequestConfig,
                AskRelativeQuestionResult.class,
                new DDWebCacheCallback<ArrayList<AskListQuestion>>() {
                    @Override
                    public void onStart(ArrayList<AskListQuestion> askListQuestions, Source source) {

                    }

                    @Override
                    public void onLoading(ArrayList<AskListQuestion> askListQuestions, Source source) {

                    }

                    @Override
                    public void onFinish(String json, ArrayList<AskListQuestion> askListQuestions, Source source) {
                        if (isFinishing() || null == webView || null == askListQuestions) {
                            return;
                        }
                        if (Source.WEB.equals(source)) {

                            try {
                                // Only the "data" array of the raw response is passed to the page.
                                // If that key is absent, optJSONArray returns null and the
                                // resulting exception is caught and printed, so nothing renders.
                                JSONObject jsonObject = new JSONObject(json);
                                JSONArray jsonArray  = jsonObject.optJSONArray("data");
                                JSManager.renderAskRelatedData(webView, jsonArray.toString(), "", false);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Whether to follow or unfollow is chosen from AskManager's current state for askId. The
     * button stays disabled until a callback runs, which blocks repeated taps while a request is
     * pending. After success, showFollowText reads that state again to redraw the button.
     */
    private void followAsk() {
        follow.setEnabled(false);
        if (AskManager.getInstance().isAskFollow(askId)) {
            AskManager.getInstance().unFollowAsk(askId, this, new NetCallBack() {
                @Override
                public void onSuccess(int tag, Object object, Result r) {
                    // When the activity is finishing, the success branch skips all UI work,
                    // including re-enabling the button.
                    if (!isFinishing()) {
                        showFollowText();
                        follow.setEnabled(true);
                        ToastUtils.show("取消关注成功");
                    }
                }

                @Override
                public void onNetworkUnavailable(int tag) {
                    // Failures leave the follow text unchanged and only re-enable the button.
                    follow.setEnabled(true);
                }

                @Override
                public void onFailure(int tag, Throwable t, Result r) {
                    follow.setEnabled(true);
                }
            });
        } else {
            AskManager.getInstance().followAsk(askId, this, new NetCallBack() {
                @Override
                public void onSuccess(int tag, Object object, Result r) {
                    if (!isFinishing()) {
                        showFollowText();
                        // The flag lives in preferences that are kept across clears. The first
                        // successful follow sets it and shows a one-time explanatory dialog; later
                        // follows show only a toast.
                        if (!PreferenceNoClearUtils.getBoolPreference("ask_has_fllowed", false, App.getInstance())) {
                            PreferenceNoClearUtils.saveBoolPreference("ask_has_fllowed", true, App.getInstance());
                            new OnlyOneTipDialog(AskDetailActivity.this, R.style.dm_alert_dialog).showMsg("可以在\"我的提问\"页中持续追踪关注问题的发展进展和讨论情况哦");
                        } else {
                            ToastUtils.show("关注成功");
                        }
                        follow.setEnabled(true);
                    }
                }

                @Override
                public void onNetworkUnavailable(int tag) {
                    follow.setEnabled(true);
                }

                @Override
                public void onFailure(int tag, Throwable t, Result r) {
                    follow.setEnabled(true);
                }
            });
        }
    }


    /**
     * Fills the ShareButton's map from the loaded detail. Keys are mixed case, so they must match
     * exactly what ShareButton reads.
     */
    private void bindShareData() {
        if (null != askDetailData) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("id", askDetailData.getQuestion_id());
            hashMap.put("share_title", askDetailData.getTitle());
            hashMap.put("SHARE_DESC", askDetailData.getShare_slogan());
            hashMap.put("share_img_url", askDetailData.getShare_logo());
            hashMap.put("shareUrl", askDetailData.getShare_url());
            shareButton.setData(hashMap);
        }
    }

    private void showCommentCount() {
        if (null != askDetailData && null != commentCount) {
            // The count is formatted by CommonUtils and followed by a one-character suffix.
            commentCount.setText(CommonUtils.getNumberFormat(askDetailData.getComment_num()) + "评");
        }
    }



    /**
     * Text and colours follow two inputs: the follow state and isNightMode. The background is cast
     * to GradientDrawable, so the layout must give this view a shape drawable.
     */
    private void showFollowText() {
        if (null != follow) {
            if (AskManager.getInstance().isAskFollow(askId)) {
                follow.setText("已关注");
                if (isNightMode) {
                    follow.setTextColor(Color.parseColor("#ea6969"));
                    ((GradientDrawable) follow.getBackground()).setStroke(1, Color.parseColor("#ea6969"));
                } else {
                    follow.setTextColor(Color.parseColor("#4882ae"));
                    ((GradientDrawable) follow.getBackground()).setStroke(1, Color.parseColor("#4882ae"));
                }
            } else {
                follow.setText("+关注");
                if (isNightMode) {
                    follow.setTextColor(Color.parseColor("#87a7b7"));
                    ((GradientDrawable) follow.getBackground()).setStroke(1, Color.parseColor("#303d4c"));
                } else {
                    follow.setTextColor(Color.parseColor("#666666"));
                    ((GradientDrawable) follow.getBackground()).setStroke(1, Color.parseColor("#999999"));
                }
            }
        }
    }

    /**
     * Methods here run on a WebView binder thread, not the main thread, so each posts its work to
     * jsInterfaceHandler before touching the activity.
     */
    class AskDetailJsObject {
        @JavascriptInterface
        public void relatedAsk(final String askId, String title) {
            jsInterfaceHandler.post(new Runnable() {
                @Override
                public void run()
                {
                    MLog.i("relatedAsk");
                    Intent intent = new Intent(AskDetailActivity.this, AskDetailActivity.class);
                    intent.putExtra("articleid", askId);
                    startActivity(intent);
                }
            });
        }

        /**
         * On success, the like count for this id grows by one, starting from askDetailData's
         * like_num. The id is returned to the caller through setResult with RESULT_OK. Network
         * failures are silently ignored.
         */
        @JavascriptInterface
        public void praiseArticle(final String id, String status) {
            MLog.i("ppppp id=" + id);
            jsInterfaceHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 向服务器提交点赞
                    AskManager.getInstance().supportAsk(id, AskDetailActivity.this, new NetCallBack() {
                        @Override
                        public void onSuccess(int tag, Object object, Result r) {
                            DataCountsUtils.getInstance().addCount(id, askDetailData.getLike_num(), DataCount.TYPE_LIKE, 1);
                            Intent intent = new Intent();
                            intent.putExtra("id", id);
                            setResult(RESULT_OK, intent);
                        }

                        @Override
                        public void onNetworkUnavailable(int tag) {

                        }

                        @Override
                        public void onFailure(int tag, Throwable t, Result r) {

                        }
                    });
                }
            });

        }

        /**
         * Kept as a callable no-op so page script can invoke it without error.
         */
        @JavascriptInterface
        public void hideLoading() {

        }

        /**************JS 提供给分享到第三方平台************************/
        @JavascriptInterface
        public void share(String plat) {
            final String platform = plat;
            jsInterfaceHandler.post(new Runnable() {
                @Override
                public void run() {
                    ShareEntry shareEntry = new ShareEntry();
                    shareEntry.setId(askDetailData.getQuestion_id());
                    shareEntry.setTitle(askDetailData.getTitle());
                    shareEntry.setDesc(askDetailData.getShare_slogan());
                    shareEntry.setShare_url(askDetailData.getShare_url());
                    shareEntry.setShare_logo(askDetailData.getShare_logo());
                    int pos = 0;
                    if ("weibo".equals(platform)) {
                        pos = 4;
                    } else if ("wxsession".equals(platform)) {
                        pos = 0;
                    } else if ("wxtimeline".equals(platform)) {
                        pos = 1;
                    }
                    ShareManager manager = new ShareManager(mContext);
                    manager.doShare(pos, shareEntry, false);
                }
            });
        }

        @JavascriptInterface
        public void praise(final String cmtId, String status) {
            jsInterfaceHandler.post(new Runnable() {
                @Override
                public void run() {
                    CommentDataUtils.getInstance(AskDetailActivity.this).supportComment(5, new NetCallBack() {
                        @Override
                        public void onNetworkUnavailable(int tag) {

                        }

                        @Override
                        public void onSuccess(int tag, Object object, Result r) {
                            if (null != r && r.getErrorCode() == 0) {
                                // Requires commentData, which is set only after the comment fetch;
                                // the first matching comment id ends the loop.
                                for (CommentBlock cmt : commentData.getComments()) {
                                    if (cmt.getComment_id().equals(cmtId)) {
                                        try {
                                            // An empty count becomes "1" and "7" becomes "8". A
                                            // non-numeric count throws NumberFormatException,
                                            // which is caught, leaving that comment unchanged.
                                            if (TextUtils.isEmpty(cmt.getLike_num())) {
                                                PraiseDataUtils.savePraiseCommentId(cmt.getComment_id(), true, "1");
                                                cmt.setLike_num("1");
                                            } else {
                                                int num = Integer.parseInt(cmt.getLike_num());
                                                ++num;
                                                PraiseDataUtils.savePraiseCommentId(cmt.getComment_id(), true, "" + num);
                                                cmt.setLike_num(String.valueOf(num));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    }
                                }
                                // The record is one comma-separated string per question. Praising
                                // "c1" and then "c2" stores "c1" and then "c1,c2".
                                String filePath = FileUtils.getFileUrl(PRAISE_RECORD, askId);
                                String praises = (String) FileUtils.unserializeObject(filePath);
                                if (TextUtils.isEmpty(praises)) {
                                    FileUtils.serializeObject(filePath, cmtId);
                                } else {
                                    FileUtils.serializeObject(filePath, new StringBuffer(praises).append(",").append(cmtId).toString());
                                }
                            }
                        }

                        @Override
                        public void onFailure(int tag, Throwable t, Result r) {

                        }
                    }, askId + "_ask_" + askId, cmtId);
                }
            });
        }

    }

    /**
     * Returns the part after the last underscore, when there is one. Null, empty or
     * underscore-free input is returned unchanged. Example: "12_" splits into ["12"] because
     * trailing empty strings are dropped; the length is 1, so "12_" is kept as it is.
     */
    private String formatId(String articleid) {
        String id = articleid;
        if (!CheckUtils.isEmptyStr(articleid) && articleid.contains("_")) {
            String[] s = articleid.split("_");
            if (s.length > 1) {
                id = s[s.length - 1];
            }
        }
        return id;
    }

    /**
     * Comment, follow and font-size taps are ignored until askDetailData has loaded; back always
     * works.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_count:
                if (null != askDetailData) {
                    Intent intent = new Intent(this, AskDiscussActivity.class);
                    intent.putExtra("ask_id", askId);
                    intent.putExtra("title", askDetailData.getTitle());
                    startActivity(intent);
                }
                break;
            case R.id.follow:
                if (null != askDetailData) {
                    followAsk();
                }

                break;
            case R.id.back:
                back();
                break;
            case R.id.font_size:
                if (null != askDetailData) {
                    // The dialog receives the WebView and the stored font size, so any size change
                    // applies to the rendered page.
                    int mTextSize = SettingManager.getFontSize(getApplicationContext());
                    moreDialog.setMoreInfo(webView, mTextSize);
                    moreDialog.show();
                }
                break;
        }
    }


    /**
     * The extra "intent_name" picks a screen to open before closing. "guide" opens the guide page
     * and "home" opens the home screen. "push" opens home only when SystemManager reports the app
     * is not running. Any other value, or none, just closes. super.back() runs in every case.
     */
    @Override
    protected void back() {
        //进行跳转,跳转有三种选择
        if (!TextUtils.isEmpty(toActName)) {
            if (toActName.equals("guide")) {
                Intent intent = new Intent(this, GuidePageActivity.class);
                startActivity(intent);
            } else if (toActName.equals("home")) {
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
            } else if (toActName.equals("push")) {
                if (!SystemManager.getInstance().isAppRunning()) {
                    Intent intent = new Intent(this, HomeActivity.class);
                    startActivity(intent);
                }
            }
        }
        super.back();
    }

    @Override
    protected void next() {
    }

    /**
     * Inflating the layout also configures the WebView and starts loading the template, which
     * later triggers the detail fetch.
     */
    @Override
    protected View getCenterView() {
        View view = getLayoutInflater().inflate(R.layout.activity_ask_detail, null);
        webView = (WebView) view.findViewById(R.id.content);
        initWebView();
        return view;
    }

    /**
     * Binds the bottom-bar views to fields that showFollowText, showCommentCount and bindShareData
     * write to later. The comment-count background is cast to GradientDrawable, like the follow
     * button's.
     */
    @Override
    protected View getBottomView() {
        View view = getLayoutInflater().inflate(R.layout.layout_ask_detail_bottom, null);
        ImageView back = (ImageView) view.findViewById(R.id.back);
        ImageView fontSize = (ImageView) view.findViewById(R.id.font_size);
        commentCount = (TextView) view.findViewById(R.id.comment_count);
        follow = (TextView) view.findViewById(R.id.follow);
        shareButton = (ShareButton) view.findViewById(R.id.share);


        commentCount.setOnClickListener(this);
        follow.setOnClickListener(this);
        back.setOnClickListener(this);
        fontSize.setOnClickListener(this);

        if (isNightMode) {
            back.setImageResource(R.drawable.bottom_down_back_night);
            fontSize.setImageResource(R.drawable.bottom_down_size_night);
            ((GradientDrawable) commentCount.getBackground()).setStroke(1, Color.parseColor("#303d4c"));
        } else {
            back.setImageResource(R.drawable.bottom_down_back);
            fontSize.setImageResource(R.drawable.bottom_down_size);
            ((GradientDrawable) commentCount.getBackground()).setStroke(1, Color.parseColor("#999999"));
        }

        // INVISIBLE hides the three controls but keeps their layout space, so the back and
        // font-size buttons stay in place.
        if ("0".equals(askStatus)) {
            follow.setVisibility(View.INVISIBLE);
            commentCount.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
        }

        // The initial label comes from AskManager's stored follow state, before any detail data
        // arrives.
        showFollowText();
        return view;
    }

}

/*
 * Shows one news article in a WebView: a bundled HTML template is loaded, and once it finishes
 * loading JSManager fills it with the article JSON. Page script calls back through the
 * ForJsMethods bridge, registered as jsObj. Bridge methods that change views post a message code
 * to the handler created in onShow; the rest start tasks or activities directly.
 * doGetDetailResponse sets the shared detail field that the bridge, bottom bar, comment count and
 * audio player all read. For audio articles an embedded player plays the article's tracks, and
 * when playback moves to another article's track the screen takes over that article and reloads.
 */
package com.solrenia.views.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.solrenia.base.App;
import com.solrenia.constants.MASBuilder;
import com.solrenia.entry.DataCount;
import com.solrenia.entry.DetailImage;
import com.solrenia.entry.NewsGroup;
import com.solrenia.entry.Result;
import com.solrenia.entry.Subscription;
import com.solrenia.entry.Webview;
import com.solrenia.http.HttpParseUtils;
import com.solrenia.http.NetCallBack;
import com.solrenia.http.NetTask;
import com.solrenia.http.NetTask3;
import com.solrenia.hybrid.SchemeWebViewClient;
import com.solrenia.manager.DownloadManager;
import com.solrenia.manager.JSManager;
import com.solrenia.manager.MediaDownLoadManager;
import com.solrenia.manager.NewsDetailManager;
import com.solrenia.manager.NewsPraiseManager;
import com.solrenia.manager.SettingManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.SubscribeManager;
import com.solrenia.manager.SystemManager;
import com.solrenia.manager.comment.CommentDataUtils;
import com.solrenia.manager.datacounts.DataCountsUtils;
import com.solrenia.manager.survey.SurveyDateUtils;
import com.solrenia.utils.AudioUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.utils.EnityUtils;
import com.solrenia.utils.FileUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.IntentUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.MapUtils;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.utils.StringUtils;
import com.solrenia.utils.ToastUtils;
import com.solrenia.views.R;
import com.solrenia.views.listener.DetailsDispatcher;
import com.solrenia.views.widget.AudioPlayerView2;
import com.solrenia.views.widget.AudioView;
import com.solrenia.views.widget.CollectView;
import com.solrenia.views.widget.MyImageView;
import com.solrenia.views.widget.NewsDetailWebView;
import com.solrenia.views.widget.ShareButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class NewsDetailActivity extends DetailActivity implements View.OnClickListener {
    /**
     * Message.what codes that bridge methods post to handler; handleMessage switches on them, so
     * each value must stay distinct from the others.
     */
    public static final int FULL_SCREEN_MODE = 0;//切换到全屏
    public static final int WINDOW_SCREEN_MODE = 1;//切换到非全屏
    public static final int HIDE_LOADING_VIEW = 2;//隐藏加载提示的视图
    public static final int ISNIGHT = 3;
    public static final int DO_SHARE = 4;
    public static final int DO_JS_SHARE = 5;
    public static final int DO_JS_COMMENT_SHARE = 6;
    public static final int DO_JS_PLAY_VIDE0 = 7;//js 点击播放视频
    public static final int DO_JS_RENDERDETAIL = 8;
    public static final int DO_JS_JUMP_MAP = 9;
    public static final int DO_JS_CALL_PHONE = 10;
    public static final int DO_JS_TOAST = 11;
    /**
     * Name under which the ForJsMethods instance is exposed to page script.
     */
    private static final String jsObj = "jsObj";

    /**
     * A single worker thread, so ad tracking pings from sendAdStatistics(String) run one at a time
     * and never on the main thread.
     */
    private ScheduledExecutorService mSendLogScheduler = Executors.newScheduledThreadPool(1);

    /**
     * Created in onShow and bound to the looper of the thread that calls it. Bridge methods run on
     * a WebView background thread, so they post here to have view work done on that looper's
     * thread.
     */
    private Handler handler;
    private MyImageView listen_player_img;

    private AudioPlayerView2 audioPlayer; //底部有互动的播放器

    private NewsDetailWebView webView;
    private LinearLayout progressView;//提示视图
    private ImageView defaultImageBg;
    private TextView tvFailure;
    private RelativeLayout webView_layout;

    //底部标签
    private RelativeLayout editLayout; //发评论
    private TextView tvCommentNum;
    private ShareButton btnShare;
    private CollectView collectView;
    private ImageView btnBack;
    private ImageView btnMore;

    /**
     * Set by fullScreenMode and windowMode; back() reads it to ask the page to leave full screen
     * instead of closing the screen.
     */
    private boolean isFullScreen = false;
    private ImageView audioDownload;
    private TextView downloadText;
    @Override
    public void onShow(Bundle savedInstanceState){
        showGuide();
        //底部有互动的播放器
        initAudioView();
        // Locks orientation; only fullScreenMode releases it to follow the sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.what is one of the codes above; any other code falls through to default and
                // is ignored.
                switch (msg.what) {
                    case FULL_SCREEN_MODE:
                        fullScreenMode();
                        break;
                    case WINDOW_SCREEN_MODE:
                        windowMode();
                        break;
                    case HIDE_LOADING_VIEW:
                        if(progressView!=null){
                            progressView.setVisibility(View.GONE);//设置隐藏提示视图
                        }
                        break;
                    case DO_SHARE:
                        share();
                        break;
                    case DO_JS_SHARE:
                        share(msg.arg1);
                        break;
                    case DO_JS_COMMENT_SHARE:
                        // obj is the HashMap built by the bridge's shareComment, keyed by plain
                        // strings.
                        final HashMap<String,String> map = (HashMap) msg.obj;
                        shareComment(map.get("commentId"), map.get("text"), map.get("shareUrl"));
                        break;
                    case DO_JS_RENDERDETAIL:
                        JSManager.renderDetail(webView,(String) msg.obj);
                        break;
                    case ISNIGHT:
                        if (webView != null) {
                        }
                        break;
                    //地图
                    case DO_JS_JUMP_MAP:
                        // Keys lat, lon and address are filled by the bridge's checkMap after it
                        // splits the coordinate string.
                        HashMap<String,String> temp = (HashMap) msg.obj;
                        MapUtils.jumpTomMap(NewsDetailActivity.this, temp.get("lat"), temp.get("lon"), temp.get("address"));
                        break;
                    //打电话
                    case DO_JS_CALL_PHONE:
                        String phoneNum = (String) msg.obj;
                        // Reports against the loaded article's id, so detail must be set by the
                        // time the page offers a phone number.
                        callPhone(phoneNum, detail.getId());
                        break;
                    case DO_JS_TOAST:
                        ToastUtils.show((String) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first; initWebView below needs webView_layout, which is assigned
        // only in getCenterView.
        super.onCreate(savedInstanceState);
        // Registers this screen with SystemManager; back() removes it again just before forward().
        SystemManager.getInstance().addDetailActivity(this);
        hideTitleView();
        initWebView();
    }

    /**
     * 全屏模式
     */
    private void fullScreenMode() {
        // Hides the bottom bar and frees orientation so the content can rotate with the device.
        hideBottomView();
        isFullScreen = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * 非全屏模式
     */
    private void windowMode() {
        // Restores the bottom bar and locks orientation again, matching the state set in onShow.
        showBottomView();
        isFullScreen = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
    }

    //底部有互动的播放器
    private View view_audio_bg;
    /**
     * 底部有互动的播放器
     */
    private void initAudioView() {
        // The player and its download controls are looked up for every article type but shown only
        // for audio articles.
        audioPlayer = (AudioPlayerView2) findViewById(R.id.new_detail_center_player_view);
        audioDownload = (ImageView) audioPlayer.findViewById(R.id.listen_player_download);
        downloadText = (TextView) audioPlayer.findViewById(R.id.listen_player_downloadtext);
        view_audio_bg = audioPlayer.findViewById(R.id.listensubject_audio_header);
        // Offline audio path: the player refreshes from its current state, and playback is paused
        // and the player view reset unless the download status for audio_link is 2, the value
        // initDownloadBtnStatus treats as fully downloaded.
        if ("audio".equals(articleType)) {
            audioPlayer.setVisibility(View.VISIBLE);
            String audio_link = getIntent().getStringExtra("audio_link");
            if (!CommonUtils.isNetworkConnected()) {
                audioPlayer.disableContinue();
                audioPlayer.refreshMp3View();
                //如果正在播放，就切换按钮图标至暂停
                if(DDAudioManager.getInstance(App.getInstance()).isPlaying()){
                    audioPlayer.setCheckedForUI(false);
                }
                if (MediaDownLoadManager.getInStance(10).getStatus(audio_link, "audio") != 2) {
                    disableAudioView();
                }
            }
            // Download state comes from the intent's audio_link here; initDownloadBtnListener
            // later reads it again from groupData.
            initDownloadBtnStatus(audio_link);
            // Fires when the player starts a track; goAnother then switches this screen to the
            // track's article if that is a different article.
            audioPlayer.setOnPlayListener(new AudioView.OnPlayListener() {
                @Override
                public void onPlay(int position, Music currentMusic) {
                    audioPlayer.refreshMp3View();
                    audioPlayer.onBeforePlay(currentMusic);
                    goAnother();
                }
            });
            seekView.setVisibility(View.GONE);
        } else
            audioPlayer.setVisibility(View.GONE);
    }

    /**
     * 设置声音文件
     */
    private void setAudioView() {
        // Called from doGetDetailResponse only for network responses of audio articles. If the
        // shared player is already on the list tagged audio8_list, it jumps by id to this
        // article's first track inside that list; otherwise it replaces the list with this
        // article's tracks and starts at position 0.
        if (detail != null) {
            ArrayList<Music> musicList = AudioUtils.getMusicList(detail);
            Music currentMusic = musicList.get(0);
            if (currentMusic != null) {
                MLog.i("setAudioView 0000");
                if ("audio8_list".equals(DDAudioManager.getInstance(App.getInstance()).getCurrentTag())) {
                    MLog.i("setAudioView 1111");
                    if (CheckUtils.isNoEmptyStr(currentMusic.getMusicId())) {
                        MLog.i("setAudioView 22222");
                        DDAudioManager.getInstance(App.getInstance()).playById(currentMusic.getMusicId());
                    }
                } else {
                    MLog.i("setAudioView 33333 musicList=" + musicList);
                    DDAudioManager.getInstance(App.getInstance()).reFreshMusicList(musicList);
                    DDAudioManager.getInstance(App.getInstance()).playByPosition(0);
                    audioPlayer.disableContinue();
                }
            }
            //设置下载
            initDownloadBtnListener();
        }
    }

    /**
     * 禁用声音文件
     */
    private void disableAudioView() {
        // Pauses the shared player for all screens, then resets this screen's player UI if the
        // player view has been looked up.
        DDAudioManager.getInstance(App.getInstance()).pause();
        if (audioPlayer != null)
            audioPlayer.initMp3View();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads content when this activity is reused with a new intent instead of being
        // recreated.
        doCacheLoaderTask();
    }

    @Override
    protected void next() {

    }

    @Override
    protected View getCenterView() {
        // Night mode picks a different layout; both layouts must define the same view ids, because
        // the lookups below do not branch.
        View centerView = null;
        if (isNightMode) {
            centerView = inflater.inflate(R.layout.new_detail_center_view_night, null);
        } else {
            centerView = inflater.inflate(R.layout.new_detail_center_view, null);
        }
        webView_layout = (RelativeLayout) centerView.findViewById(R.id.new_detail_center_view_web_layout);
        progressView = (LinearLayout) centerView.findViewById(R.id.new_detail_center_view_progress_layout);
        defaultImageBg = (ImageView) centerView.findViewById(R.id.new_detail_center_view_progress_image);
        tvFailure = (TextView) centerView.findViewById(R.id.new_detail_center_view_fail_tip);
        return centerView;
    }

    @Override
    protected View getBottomView() {
        View bottomView = inflater.inflate(R.layout.news_detail_normal_bottom, null);
        editLayout = (RelativeLayout) bottomView.findViewById(R.id.comment_edit_layout);
        tvCommentNum = (TextView) bottomView.findViewById(R.id.good_num);
        btnShare = (ShareButton) bottomView.findViewById(R.id.text_comment_share);
        collectView = (CollectView) bottomView.findViewById(R.id.iv_collect);
        btnBack = (ImageView) bottomView.findViewById(R.id.text_detail_back);
        btnMore = (ImageView) bottomView.findViewById(R.id.news_detail_normal_bottom_setting);
        // 10 dp converted to pixels for the current screen density and applied on all four sides
        // of the collect button.
        int padding = DeviceParameter.dip2px(mContext, 10);
        collectView.setPadding(padding, padding, padding, padding);
        // Share and collect buttons get no listener here; they receive detail through setData in
        // doGetDetailResponse.
        btnBack.setOnClickListener(this);
        btnMore.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        tvCommentNum.setOnClickListener(this);
        return bottomView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_edit_layout:
                 // Disabled before the editor opens so a second tap cannot open it twice;
                 // onActivityResult enables it again. Taps before detail has loaded do nothing.
                 if(detail != null){
                     editLayout.setEnabled(false);
                     startActivityToEditComment(articleId, "", "", "", "", categoryId, articleType,"");
                 }
                break;
            case R.id.text_detail_back:
                back();
                break;
            case R.id.good_num:
                jumpToCommentsActivity();
                StatisticUtils.setClickDb("CONTENT_PUSH_COMMENT_BTN");//统计
                break;
            case R.id.news_detail_normal_bottom_setting:
                if(detail != null){
                    // Font size is read again on every open, so a change saved elsewhere shows in
                    // the dialog.
                    mTextSize = SettingManager.getFontSize(getApplicationContext());
                    moreDialog.setMoreInfo(webView,mTextSize);
                    moreDialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-enables the comment entry that onClick disabled; this runs for every request code,
        // not only the editor's.
        editLayout.setEnabled(true);
    }

    /**
     * 初始化webview
     */
    private void initWebView() {
        // Only the first call builds the WebView; later calls leave it as it is.
        if (webView == null) {
            webView = new NewsDetailWebView(mContext);
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            StyleManager.getInstance().setBackgound(webView);
            // webView_layout must already be set by getCenterView before this line runs.
            webView_layout.addView(webView, lp1);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            WebSettings webSettings = webView.getSettings();
            webSettings.setSavePassword(false);//不保存密码
            webSettings.setJavaScriptEnabled(true);//运行执行js
            webSettings.setLoadsImagesAutomatically(true);//设置自动加载图片
            // In night mode ;isNightMode is appended to the user agent, so the page can read the
            // theme from it as well as from the bridge's isNightMode.
            String ua=webSettings.getUserAgentString();
            if(StyleManager.getInstance().isNightMode()){
                webSettings.setUserAgentString(ua+";isNightMode");
            }
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//优化优先级。
            // Cached copies are used whenever present, even expired ones; the network is used only
            // on a cache miss.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 优先使用缓存
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAppCacheEnabled(true);//开启应用缓存
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // The bridge is registered before doCacheLoaderTask starts, and before any page is
            // loaded.
            webView.addJavascriptInterface(new ForJsMethods(), jsObj);
            doCacheLoaderTask();
        }
    }

    /**
     * 销毁Webview
     */
    private void destroyWebView() {
        // Removed from its parent first, because WebView.destroy expects a detached view.
        if (webView != null && webView_layout != null) {
            webView_layout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * 评论 主评论
     *
     * @param info1
     */
    public void commentMain(String info1) {
        // info1 is pipe-separated as commentId|userId|username; the first two fields are required
        // and username falls back to empty. Example: 77|u9 gives comment 77, user u9 and an empty
        // username. The main comment id is passed both as the thread id and as the id being
        // replied to.
        String[] array_info = info1.split("\\|");
        String mainCommentId = array_info[0];
        String mainUserId = array_info[1];
        String mainUsername = "";
        try {
            mainUsername = array_info[2];
        } catch (Exception e) {
        }

        MLog.i("commentMain mainCommentId=" + mainCommentId);
        MLog.i("commentMain mainUserId=" + mainUserId);
        MLog.i("commentMain mainUsername=" + mainUsername);

        startActivityToEditComment(articleId,
                mainCommentId,
                mainCommentId,
                mainUserId,
                mainUsername,
                categoryId,
                articleType,"");
    }

    /**
     * 回复 跟帖
     *
     * @param info1
     * @param info2
     */
    public void repley(String info1, String info2) {
        // info1 describes the comment being answered as commentId|userId|username|floor, with
        // username and floor optional; only the first field of info2 is used, as the id of the
        // thread's main comment. Example: info1 12|u3|Bo|4 with info2 9|u1 replies to comment 12,
        // floor 4, in thread 9.
        String[] array_info1 = info1.split("\\|");
        String[] array_info2 = info2.split("\\|");

        String repleyCommentId = array_info1[0];
        String replayUserId = array_info1[1];
        String replayUsername = "";
        String floor = "";
        try {
            replayUsername = array_info1[2];
        } catch (Exception e) {
        }
        try {
            floor = array_info1[3];
        } catch (Exception e) {
        }

        String mainCommentId = array_info2[0];
        startActivityToEditComment(articleId,
                mainCommentId,
                repleyCommentId,
                replayUserId,
                replayUsername,
                categoryId,
                articleType, floor);

        // Counted only when the screen was opened from my_comment and the target is the main
        // comment itself, meaning the reply id is empty or equal to the main id; replies to nested
        // comments are not counted.
        if ("my_comment".equals(toActName)&&CheckUtils.isNoEmptyStr(mainCommentId)&&(CheckUtils.isEmptyStr(repleyCommentId)||repleyCommentId.equals(mainCommentId))) {//我的评论 点击回复
            StatisticUtils.setClickDb("MY_COMMENT_COMMENT_REPLY_BTN");
        }
    }

    @Override
    public void onSubmitCommentSuccess(Result result, String articleid,
                                       String commentid, String repcommentid, String content,
                                       String replyuserid, String replyuserName, String categoryid,
                                       String articleType, String floor) {
        super.onSubmitCommentSuccess(result, articleid, commentid, repcommentid, content, replyuserid, replyuserName, categoryid, articleType, floor);
        // Same condition as in repley, so taps and successful submits are counted on the same
        // terms.
        if ("my_comment".equals(toActName)&&CheckUtils.isNoEmptyStr(commentid)&&(CheckUtils.isEmptyStr(repcommentid)||repcommentid.equals(commentid))) {//我的评论 点击回复
            StatisticUtils.setClickDb("MY_COMMENT_COMMENT_REPLY_SUCCESS");
        }
        // Inserts the new comment into the page at once instead of waiting for comments to be
        // loaded again.
        NewsDetailManager.getInstance().showCommentImmediately(this, webView, result, articleid, commentid,
                repcommentid, content, replyuserid, replyuserName, categoryid, articleType, floor);
    }

    //============================================android生命周期回调========================================================
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (webView != null) {
                //调用webview的onresume onpause
                //用于运行HTML5 Geolocation API， <video>标签
                webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
                // Subscription state may have changed on another screen, so the page's subscribe
                // state is refreshed on every resume.
                resetOrgStatus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (webView != null) {
                //调用webview的onresume onpause
                //用于运行HTML5 Geolocation API， <video>标签
                webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
                JSManager.wakeupVideo(webView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
         // The WebView is torn down before super.onDestroy, while webView_layout is still set.
         destroyWebView();
        ImageUtils.releaseImage(defaultImageBg);
        super.onDestroy();
    }

    @Override
    protected void back() {
        // In landscape the back action does nothing.
        if (!CommonUtils.isLand()) {
            // In full screen the page is asked to leave it; the activity closes only from window
            // mode.
            if (isFullScreen && webView != null)
                JSManager.exitFullSrceen(webView);
            else {
                SystemManager.getInstance().removeDetailActivity();
                forward();
            }
        }
    }

    @Override
    public void doGetDetailResponse(String json, String addData, boolean isNet) {
        isRequesting = false;
        webView_layout.setVisibility(View.VISIBLE);
        tvFailure.setVisibility(View.GONE);
        // errorCode selects the branch. 0 renders the article. 2 hides the loader and, for network
        // responses, still fetches comments. -1 clears detail and shows the failure tip. Any other
        // value changes nothing beyond the visibility reset above.
        final int errorCode = NewsDetailManager.getInstance().errorCode(json, articleId);
        if (!TextUtils.isEmpty(json)) {
            if (errorCode == 0) {
                // Without a WebView there is nothing to render into, and returning here also skips
                // the audio block at the end.
                if (webView == null)
                    return;
                // A parse exception is logged and leaves detail at its previous value; a null
                // detail ends the method.
                try {
                    detail = NewsDetailManager.getInstance().getNewsDetailObj(json);
                } catch (Exception o) {
                    o.printStackTrace();
                }
                if (detail == null)
                    return;
                MLog.i("isDownLoad="+detail.isDownLoad());
                // A missing type is filled from the type this screen was opened with.
                if(CheckUtils.isEmptyStr(detail.getType())){
                    detail.setType(articleType);
                }
                if (collectView != null) {
                    collectView.setData(detail);
                }
                if (btnShare != null) {
                    btnShare.setData(detail);
                }
                String comment = detail.getComment_count();
                showCommentNum(comment);
                // The bundled template is loaded first; the article JSON is handed over only in
                // onPageFinished, after the template has loaded.
                webView.loadUrl("file:///android_asset/new_detail/index.html");
                webView.setWebViewClient(new SchemeWebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        //页面加载完成后初始化内容
                        if (webView != null) {
                            JSManager.init(webView, json, addData, isFromInstitutionDetail);
                            // Comments are fetched once per activity: only for network-backed
                            // responses, and never after alreadyGetComments is set, which nothing
                            // here resets. Example: a cached response followed by a network one
                            // fetches on the second, and a later reload from goAnother does not
                            // fetch again.
                            if (isNet && !alreadyGetComments) {
                                alreadyGetComments = true;
                                CommentDataUtils.getInstance(NewsDetailActivity.this).getCommentData(3,
                                        articleId, "", 5, true, false, getCommentCallback);
                            }
                        }
                    }
                });
            } else {
                if (errorCode == 2) {
                    if (isNet) {
                        CommentDataUtils.getInstance(this).getCommentData(3,
                                detail == null ? "" : detail.getId(), "", 5, true, false, getCommentCallback);
                    }
                    progressView.setVisibility(View.GONE);
                } else {
                    if (errorCode == -1) {
                        detail = null;//数据去掉
                        tvFailure.setVisibility(View.VISIBLE);
                        webView_layout.setVisibility(View.GONE);
                        progressView.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // An empty cached body keeps the loader visible; only an empty network body hides it.
            if (isNet) {
                progressView.setVisibility(View.GONE);
            }
        }

        try {
            //底部有互动的播放器
            if (isNet && "audio".equals(articleType))
                setAudioView();
        } catch (Exception e) {
        }
    }

    /**
     * 获得url参数值
     *
     * @return
     */
    public String getRnd() {
        // Math.random() is in [0,1), so the value ranges from 0 to 99999999. Example: 0.4567 gives
        // 45670000.
        int ran = (int) (Math.random() * 100000000);
        String ret = String.format("%d", ran);
        return ret;
    }

    /**
     * 获取URL
     *
     * @param url
     * @return
     */
    public String setUrl(String url) {
        // String.replace swaps every [rnd] occurrence, all with the single value drawn here.
        // Example: a?r=[rnd]&t=[rnd] becomes a?r=123&t=123 when getRnd returns 123.
        return url.replace("[rnd]", getRnd());
    }

    /**
     * 发送请求
     *
     * @param url
     */
    public void sendAdStatistics(String url) {
        // url is a comma-separated list of tracking URLs, and empty entries are skipped. Example:
        // u1,,u2 schedules two pings, u1 and then u2.
        if (!TextUtils.isEmpty(url)) {
            String[] urls = url.split(",");
            if (urls.length > 0) {
                for (int i = 0; i < urls.length; i++) {
                    String s = urls[i];
                    if (!TextUtils.isEmpty(s))
                        mSendLogScheduler.schedule(new PingUrlRunnable(setUrl(s)), 0, TimeUnit.SECONDS);
                }
            }
        }
    }

    /**
     * 发送广告统计
     *
     * @param adId
     * @param state
     */
    public void sendAdStatistics(String adId, String state) {
        // Empty ad ids are dropped. The timestamp is the current epoch milliseconds as a decimal
        // string; the bridge passes state CLICK or VIEW.
        if (!CheckUtils.isEmptyStr(adId)) {
            StatisticUtils.setAdvertDb("AD", adId, "", "" + System.currentTimeMillis(), state, "5");
        }
    }


    /**
     * Sends one HTTP GET and ignores the response; errors are only logged, and a failed ping is
     * not retried.
     */
    public class PingUrlRunnable implements Runnable {
        private String url;

        public PingUrlRunnable(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                httpClient.execute(httpGet);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    @Override
    public void doSubscribeResponse(String flag, Result result) {
    }

    @Override
    public boolean isLoadingCacheNow() {
        // Always reports false, whatever doCacheLoaderTask is doing.
        return false;
    }

    @Override
    public void getDetailCommentsFinish(String json, String addData) {
        // Empty json leaves both the page and the count untouched.
        if (!TextUtils.isEmpty(json)) {
            JSManager.renderComment(webView,json,addData,isFromInstitutionDetail);
            // The inherited count field is overwritten with the parsed total before it is shown.
            count = HttpParseUtils.parseCommentsCount(json, this);
            MLog.i("getDetailCommentFinish count="+count);
            showCommentNum(count);
        }
    }

    /**
     * 显示 评论数
     * @param count
     */
    private void showCommentNum(String count){
        // Shows the larger of the server count and the count tracked locally for this article. A
        // null or non-numeric count is treated as 0. Example: server 12 and local 15 shows 15;
        // when both are 0 the label is hidden.
        int dataCount = DataCountsUtils.getInstance().getCommentCount(articleId);
        int intCount = 0;
        try{
            intCount = Integer.valueOf(count);
        } catch (Exception e){}
        if(intCount == 0 && dataCount == 0){
            tvCommentNum.setText("");
            tvCommentNum.setVisibility(View.GONE);
        } else {
            int maxCount = Math.max(dataCount, intCount);
            tvCommentNum.setText("" + maxCount);
            tvCommentNum.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新订阅号的订阅状态
     */
    public void resetOrgStatus() {
        // Needs both the WebView and a loaded detail; articles without an org id skip the update.
        if (webView != null && detail != null) {
            String orgid = detail.getOrgid();
            if (!CheckUtils.isEmptyStr(orgid)) {
                boolean haveSubscribed = SubscribeManager.getInstance().query(orgid);
                JSManager.orgStatus(webView, haveSubscribed);
            }
        }
    }


    class ForJsMethods {

        /**
         * 替换正文图片后渲染详情
         *
         * @param str 详情内容
         */
        @JavascriptInterface
        public void replaceImgStr(String str) {
            MLog.i("replaceImg detail content="+detail.getContent());
            MLog.list("replaceImg detail media=", detail.getMedias());
            MLog.i("replaceImgStr isDownLoad="+detail.isDownLoad());
            // The page's HTML has its images rewritten by StringUtils.replaceImg with flag true,
            // then is rendered through DO_JS_RENDERDETAIL on the handler's thread.
            String result = StringUtils.replaceImg(str, true);
            Message msg = handler.obtainMessage(DO_JS_RENDERDETAIL);
            msg.obj = result;
            handler.sendMessage(msg);
        }


        /**
         * 微信、新浪分享
         * @param plat   分享平台
         */
        @JavascriptInterface
        public void share(String plat) {
            // Each of the three recognized platform strings sets its own arg1 value (4, 0 or 1)
            // and its own click counter. Any other string still posts the message, with arg1 left
            // at 0, the value of the second platform.
            Message msg = handler.obtainMessage(DO_JS_SHARE);
            if ("weibo".equals(plat)) {
                msg.arg1 = 4;
                StatisticUtils.setClickDb("CNT_WBSHARE_BTN");//统计
            } else if ("wxsession".equals(plat)) {
                msg.arg1 = 0;
                StatisticUtils.setClickDb("CNT_WXSHARE_BTN");//统计
            }else if("wxtimeline".equals(plat)){
                msg.arg1 = 1;
                StatisticUtils.setClickDb("CNT_WXPYQSHARE_BTN");//统计
            }
            handler.sendMessage(msg);
        }

        /**
         * 分享评论
         *
         * @param shareUrl
         * @param text
         */
        @JavascriptInterface
        public void shareComment(String shareUrl, String text) {
            // Only shareUrl and text go into the map; handleMessage passes them on to the
            // activity's shareComment.
            Message msg = handler.obtainMessage(DO_JS_COMMENT_SHARE);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("shareUrl", shareUrl);
            map.put("text", text);
            msg.obj = map;
            handler.sendMessage(msg);
        }


        /**
         * 页面渲染完毕时，计算页面加载时间
         */
        @JavascriptInterface
        public void onRenderFinish() {
            MLog.i("Javascript onRenderFinish");
            MASBuilder.stop("NEWS_H5_LOAD_TIME");
        }

        /**
         * 点赞
         */
        @JavascriptInterface
        public void praiseArticle(String id, int value) {
            // Uses the activity's articleId, not the id argument, and value is ignored. The like
            // is recorded and counted locally before the network task is sent.
            NewsPraiseManager.getInstance().add(articleId);
            DataCountsUtils.getInstance().addCount(articleId, "", DataCount.TYPE_LIKE, 1);
            StatisticUtils.setClickDb("CNT_PRAISE_BTN");//统计
            NetTask3 netTask = new NetTask3(NewsDetailActivity.this, 31);
            netTask.execute(articleId, articleType);
        }

        /**
         * 隐藏loading界面
         */
        @JavascriptInterface
        public void hideLoading() {
            // The loading view is hidden through handler because this runs off the main thread.
            Message msg = handler.obtainMessage(HIDE_LOADING_VIEW);
            handler.sendMessage(msg);
        }

        /**
         * 显示view
         */
        @JavascriptInterface
        public void viewShow() {
            Message msg = handler.obtainMessage(ISNIGHT);
            handler.sendMessage(msg);
        }

        /**
         * js 打印输出
         */
        @JavascriptInterface
        public void debugPrint(String str) {
            MLog.s("JS_debug::::" + str);
        }

        /**
         * 获得当前时间戳
         *
         * @return
         */
        @JavascriptInterface
        public String getCurrentTimeMillis() {
            // Returned as a string of epoch milliseconds.
            String time = System.currentTimeMillis() + "";
            return time;
        }

        @JavascriptInterface
        public void subscribe(String org_id, String org_name, String org_logo, String org_wap_url, String org_likes) {
            // is_del is set to 1 when the org is already subscribed and to 0 otherwise, so the
            // request's meaning flips with the current state.
            Subscription temp = new Subscription(org_id, org_name, org_logo, org_wap_url, org_likes);
            boolean isSubscribed = SubscribeManager.getInstance().query(org_id);
            if (isSubscribed) {
                temp.setIs_del("1");
            } else {
                temp.setIs_del("0");
            }
            NetTask3 netTask = new NetTask3(NewsDetailActivity.this, 9);
            netTask.execute(temp);
            StatisticUtils.setClickDb("CONTENT_SUBSCRIBE_BTN");//统计
        }


        /**
         * 检查地图
         *
         * @param coordinate
         */
        @JavascriptInterface
        public void checkMap(String coordinate, String address) {
            try {
                // coordinate lists longitude first, then latitude. Example: 10.5,20.25 gives lon
                // 10.5 and lat 20.25. A string without a comma throws, the exception is ignored,
                // and no map opens.
                String[] temp = coordinate.split(",");
                String lon = temp[0];
                String lat = temp[1];
                Message msg = handler.obtainMessage(DO_JS_JUMP_MAP);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("address", address);
                map.put("lat", lat);
                map.put("lon", lon);
                msg.obj = map;
                handler.sendMessage(msg);
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public void commentPre() {
            // A tap coming from my_comment is counted under a different counter than one on an
            // ordinary article screen.
            if ("my_comment".equals(toActName)) {//我的评论 点击...
                StatisticUtils.setClickDb("MY_COMMENT_COMMENT_MORE_BTN");
            } else {//统计
                StatisticUtils.setClickDb("CONTENT_SHOW_COMMENT_MENU_BTN");
            }
        }

        /**
         * 进入订阅号界面
         *
         * @param id   机构id
         * @param name 机构名
         * @param url  机构链接
         */
        @JavascriptInterface
        public void enterSubscribe(String id, String name, String url) {
            // Passes the org's id, name and url as institution_* extras, and the new screen slides
            // in from the right.
            Intent intent = new Intent(NewsDetailActivity.this, LocalDetailActivity.class);
            intent.putExtra("institution_id", id);
            intent.putExtra("institution_name", name);
            intent.putExtra("institution_url", url);
            startActivity(intent);
            overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
        }

        /**
         * 播放视频
         */
        @JavascriptInterface
        public void playVideo(String url) {
            // Shared audio is paused first, so it does not keep playing under the video.
            if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
                DDAudioManager.getInstance(App.getInstance()).pause();
            }
            Intent intent = new Intent(NewsDetailActivity.this, VideoFullScreenActivity.class);
            intent.putExtra("video_url", url);
            intent.putExtra("video_title", detail.getTitle());
            startActivity(intent);
        }

        /**
         * @param keyWord
         */
        @JavascriptInterface
        public void searchKeyword(String keyWord) {
            // listen is always set to 0 for keyword searches started from this screen.
            startActivity(new Intent(NewsDetailActivity.this, SearchActivity.class).putExtra("key_word", keyWord).putExtra("listen", "0"));
            overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
            StatisticUtils.setClickDb("CONTENT_KEYWORD_BTN");//统计
        }

        /**
         * 进入相关新闻
         *
         * @param id
         * @param newsTagid
         * @param articleType
         * @param name
         */
        @JavascriptInterface
        public void relatedNews(String id, String newsTagid, String articleType, String name, String articleId, String title) {
            StatisticUtils.setClickDb("CONTENT_RECOMMEND_NEWS_BTN");//统计
            // Only newsTagid, articleId, articleType and title are used; id and name are ignored.
            DetailsDispatcher.doJump(mContext, newsTagid, articleId, articleType, title, null);
        }

        /**
         * js 事件调用   提交调查
         *
         * @param surveyId
         * @param answer
         */
        @JavascriptInterface
        public void userSurvey(String surveyId, String answer) {
            MLog.s("JavascriptInterface userSurvey surveyId:" + surveyId + ";answer:" + answer);
            // Sent only when online and the answer is non-empty; the answer is then saved locally
            // under the article id and survey id.
            if (CommonUtils.isNetworkConnected()) {
                if (!TextUtils.isEmpty(answer)) {
                    NetTask3 netTask = new NetTask3(NewsDetailActivity.this, 8);
                    netTask.execute(detail.getId(), answer, surveyId);
                    SurveyDateUtils.save(detail.getId(), surveyId, answer);
                }
            }
        }

        /**
         * 跟帖和评论
         * @param info1
         * @param info2
         */
        @JavascriptInterface
        public void comment(String info1, String info2) {
            MLog.i("Javascript comment info1=" + info1);
            MLog.i("Javascript comment info2=" + info2);
            // An empty info2 means a top-level comment; otherwise info2 names the thread and info1
            // the comment being answered.
            if (TextUtils.isEmpty(info2)) {
                commentMain(info1);
            } else {
                repley(info1, info2);
            }
        }

        /**
         * 评论点赞
         *
         * @param id   评论id
         * @param flag 为"1"时成功后记录点赞
         */
        @JavascriptInterface
        public void praise(String id, final String flag) {
            // The request is sent whatever flag is; flag 1 also records the comment id locally on
            // success.
            CommentDataUtils.getInstance(NewsDetailActivity.this).supportComment(5,
                    new NetCallBack() {
                        @Override
                        public void onSuccess(int taskId, Object obj, Result result) {
                            if(result != null && result.getErrorCode() == 0){
                                if(flag.equals("1")){
                                    // The record is a comma-joined string in a file keyed by the
                                    // article id. Example: a stored 11,12 with id 13 becomes
                                    // 11,12,13; an empty or missing record is replaced by 13
                                    // alone.
                                    String filePath = FileUtils.getFileUrl("praise_record", detail.getId());
                                    String praises = (String) FileUtils.unserializeObject(filePath);
                                    if(TextUtils.isEmpty(praises)){
                                        FileUtils.serializeObject(filePath, id);
                                    } else {
                                        FileUtils.serializeObject(filePath, new StringBuffer(praises).append(",").append(id).toString());
                                    }
                                }
                            }
                        }

                        @Override
                        public void onNetworkUnavailable(int taskId) {

                        }

                        @Override
                        public void onFailure(int taskId, Throwable error, Result result) {

                        }
                    }, articleId, id);
        }

        /**
         * 广告相关
         */
        @JavascriptInterface
        public void sendClkData(String redirectType, String redirect_url, String url) {
            // Ignores its three arguments and uses the ad carried in detail's web view data;
            // nothing happens until both detail and that ad are present.
            if (detail != null) {
                MLog.s("sendClkData::::detail");
                Webview ad = detail.getWeb_view();
                if (ad != null) {
                    MLog.s("sendClkData::::ad");
                    String category_id = ad.getTagid();
                    // The link is the ad's redirect type and redirect url joined by a pipe.
                    String news_link = ad.getRedirect_type() + "|" + ad.getRedirect_url();
                    String type = ad.getType();
                    String id = ad.getId();
                    String title = "";
                    HashMap<String, String> extension = new HashMap<>();
                    extension.put("id", id);

                    // The click is recorded before the jump.
                    sendAdStatistics(id, "CLICK");//发送广告统计
                    DetailsDispatcher.doJump(NewsDetailActivity.this, category_id, news_link, type, title, extension);
                }
            }
        }

        /**
         *投票
         */
        @JavascriptInterface
        public void superSurvey(String url) {

            Intent intent = new Intent(NewsDetailActivity.this, LoadingAdWebActivity.class);
            // The current time in milliseconds is used as the id for the opened page.
            intent.putExtra("id", System.currentTimeMillis() + "");
            intent.putExtra("title","投票");
            intent.putExtra("share_logo", "");
            intent.putExtra("share", "1");
            // The survey URL goes in the articleid extra after StringUtils.doSurveyUrl rewrites
            // it.
            intent.putExtra("articleid", StringUtils.doSurveyUrl(url));
            startActivity(intent);
            IntentUtils.startAnim(NewsDetailActivity.this);
        }

        /**
         * 广告事件发送
         */
        @JavascriptInterface
        public void sendImpData(String url) {
            // Records a VIEW for the detail's ad; the url argument is not used.
            if (detail!=null&&detail.getWeb_view()!=null) {
                sendAdStatistics(detail.getWeb_view().getId(),"VIEW");
            }
        }

        /**
         * 全屏
         */
        @JavascriptInterface
        public void fullScreenMode() {
            // Bottom bar and orientation changes go through handler, on the handler's thread.
            Message msg = handler.obtainMessage(FULL_SCREEN_MODE);
            handler.sendMessage(msg);
        }

        /**
         * 非全屏  退出全屏，并返回页面
         */
        @JavascriptInterface
        public void windowScreenMode() {
            Message msg = handler.obtainMessage(WINDOW_SCREEN_MODE);
            handler.sendMessage(msg);
        }

        /**
         * 是否是夜间模式
         *
         * @return true表示夜间模式 false表示不是
         */
        @JavascriptInterface
        public boolean isNightMode() {
            // Read from StyleManager on every call, unlike the user agent flag, which is set once
            // in initWebView.
            return StyleManager.getInstance().isNightMode();
        }

        @JavascriptInterface
        public void showToast(String str) {
            Message msg = handler.obtainMessage(DO_JS_TOAST);
            msg.obj = str;
            handler.sendMessage(msg);
        }

        /**
         *提供的Log 打印接口
         */
        @JavascriptInterface
        public void showLog(String str) {
            MLog.s("Js::Log" + str);
        }

        @JavascriptInterface
        public void reserve(String phoneNum){
            // Dialing goes through handler; callPhone then blocks repeats.
            Message msg = handler.obtainMessage(DO_JS_CALL_PHONE);
            msg.obj = phoneNum;
            handler.sendMessage(msg);
        }

        @JavascriptInterface
        public String getNetWorkState() {
            // Returns the string yes or no.
            return CommonUtils.isNetworkConnected() ? "yes" : "no";
        }

        /**
         * 显示大图
         */
        @JavascriptInterface
        public void checkBigPic(String position) {
            // position is the image's index in the full image list as a decimal string.
            // BigImageActivity.isActiving stops a second viewer opening while one is active, and
            // it is set before the checks below.
            List<DetailImage> imageAll = detail.getImgall();
            if(EnityUtils.canViewImage(imageAll,Integer.valueOf(position))&&!BigImageActivity.isActiving){
                BigImageActivity.isActiving = true;
                ArrayList<DetailImage> imageCanView = EnityUtils.getBigDetailImage(imageAll);
                if (imageCanView!=null&&imageCanView.size()>0) {
                    // The index is remapped from the full list to the viewable subset, and
                    // start_position is that index plus one. Example: a remapped index of 2 gives
                    // start_position 3.
                    int newPosition = EnityUtils.getBigDetailImagePosition(imageAll, Integer.valueOf(position));
                    if (newPosition >= 0) {
                        Intent intent = new Intent(getApplicationContext(), BigImageActivity.class);
                        intent.putExtra("detailImage", imageCanView);
                        intent.putExtra("start_position", newPosition + 1);    // 详情图片位置
                        startActivity(intent);
                    }
                }
            }
        }
    }


    /**
     * Guards the one-time comment fetch in doGetDetailResponse.
     */
    private boolean alreadyGetComments = false;

    @Override
    public void onHandleIntent(Intent intent) {
    }

    //底部有互动的播放器
    private void goAnother() {
        // Skipped while a detail request is in flight. When the current track belongs to another
        // article, this screen takes over that article's id, type and category; the player jump
        // and the content reload happen only if the track is found in the list.
        if (!isRequesting) {
            Music currentMusic = DDAudioManager.getInstance(this).getCurrentMusic();
            if (currentMusic != null && !articleId.equals(currentMusic.getNewsId())) {
                articleType = currentMusic.getNewsType();
                articleId = currentMusic.getNewsId();
                categoryId = currentMusic.getNewsTagId();
                int position = AudioUtils.getCurrentMusicPositionFromNewList(this, currentMusic);
                if (position >= 0) {
                    //更新播放器
                    DDAudioManager.getInstance(this).playByPosition(position);
                    //更新内容
                    doCacheLoaderTask();
                }
            }
        }
    }


    /**
     * Status 0 shows the download action; status 2 shows the finished icon and disables the
     * button. Other statuses and an empty url leave the button unchanged.
     */
    private void initDownloadBtnStatus(String url) {
        if (CheckUtils.isNoEmptyStr(url)) {
            int status = MediaDownLoadManager.getInStance(10).getStatus(url, "audio");
            switch (status) {
                case 0:
                    audioDownload.setImageResource(R.drawable.btn_player_download_small);
                    downloadText.setText("下载本条");
                    break;
                case 2:
                    audioDownload.setImageResource(R.drawable.btn_player_download_finished_small);
                    audioDownload.setEnabled(false);
                    downloadText.setText("已下载");
                    break;
            }
        }
    }

    private void initDownloadBtnListener() {
        // Nothing is wired without groupData; the status is read again from its audio link.
        if (groupData != null) {
            final String audio_link = groupData.getAudio_link();
            initDownloadBtnStatus(audio_link);
            final NewsGroup newsGroup = EnityUtils.groupDataToNewsGroup(groupData);
            audioDownload.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (newsGroup != null) {
                        // Only onSuccess changes the button; on failure it stays enabled and can
                        // be tapped again.
                        MediaDownLoadManager.getInStance(10).downLoad(newsGroup, new DownloadManager.IDownloadFinishListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(String url, String path) {
                                audioDownload.setImageResource(R.drawable.btn_player_download_finished_small);
                                audioDownload.setEnabled(false);
                                downloadText.setText("已下载");

                            }

                            @Override
                            public void onFail() {

                            }
                        });
                    }
                }
            });
        }
    }

    private boolean isAllow = true;
    /**
     * isAllow keeps dials about a second apart; a call made while it is false does not dial but
     * still schedules a reset.
     */
    public void callPhone(String phoneNum, String id){
        if(isAllow){
            isAllow = false;
            CommonUtils.callPhone(phoneNum, this);
            // Reports the dial against the id passed in.
            new NetTask(38, this, new NetCallBack() {
                @Override
                public void onSuccess(int taskId, Object obj, Result result) {
                }

                @Override
                public void onFailure(int taskId, Throwable error, Result result) {
                }

                @Override
                public void onNetworkUnavailable(int taskId) {

                }
            }).execute(id);
        }
        // 一秒后允许再次拨号
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                isAllow = true;
            }
        }, 1000);
    }


}

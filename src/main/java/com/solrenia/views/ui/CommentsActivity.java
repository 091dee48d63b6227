/*
 * Shows a news article's comments in a local HTML page inside a WebView, fetching pages of
 * comments over the network and passing them into the page through JSManager calls. When the page
 * finishes loading, the WebViewClient sets up the page script and requests the first page.
 * Pull-to-refresh and the loadMore bridge call request later pages: an empty lastId replaces the
 * list and a non-empty one appends to it. Page script calls back into ForJsMethods to reply,
 * praise, share and log, and the share call is passed through the handler so the dialog is shown
 * on the main thread. Tapping a comment or the edit bar opens the comment editor, and the edit bar
 * stays disabled until a result comes back.
 */
package com.solrenia.views.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.entry.Result;
import com.solrenia.entry.result.CommentResult;
import com.solrenia.http.HttpParseUtils;
import com.solrenia.http.NetCallBack;
import com.solrenia.hybrid.SchemeWebViewClient;
import com.solrenia.manager.JSManager;
import com.solrenia.manager.NewsDetailManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.comment.CommentDataUtils;
import com.solrenia.manager.comment.OnSubmitCommentListener;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.FileUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.ToastUtils;
import com.solrenia.views.R;
import com.solrenia.views.widget.ShareDialog;
import com.solrenia.views.widget.pulltorefreshwebview.PullToRefreshLayout;
import com.solrenia.views.widget.pulltorefreshwebview.PullableWebView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentsActivity extends MActivity implements View.OnClickListener, OnSubmitCommentListener
{
    /**
     * Intent extra keys read by getIntentData; the values fill the fields below.
     */
    public static final String NEWS_ID = "news_id";
    public static final String NEWS_TIME = "news_time";
    public static final String NEWS_TITLE = "news_title";
    public static final String NEWS_TYPE = "news_type";
    public static final String NEWS_COMMENT_COUNT = "comment_count";
    public static final String NEWS_TAGID = "tagid";
    public static final int COMMENT_EDIT_REQUEST_CODE = 10001;
    public static final int COMMENT_EDIT_RESPONSE_CODE = 1001;

    /**
     * Message codes that ForJsMethods posts to the handler; handleMessage has a case only for
     * DO_JS_COMMENT_SHARE.
     */
    public static final int DO_JS_COMMENT_SHARE = 1;
    public static final int HIDE_LOADING_VIEW = 2;
    /**
     * articleId keys both the per-article JS data from NewsDetailManager and the praise record
     * file.
     */
    String articleId = "";// 新闻id
    String articleType = "";
    String title = "";
    String time = "";
    String tagid = "";
    String commentCount = "";
    private RelativeLayout layout_footer;

    private TextView tvTitle;
    private PullableWebView webView;
    private RelativeLayout editLayout;
    private PullToRefreshLayout layout;
    private TextView tvEmptyTxt;
    private ImageView btnBack;

    private ShareDialog shareDialog;
    private GestureDetector gestureDetector;
    /**
     * Name under which ForJsMethods is exposed to the page script.
     */
    private static final String jsObj = "jsObj";
    private Handler handler;

    /**
     * Read only by loadMore, which fetches only while it is 0.
     */
    private int mCurrentTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        hideTitleView();
        hideNextBtn();

        getIntentData();
        init();

        // Created on the UI thread without a Looper argument, so handleMessage runs on the main
        // thread; JavascriptInterface methods run off it and post here to show the dialog.
        handler = new Handler()
        {
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                switch (msg.what)
                {
                case DO_JS_COMMENT_SHARE:
                    // The map built in shareComment, holding "text" and "shareUrl" keys.
                    HashMap<String, String> map = (HashMap<String, String>) msg.obj;
                    // The isShowing check stops a second share call from re-showing a dialog that
                    // is already open.
                    if (!shareDialog.isShowing())
                    {
                        shareDialog.setCommentData("", title, map.get("text"), map.get("shareUrl"));
                        shareDialog.show();
                    }
                    break;

                default:
                    break;
                }
            }
        };

    }

    /**
     * descript 刷新
     *
     * @param tag
     *            最新或热门
     * @param jsonStr
     * @param praises
     */
    private void showRefreshData(final int tag, final String jsonStr, final String praises)
    {
        // Non-empty JSON replaces the list, hides the empty text and closes the refresh header
        // with 0, where 1 marks a failure in loadFailed. Tag 1 renders the newest list, tag 2 the
        // hottest, and any other tag renders nothing. Empty JSON only shows the empty text and
        // leaves the header as it is.
        if (!TextUtils.isEmpty(jsonStr))
        {
            tvEmptyTxt.setVisibility(View.GONE);

            layout.refreshFinish(0);

            // Per-article extra data passed alongside every render call.
            String addData = NewsDetailManager.getInstance().getJSData(articleId, null);

            switch (tag)
            {
            case 1:
                JSManager.renderNewComment(webView, jsonStr, addData);
                break;
            case 2:
                JSManager.renderHotComment(webView, jsonStr, addData);
                break;
            }
        } else
        {
            tvEmptyTxt.setVisibility(View.VISIBLE);
        }
    }

    /** 加载失败：收起加载更多或下拉刷新 */
    private void loadFailed(String lastId)
    {
        // A non-empty lastId means a page append was pending, so the load-more footer is closed;
        // otherwise the refresh header is closed.
        if (!TextUtils.isEmpty(lastId))
        {
            layout.loadmoreFinish(1);
        } else
        {
            layout.refreshFinish(1);
        }
    }

    /**
     * descript 加载更多
     *
     * @param jsonStr
     */
    private void showLoadMoreData(final int tag, final String jsonStr, final String praises)
    {

        // Only tag 1 has an append branch, so tag 2 JSON is not rendered. scrollToPx and
        // loadmoreFinish(0) run even when the JSON is empty, so the footer is closed in every
        // case.
        if (!TextUtils.isEmpty(jsonStr))
        {
            switch (tag)
            {
            case 1:
                String addData = NewsDetailManager.getInstance().getJSData(articleId, null);
                JSManager.renderNewCommentAppend(webView, jsonStr, addData);
                break;
            case 2:
                break;
            }
        }
        webView.scrollToPx();
        layout.loadmoreFinish(0);
    }

    @Override
    protected void next()
    {
    }

    @Override
    protected View getCenterView()
    {
        View centerView = null;

        // Night mode picks the night layouts for both the content view and the footer.
        if (isNightMode)
        {
            centerView = inflater.inflate(R.layout.comment_list_act_night, null);
            layout_footer = (RelativeLayout) inflater.inflate(R.layout.layout_mycomment_footer_night, null);
        } else
        {
            centerView = inflater.inflate(R.layout.comment_list_act, null);
            layout_footer = (RelativeLayout) inflater.inflate(R.layout.layout_mycomment_footer, null);
        }

        tvTitle = (TextView) centerView.findViewById(R.id.comment_list_act_title);
        webView = (PullableWebView) centerView.findViewById(R.id.comment_list_act_webview);
        layout = (PullToRefreshLayout) centerView.findViewById(R.id.comment_list_act_pull_layout);
        tvEmptyTxt = (TextView) centerView.findViewById(R.id.comment_list_act_empty);

        // Built here so that the handler finds a dialog when a share message arrives.
        shareDialog = new ShareDialog(this, R.style.share_dialog);

        // Runs after findViewById because it configures the webView bound above.
        initWebView();

        return centerView;
    }

    @Override
    protected View getBottomView()
    {
        // Both the back button and the edit bar are routed to onClick.
        View bottomView = inflater.inflate(R.layout.comment_list_bottom, null);

        btnBack = (ImageView) bottomView.findViewById(R.id.comment_list_bottom_back);
        btnBack.setOnClickListener(this);

        editLayout = (RelativeLayout) bottomView.findViewById(R.id.comment_list_comment_edit_layout);
        editLayout.setOnClickListener(this);

        return bottomView;
    }

    /**
     * 获取从上一个Activity传递过来的参数
     */
    private void getIntentData()
    {
        articleId = getIntent().getStringExtra(NEWS_ID);
        title = getIntent().getStringExtra(NEWS_TITLE);
        time = getIntent().getStringExtra(NEWS_TIME);
        tagid = getIntent().getStringExtra(NEWS_TAGID);
        articleType = getIntent().getStringExtra(NEWS_TYPE);
        commentCount = getIntent().getStringExtra(NEWS_COMMENT_COUNT);

        // A missing count becomes "0".
        if (CheckUtils.isEmptyStr(commentCount))
        {
            commentCount = "0";
        }

        // "<br>" in the title becomes a newline before display. tvTitle is dereferenced here, so
        // the views from getCenterView must already be bound when this runs.
        if (CheckUtils.isNoEmptyStr(title))
        {
            title = title.replaceAll("<br>", "\n");
            tvTitle.setText(title);
        }

    }

    private void init()
    {
        // Pull-down reloads the first page of the newest list (tag 1, empty lastId). Load-more
        // only asks the page through JSManager.getNewCommentId; the fetch itself is started in
        // loadMore, which takes the id as lastId.
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
            {
                doGetCommentsListRequest(articleId, 1, "", tagid);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout)
            {
                JSManager.getNewCommentId(webView);
            }
        });
    }

    /**
     * 添加javascript接口
     */
    class ForJsMethods
    {
        /**
         * descript 一级评论和子评论
         *
         * @param info1
         *            (commentid|replyuserid|replyusername|floor)
         * @param info2
         *            (repcommentid|conmentusername|articletitle|noteid|content)
         */
        @JavascriptInterface
        public void comment(String info1, String info2)
        {
            // Empty info2 means a top-level comment was tapped. Otherwise both strings describe a
            // reply to a sub-comment.
            if (TextUtils.isEmpty(info2))
            {
                commentMain(info1);
            } else
            {
                repley(info1, info2);
            }
        }

        @JavascriptInterface
        public void loadMore(String id)
        {
            if (mCurrentTab == 0)
            {
                // Passing the id as lastId makes the response go to showLoadMoreData and be
                // appended.
                doGetCommentsListRequest(articleId, 1, id, tagid);
            }
        }

        @JavascriptInterface
        public boolean isNightMode()
        {
            // Lets the page script ask whether night mode is on.
            return StyleManager.getInstance().isNightMode();
        }

        /**
         * descript 点赞
         *
         * @param commentId
         *            评论id
         * @param flag
         *            1 真的点赞 0 点赞后再取消
         */
        @JavascriptInterface
        public void praise(final String commentId, final String flag)
        {
            // Sends the praise with request tag 5. If the result has error code 0 and flag is "1",
            // commentId is added to a comma-separated list stored in the article's praise_record
            // file. Example: stored "12,15" plus comment 20 gives "12,15,20". Flag "0" leaves the
            // file unchanged, and failures do nothing.
            CommentDataUtils.getInstance(CommentsActivity.this).supportComment(5, new NetCallBack()
            {
                @Override
                public void onSuccess(int tag, Object object, Result r)
                {
                    if (r != null)
                    {
                        if (r.getErrorCode() == 0)// 操作成功
                        {
                            // 点赞
                            if ("1".equals(flag))
                            {
                                // The same file is read in doGetCommentsListRequest to build the
                                // "praise" value.
                                String filePath = FileUtils.getFileUrl("praise_record", articleId);
                                String praises = (String) FileUtils.unserializeObject(filePath);
                                if (TextUtils.isEmpty(praises))
                                {
                                    FileUtils.serializeObject(filePath, commentId);
                                } else
                                {
                                    // 将此次点赞保存到已点赞评论
                                    FileUtils.serializeObject(filePath, new StringBuffer(praises).append(",").append(commentId).toString());
                                }
                            }
                        }
                    }
                }

                @Override
                public void onNetworkUnavailable(int tag)
                {

                }

                @Override
                public void onFailure(int tag, Throwable t, Result r)
                {

                }
            }, "", commentId);
        }

        @JavascriptInterface
        public void showToast(String str)
        {
            ToastUtils.show(str);
        }

        @JavascriptInterface
        public void shareComment(String shareUrl, String text)
        {
            // Runs on the bridge thread, so the dialog work is handed to the main-thread handler.
            Message msg = handler.obtainMessage(DO_JS_COMMENT_SHARE);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("shareUrl", shareUrl);
            map.put("text", text);
            msg.obj = map;
            handler.sendMessage(msg);
        }

        @JavascriptInterface
        public void hideLoading()
        {
            Message msg = handler.obtainMessage(HIDE_LOADING_VIEW);
            handler.sendMessage(msg);
        }

        @JavascriptInterface
        public void showLog(String log)
        {
            MLog.s("showLog" + log);
        }
    }

    private void initWebView()
    {
        // 进行一次初始化
        webView.setBackgroundColor(App.getInstance().getResources().getColor(R.color.transparent));
        // Pull-down is disabled on the WebView itself; pull-up is switched on or off per response
        // in doGetCommentsListRequest.
        webView.setHorizontalScrollBarEnabled(false);// 水平不显示
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 滚动条在WebView内侧显示
        webView.setEnablePullDown(false);// 此页面不能下拉刷新

        WebSettings webSettings = webView.getSettings();

        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true); // 支持JS
        webSettings.setLoadsImagesAutomatically(true); // 图片展示

        // Night mode is signalled by appending ";isNightMode" to the default user agent string.
        String ua = webSettings.getUserAgentString();

        if (StyleManager.getInstance().isNightMode())
        {
            webSettings.setUserAgentString(ua + ";" + "isNightMode");
        }

        // The cache mode is chosen once, at setup. When offline, cached content is used even if
        // stale, and the network only when nothing is cached.
        if (CommonUtils.isNetworkConnected())
        {
            // 默认的缓存使用模式
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else
        {
            // 优先使用缓存
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

         webSettings.setLoadWithOverviewMode(true);

        // cache
        webSettings.setAppCacheEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Registered before loadUrl so that jsObj is present for the page that loads next.
        webView.addJavascriptInterface(new ForJsMethods(), jsObj);

        if (StyleManager.getInstance().isNightMode())
        {
             webView.loadUrl("file:///android_asset/new_detail/comment.html");
        } else
        {
             webView.loadUrl("file:///android_asset/new_detail/comment.html");
        }

        // The first request is made from onPageFinished, after JSManager.init, so render calls
        // only run once the page has loaded.
        webView.setWebViewClient(new SchemeWebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                MLog.i("onPageFinish url=" + url);
                String addData = NewsDetailManager.getInstance().getJSData(articleId, null);

                JSManager.init(view, "", addData, false);

                doGetCommentsListRequest(articleId, 1, "", tagid);
            }
        });

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.comment_list_bottom_back:
            back();
            break;

        case R.id.comment_list_comment_edit_layout:
            // Disabled to block repeated taps while the editor opens; onActivityResult enables it
            // again. The empty ids ask for a new top-level comment with no reply target.
            editLayout.setEnabled(false);
            startActivityToEditComment(articleId, "", "", "", "", tagid, articleType, "");
            break;
        default:
            break;
        }

    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2)
    {
        super.onActivityResult(arg0, arg1, arg2);
        // Re-enabled whatever the request or result code.
        editLayout.setEnabled(true);
    }

    /**
     * descript 新闻评论列表获取
     *
     * @param newsId
     *            新闻id
     * @param tag
     *            排序方式（1=最新，2=最热）
     * @param lastId
     *            上一页最后的评论id，第一页为空
     * @param tagid
     */
    private void doGetCommentsListRequest(final String newsId, final int tag, final String lastId, String tagid)
    {

        // Requests pages of 20 comments. The callback's tag parameter shadows the outer tag, so
        // routing below uses the tag that the callback reports.
        CommentDataUtils.getInstance(this).getCommentData(tag, newsId, lastId, 20, true, false, new NetCallBack()
        {
            @Override
            public void onSuccess(int tag, Object object, Result r)
            {
                // A null payload is ignored, and any open refresh or load-more indicator stays as
                // it is.
                if (object != null)
                {
                    String jsonStr = (String) object;
                    // An empty maxid marks a first page or refresh.
                    String maxid = lastId;
                    /** 点赞相关扩展参数 */
                    JSONObject obj = new JSONObject();
                    // 获取已点赞评论
                    String filePathNew = FileUtils.getFileUrl("praise_record", newsId);
                    String praise = (String) FileUtils.unserializeObject(filePathNew);
                    try
                    {
                        if (TextUtils.isEmpty(praise))
                        {
                            obj.put("praise", "");
                        } else
                        {
                            obj.put("praise", praise);
                        }

                        // 是否有下一页
                        MLog.i("onSuccess isHasMoreData()=" + r.isHasMoreData());
                        // More data enables pull-up and sends commentTip 0. Otherwise pull-up is
                        // disabled and commentTip 1 is sent, except for a first page whose JSON
                        // parses to an empty comment list. Example: lastId "" with zero comments
                        // gives no tip; lastId "88" with no more data gives tip 1.
                        if (r.isHasMoreData())
                        {
                            webView.setEnablePullUp(true);
                            JSManager.commentTip(webView, 0);
                        } else
                        {
                            webView.setEnablePullUp(false);
                            if (CheckUtils.isEmptyStr(maxid) && CheckUtils.isNoEmptyStr(jsonStr))
                            {
                                CommentResult dataResult = (CommentResult) HttpParseUtils.getGsonInstance().fromJson(jsonStr, CommentResult.class);
                                if (CheckUtils.isNoEmptyList(dataResult.getData().getComments()))
                                {
                                    JSManager.commentTip(webView, 1);
                                }
                            }else{
                                JSManager.commentTip(webView, 1);
                            }

                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    // Empty maxid replaces the list; otherwise the page is appended.
                    if (TextUtils.isEmpty(maxid))
                    {
                        showRefreshData(tag, jsonStr, obj.toString());
                    } else
                    {
                        showLoadMoreData(tag, jsonStr, obj.toString());
                    }

                }
            }

            @Override
            public void onNetworkUnavailable(int tag)
            {
                // Closes whichever indicator matches this request, then shows the no-network
                // toast.
                loadFailed(lastId);
                ToastUtils.showNoWeb();
            }

            @Override
            public void onFailure(int tag, Throwable t, Result r)
            {
                loadFailed(lastId);
                ToastUtils.show("加载失败");
            }
        });

    }

    /**
     * descript 主评论回调
     * 
     * @param info1
     *            (commentid|replyuserid|replyusername|floor)
     */
    public void commentMain(String info1)
    {
        // split takes a regex, so the pipe is escaped. info1 needs at least two fields; the third,
        // the name, is optional and stays empty when absent. Example: "501|77|name|3" opens the
        // editor with 501 as both the main and the replied-to comment, and with an empty floor.
        String[] array_info = info1.split("\\|");
        String mainCommentId = "";// 主评论id
        String mainUserId = "";// 评论者id
        String mainUsername = "";// 评论者名字

        mainCommentId = array_info[0];
        mainUserId = array_info[1];
        try
        {
            mainUsername = array_info[2];
        } catch (Exception e)
        {

        }

        MLog.i("commentMain info1=" + info1);
        MLog.i("commentMain mainCommentId=" + mainCommentId);
        MLog.i("commentMain mainUserId=" + mainUserId);
        MLog.i("commentMain mainUsername=" + mainUsername);

        startActivityToEditComment(articleId, mainCommentId, mainCommentId, mainUserId, mainUsername, tagid, articleType, "");
    }

    /**
     * descript 子评论回调
     * 
     * @param info1
     *            (commentid|replyuserid|replyusername|floor)
     * @param info2
     *            (repcommentid|conmentusername|articletitle|noteid|content)
     */
    public void repley(String info1, String info2)
    {
        MLog.i("repley info1=" + info1);
        MLog.i("repley info2=" + info2);

        // Only the first field of info2, the main comment id, is used. info1 supplies the
        // replied-to comment and user, plus an optional name and floor. Example: "900|12|name|4"
        // with "501|..." opens the editor with main 501, target 900, user 12 and floor "4".
        String[] array_info1 = info1.split("\\|");
        String[] array_info2 = info2.split("\\|");

        String repleyCommentId = "";// 被回复评论id
        String replayUserId = "";// 回复者id
        String replayUsername = "";// 回复者名字
        String mainCommentId = "";// 主评论id
        String floor = "";// 楼层

        repleyCommentId = array_info1[0];
        replayUserId = array_info1[1];
        try
        {
            replayUsername = array_info1[2];
        } catch (Exception e)
        {

        }
        try
        {
            floor = array_info1[3];
        } catch (Exception e)
        {

        }

        mainCommentId = array_info2[0];

        startActivityToEditComment(articleId, mainCommentId, repleyCommentId, replayUserId, replayUsername, tagid, articleType, floor);
    }

    @Override
    public void onSubmitCommentSuccess(Result result, String articleid, String commentid, String repcommentid, String content, String replyuserid, String replyuserName, String categoryid, String articleType, String floor)
    {
        // Hands the submitted comment and this webView to
        // NewsDetailManager.showCommentImmediately.
        NewsDetailManager.getInstance().showCommentImmediately(this,webView, result, articleid, commentid, repcommentid, content, replyuserid, replyuserName, categoryid, articleType, floor);

    }


}

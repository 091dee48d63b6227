/*
 * Base for article detail screens. onCreate reads the article extras, then calls the subclass
 * hooks onHandleIntent and onShow in that order. Unless the subclass defers it, onCreate then
 * starts a background load. That load first sends any cached detail JSON to doGetDetailResponse
 * with isNet false. It then requests the article from the network, sending the cache timestamp,
 * and delivers the reply with isNet true. Collect, share, comment navigation and back navigation
 * use the detail field and report results through the abstract callbacks or the collect listener.
 */
package com.solrenia.views.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsDetail;
import com.solrenia.entry.Result;
import com.solrenia.http.IBindData3;
import com.solrenia.http.NetCallBack;
import com.solrenia.http.NetTask3;
import com.solrenia.manager.CollectManager;
import com.solrenia.manager.GuideHelper;
import com.solrenia.manager.NewsDetailManager;
import com.solrenia.manager.SettingManager;
import com.solrenia.manager.ShareManager;
import com.solrenia.manager.SystemManager;
import com.solrenia.utils.EnityUtils;
import com.solrenia.utils.NewsGroupUtils;
import com.solrenia.utils.PreferenceUtils;
import com.solrenia.views.R;
import com.solrenia.views.widget.DetailMoreDialog;
import com.solrenia.views.widget.ShareDialog;

/**
 * 详情页基类: 读取详情(先缓存后网络)、评论数、收藏、分享、字体大小
 */
public abstract class DetailActivity extends MActivity {
    protected NewsDetail detail;
    protected GroupData groupData;
    protected String articleId;
    protected String articleType;
    protected String categoryId;
    protected String title;
    protected String toActName;
    protected String count;
    protected boolean isRequesting = false;
    protected boolean isFromInstitutionDetail = false;
    protected boolean isOnlyWifi;
    protected int mTextSize;
    protected DetailMoreDialog moreDialog;
    /**
     * Single listener slot; setting it again replaces the old one.
     */
    private onCollectFinishListener collectFinishListener;

    public interface onCollectFinishListener {
        void onCollectFinish(boolean isCollected);
    }

    /** 处理传递的参数 */
    public abstract void onHandleIntent(Intent intent);

    /** 界面创建完成后调用 */
    public abstract void onShow(Bundle savedInstanceState);

    /** 详情数据返回, isNet为false时是缓存 */
    public abstract void doGetDetailResponse(String json, String addData, boolean isNet);

    /** 是否在onCreate中立即读取详情, 返回false时由子类自己调用doCacheLoaderTask */
    public abstract boolean isLoadingCacheNow();

    public abstract void doSubscribeResponse(String flag, Result result);

    /** 评论数据返回 */
    public abstract void getDetailCommentsFinish(String json, String addData);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so the fields are set during base-class setup,
        // which builds the views through subclass overrides.
        Intent intent = getIntent();
        articleId = intent.getStringExtra("articleid");
        articleType = intent.getStringExtra("articletype");
        categoryId = intent.getStringExtra("categoryid");
        title = intent.getStringExtra("title");
        toActName = intent.getStringExtra("intent_name");
        isOnlyWifi = App.isOnlyWifiForDetail;
        super.onCreate(savedInstanceState);
        mTextSize = SettingManager.getFontSize(this);
        moreDialog = new DetailMoreDialog(this, R.style.share_dialog);
        onHandleIntent(intent);
        onShow(savedInstanceState);
        // Runs last, so onHandleIntent and onShow have prepared the screen before any detail
        // response comes back.
        if (isLoadingCacheNow()) {
            doCacheLoaderTask();
        }
    }

    public void setOnCollectFinishListener(onCollectFinishListener listener) {
        this.collectFinishListener = listener;
    }

    /** 先读缓存的详情, 再请求网络 */
    protected void doCacheLoaderTask() {
        // Set before the task starts; shown code never clears it.
        isRequesting = true;
        new DetailLoaderTask().execute();
    }

    class DetailLoaderTask extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... params) {
            NewsDetailManager manager = NewsDetailManager.getInstance();
            String cache = manager.getNewsDetailJsonByFile(articleId);
            // With no cache the network request gets timestamp "0"; otherwise it gets the stored
            // "detail_"+articleId value, default "0".
            String timestamp = "0";
            if (!TextUtils.isEmpty(cache)) {
                timestamp = PreferenceUtils.getStringPreference("detail_" + articleId, "0", App.getInstance());
                // Hands the cached JSON to the UI thread through onProgressUpdate before the
                // network call starts, so cached content can show while it runs.
                publishProgress(cache);
            }
            try {
                return manager.getNewsDetailJsonByWeb(articleId, articleType, timestamp, categoryId, false);
            } catch (Exception e) {
                // Any failure in the network call becomes a null result, so onPostExecute still
                // runs and delivers null with isNet true.
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            onDetailLoaded(values[0], false);
        }

        @Override
        protected void onPostExecute(String json) {
            onDetailLoaded(json, true);
        }
    }

    private void onDetailLoaded(String json, boolean isNet) {
        // Results that arrive after the activity started finishing are dropped.
        if (isFinishing()) {
            return;
        }
        try {
            // Parse errors are swallowed and leave groupData as before; the subclass still
            // receives the raw JSON below.
            groupData = EnityUtils.detailToList(NewsDetailManager.getInstance().getNewsDetailObj(json));
        } catch (Exception e) {
        }
        doGetDetailResponse(json, NewsDetailManager.getInstance().getJSData(articleId, detail), isNet);
    }

    /** 获取评论的回调 */
    protected NetCallBack getCommentCallback = new NetCallBack() {
        @Override
        public void onSuccess(int tag, Object obj, Result result) {
            // Only String results reach the subclass; failures and lack of network are silently
            // ignored.
            if (obj instanceof String) {
                getDetailCommentsFinish((String) obj, NewsDetailManager.getInstance().getJSData(articleId, detail));
            }
        }

        @Override
        public void onFailure(int tag, Throwable ex, Result result) {
        }

        @Override
        public void onNetworkUnavailable(int tag) {
        }
    };

    /** 收藏/取消收藏, 完成后回调onCollectFinishListener */
    protected void collect() {
        // Nothing to collect until a detail exists.
        if (detail == null) {
            return;
        }
        final boolean isCollected = CollectManager.getInstance().query(detail.getId());
        // The local collect state picks the request: an already collected article gets a cancel
        // request, otherwise an add.
        int tag = isCollected ? NetTask3.TAG_COLLECT_CANCEL_SINGLE : NetTask3.TAG_COLLECT_ADD;
        new NetTask3(this, tag, new IBindData3() {
            @Override
            public void bindData(int id, Object data) {
                if (collectFinishListener != null) {
                    // Reports the state after the toggle. Starting from collected true, a cancel
                    // request is sent and the listener gets false. It is called whenever bindData
                    // runs, whatever data is returned.
                    collectFinishListener.onCollectFinish(!isCollected);
                }
            }
        }).execute(NewsGroupUtils.NewsDetailToCollectItem(detail));
    }

    /** 弹出分享框 */
    protected void share() {
        if (detail != null) {
            ShareDialog shareDialog = new ShareDialog(this, R.style.share_dialog);
            shareDialog.setData(detail);
            shareDialog.show();
        }
    }

    /** 直接分享到某个平台, 见ShareManager.PLATFORM_* */
    protected void share(int platform) {
        if (detail != null) {
            new ShareManager(this).doShare(platform, detail);
        }
    }

    /** 分享评论 */
    protected void shareComment(String commentId, String text, String shareUrl) {
        ShareDialog shareDialog = new ShareDialog(this, R.style.share_dialog);
        // Unlike the other share methods, this works without a detail and sends an empty title.
        shareDialog.setCommentData(articleId, detail == null ? "" : detail.getTitle(), text, shareUrl);
        shareDialog.show();
    }

    protected void showGuide() {
        new GuideHelper().show(this, GuideHelper.GUIDE_COMMENT);
    }

    /** 跳到评论页面 */
    protected void jumpToCommentsActivity() {
        if (detail != null) {
            Intent intent = new Intent(getApplicationContext(), CommentsActivity.class);
            intent.putExtra("news_id", articleId);
            intent.putExtra("news_title", detail.getTitle());
            intent.putExtra("news_time", detail.getNews_timestamp());
            intent.putExtra("tagid", categoryId);
            intent.putExtra("news_type", articleType);
            // An empty or null count is sent as "0".
            intent.putExtra("comment_count", TextUtils.isEmpty(count) ? "0" : count);
            startActivity(intent);
            overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
        }
    }

    /** 返回: 从引导页/推送进入时先打开首页 */
    protected void forward() {
        // Entry points that leave no home screen behind open one before going back: guide goes to
        // the guide page, home goes home. Push goes home only when the app is not already running.
        if (!TextUtils.isEmpty(toActName)) {
            if (toActName.equals("guide")) {
                startActivity(new Intent(this, GuidePageActivity.class));
            } else if (toActName.equals("home")) {
                startActivity(new Intent(this, HomeActivity.class));
            } else if (toActName.equals("push")) {
                if (!SystemManager.getInstance().isAppRunning()) {
                    startActivity(new Intent(this, HomeActivity.class));
                }
            }
        }
        super.back();
    }
}

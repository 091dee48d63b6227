/*
 * Shows a web page whose URL comes from the intent's "articleid" extra, which also serves as the
 * share URL. The WebView is built in code and added to web_layout. onCreate must run initViews
 * before getData, because getData needs img_share and the WebView. getData must run before
 * bindShareData, which reads the share fields. The back arrow and the system back key first step
 * back through the page history and close the screen only when no history is left. The close icon
 * finishes at once. When the screen was opened from the cover page, HomeActivity is launched
 * before it finishes.
 */
package com.solrenia.views.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.solrenia.base.App;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.MLog;
import com.solrenia.views.R;
import com.solrenia.views.widget.ShareButton;

import java.util.HashMap;

/**
 * 过渡页广告跳转Web
 *
 */
public class LoadingAdWebActivity extends MActivity implements View.OnClickListener {
    /**
     * Intent extra key. When true, finishing this screen also launches HomeActivity.
     */
    public static final String IS_COVER_PAGE = "is_Cover_Page";
    private WebView webView;
    private RelativeLayout web_layout;
    private ProgressBar progressBar;
    private ImageView img_back,img_share,img_close;


    private String shareId = "";// 分享id
    private String shareTitle = "";// 分享标题
    private String shareLogoUrl = "";// 分享图标
    private String shareUrl = "";// 分享路径
    private String hideShare = "";// 是否隐藏分享按钮
    private boolean isCoverPage;// 是否是封面页跳转

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideBackBtn();
        hideNextBtn();
        hideTitleView();
        initViews();
        // Clears the gesture detector inherited from the base activity.
        gestureDetector = null;
        getData();
        bindShareData();
    }

    @SuppressWarnings("deprecation")
    private void initViews() {
        web_layout = (RelativeLayout) findViewById(R.id.web_layout);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_close = (ImageView) findViewById(R.id.img_close);
        img_share = (ImageView) findViewById(R.id.img_share);
        progressBar = (ProgressBar) findViewById(R.id.ad_progress);
        progressBar.setVisibility(View.GONE);
        img_back.setOnClickListener(this);
        img_close.setOnClickListener(this);

        // Creates the WebView only when none exists yet, and gives it a white background before
        // the page paints.
        if (webView == null) {
            webView = new WebView(this);
            webView.setBackgroundColor(App.getInstance().getResources()
                    .getColor(R.color.white));
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The WebView fills web_layout. That layout is shown or hidden by the client callbacks
        // below.
        web_layout.addView(webView, lp);

        WebSettings websettings = webView.getSettings();
        websettings.setJavaScriptEnabled(true);// 设置js可用
        websettings.setSaveFormData(false);
        websettings.setSavePassword(false);
        websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        websettings.setUseWideViewPort(true);

        websettings.setLoadWithOverviewMode(true);

        websettings.setSupportZoom(true);// 支持缩放
        websettings.setBuiltInZoomControls(true);
        websettings.setDisplayZoomControls(false);
        websettings.setLightTouchEnabled(true);

        websettings.setPluginState(WebSettings.PluginState.ON);
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        websettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 页面加载完毕后再加载图片
        websettings.setBlockNetworkImage(true);
        websettings.setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Makes the layout visible again for each new load, which undoes the hiding done
                // by an earlier onReceivedError.
                web_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Hides the whole web area on a load error instead of showing the WebView's error
                // page.
                web_layout.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书无效时不加载
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 当前webview加载完毕,恢复图片
                view.getSettings().setBlockNetworkImage(false);
                MLog.s("webView:onPageFinished");
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                MLog.s("webView:newProgress=" + newProgress);
                // Above 90 the bar is hidden; at 90 or below it is shown and filled. For example,
                // 91 hides it and 90 shows it at 90.
                if (newProgress > 90) {

                    progressBar.setVisibility(View.GONE);

                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);

                }
                super.onProgressChanged(view, newProgress);

            }

            @Override
            // 拦截confirm对话框，不做处理
            public boolean onJsConfirm(WebView view, String url,
                                       String message, final JsResult result) {
                // Cancelling makes the page's confirm() return false. Returning true suppresses
                // the WebView's own dialog.
                result.cancel();
                return true;
            }
        });

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

    }

    @Override
    protected void back() {
        goBack();
    }

    /**
     * Does nothing when the WebView is null. Otherwise it goes one page back in history, or closes
     * the screen when there is no history.
     */
    public void goBack() {
        if (webView != null) {
            // 如果能返回
            if (webView.canGoBack()) {
                MLog.s("goBack 1111");
                webView.goBack();
            }
            // 不能再返回
            else {
                MLog.s("goBack 2222");
                finshAct();
            }
        }
    }

    @Override
    protected void next() {// 关闭图标
        finshAct();
    }

    /**
     * Calls super.back() rather than back(). back() is overridden to call goBack(), which could
     * route straight back here.
     */
    private void finshAct() {
        if (isCoverPage) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
        }
        super.back();
    }

    @Override
    public void onBackPressed() {
        // Sends the hardware back key through the same history-aware path as the back arrow.
        back();
    }

    @Override
    protected void onDestroy() {

        destroyWebView();

        super.onDestroy();
    }

    public void destroyWebView() {
        // Removes the WebView from its parent before destroying it, and is skipped when either
        // view was never created.
        if (web_layout != null && webView != null) {
            web_layout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }

    }

    /**
     * 获取要分享的数据和要加载的URL
     */
    private void getData() {
        shareId = getIntent().getStringExtra("id");
        shareTitle = getIntent().getStringExtra("title");
        shareLogoUrl = getIntent().getStringExtra("share_logo");
        shareUrl = getIntent().getStringExtra("articleid");
        hideShare = getIntent().getStringExtra("share");
        MLog.s("LoadingAdWebActivity.hideShare:::" + hideShare);

        // Only the value "1" hides the share button. A null or any other value shows it.
        if ("1".equals(hideShare)) {
            img_share.setVisibility(View.GONE);
        } else {
            img_share.setVisibility(View.VISIBLE);
        }

        String url = shareUrl;// 跳转的URL
        isCoverPage = getIntent().getBooleanExtra(IS_COVER_PAGE, false);// 是否是封面广告
        MLog.s("LoadingAdWebActivity.JUMP_URL:::" + url);
        // Loads only when the URL is non-empty and the WebView exists; otherwise the page stays
        // blank.
        if (webView != null && CheckUtils.isNoEmptyStr(url)) {
            loadUrl(webView, url);
        }

    }

    /**
     * 设置分享的数据采集信息
     *
     */
    private void bindShareData() {
        if (img_share != null) {
            img_share.setImageResource(R.drawable.loadingshare);
            // Key/value data for the share button. An empty title falls back to a fixed default
            // string, and the description is a fixed literal.
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("id", shareId);
            hashMap.put("share_title", CheckUtils.isEmptyStr(shareTitle) ? "广告" : shareTitle);
            hashMap.put("share_img_url", shareLogoUrl);
            hashMap.put("shareUrl", shareUrl);
            hashMap.put("SHARE_DESC", "推广");
            // The layout's img_share view must be a ShareButton, otherwise this cast throws.
            ShareButton shareButton = (ShareButton) img_share;
            shareButton.setData(hashMap);
        }
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * 在webview中加载url
     */
    private void loadUrl(WebView webView, String url) {
        try {

            // Any exception from loading is logged and swallowed, so a bad URL does not crash
            // onCreate.
            webView.loadUrl(url);

        } catch (Exception e) {
            MLog.s("有异常");
            MLog.printStackTrace(e);

        }

    }

    @Override
    protected View getCenterView() {

        // Supplies the content layout used by the base activity. It must contain web_layout, the
        // three icons and ad_progress.
        return inflater.inflate(R.layout.loadingadweb_layout, null);
    }

    @Override
    protected View getBottomView() {

        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                back();
                break;
            case R.id.img_close:
                next();
                break;
            default:
                break;
        }
    }
}

/*
 * Requests recommendation data from the web and loads its link in the RecommendActivity's WebView.
 * getData posts GetRecommendByWeb with flag 0. When no Recommend comes back, onFinish hides the
 * WebView and shows the empty view. Otherwise it calls showView, which sets the title, adds a
 * scheme to the URL, applies the night-mode parameter and loads the URL if the network is
 * connected.
 */
package com.solrenia.views.controller;

import android.view.View;
import android.widget.Toast;

import com.solrenia.action.web.GetRecommendByWeb;
import com.solrenia.controller.ActionController;
import com.solrenia.controller.IResultListener;
import com.solrenia.entry.Recommend;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CommonUtils;
import com.solrenia.views.R;
import com.solrenia.views.ui.RecommendActivity;

import java.util.HashMap;
import java.util.Map;

public class RecommendController {
	private RecommendActivity context;
	private Recommend recommend;
	private String url;
	public RecommendController(RecommendActivity context) {
		this.context = context;
	}
	public void getData() {
		Mlistener resultListener = new Mlistener();
		Map<String,Object> params=new HashMap<String,Object>();
		params.put("flag", 0);
		ActionController.postWeb(context,
				GetRecommendByWeb.class, params,
				resultListener);
	}
	
	private void showView() {

		context.setTitle(recommend.getName());
		url = recommend.getRecommend_url();
		if (!url.startsWith("http://") && !url.startsWith("https://"))
			url = "http://" + url;

		// 设置夜间模式网址
		url = StyleManager.getInstance().setUrlParameterNightMode(url);
		// Without a connection a network-error toast is shown instead. The null checks skip
		// loading when the context or its WebView is missing.
		if (CommonUtils.isNetworkConnected()) {
			if(context!=null){
				if(context.getWebView()!=null){
					context.getWebView().loadUrl(url);
				}
			}
		} else {
			Toast.makeText(context, R.string.error_web_notify_text,
					Toast.LENGTH_SHORT).show();
		}
	}

	class Mlistener implements IResultListener {
		@Override
		public void onStart() {
			
		}

		@Override
		public void onFinish(Map<String, Object> result) {
			recommend = (Recommend) result.get("news_list_by_web");
			// A null result, including a missing "news_list_by_web" entry, switches to the empty
			// view.
			if (recommend == null) {
				context.getWebView().setVisibility(View.GONE);
				context.getNullView().setVisibility(View.VISIBLE);
			} else {
				showView();
			}
		}

		@Override
		public void onFail(int statusCode) {
			// Status 2000 shows the network error text; any other status shows the no-data text.
			if (2000 == statusCode) {
				Toast.makeText(context, R.string.error_web_notify_text,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, R.string.no_data_notify_text,
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void isHasMoreData(boolean hasMore) {
			
		}
	}
}

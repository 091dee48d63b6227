/*
 * Puts a search bar on screen that shows a suggested keyword and opens the search screen either by
 * tap or by voice. Construction inflates a day or night layout, attaches it, stores the context,
 * and then runs init. init looks up the child views, wires the tap and voice callbacks, and may
 * start a network fetch of the keyword. The keyword comes from the "hot_word" preference. A
 * successful fetch and each onResume copy it into the text view, and the tap handler sends that
 * text on as the query.
 */
package com.solrenia.views.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.entry.Result;
import com.solrenia.http.NetCallBack;
import com.solrenia.http.NetTask;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.SystemManager;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.PreferenceUtils;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.utils.VoiceUtils;
import com.solrenia.views.R;
import com.solrenia.views.listener.LifeCycleChangeListener;
import com.solrenia.views.ui.SearchActivity;

public class SearchView extends LinearLayout implements LifeCycleChangeListener {
	private ImageView mIv1;
	private ImageView mIv_search_audio;
	private TextView mSearchEt;
	private View layoutView;
	private Context context;
	private View layout;
	private View line3;
	private RelativeLayout mSearch_lay;
	private boolean isNightMode;

	public SearchView(Context context) {
		super(context);
		// The layout must be inflated and added before init, because init finds its children
		// through this view's findViewById. The context field must also be set before init,
		// because getHotWord and the click handlers read it.
		initLayout(context);
		addView(layoutView);
		this.context = context;
		init();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
		addView(layoutView);
		this.context = context;
		init();
	}

	public SearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout(context);
		addView(layoutView);
		this.context = context;
		init();
	}

	public void getHotWord() {
		// The fetch runs only when the stored timestamp has timed out under the "six_hour" rule.
		// Otherwise the view keeps the cached keyword.
		if(isOverDeadline()) {
			new NetTask(22, context, new NetCallBack() {
				@Override
				public void onSuccess(int tag, Object object, Result r) {
					// The timestamp is recorded only on success. After a failure or with no
					// network it stays old, so the next getHotWord call tries again.
					SystemManager.getInstance().setSearchKeyWordInterval(
							System.currentTimeMillis());
					// The success path does not read the response object. It shows whatever the
					// "hot_word" preference holds, with "" as the default.
					mSearchEt.setText(PreferenceUtils.getStringPreference("hot_word", "", App.getInstance()));
				}

				@Override
				public void onNetworkUnavailable(int tag) {
				}

				@Override
				public void onFailure(int tag, Throwable error, Result r) {
				}
			}).execute();
		}
	}
	
	private boolean isOverDeadline() {
		return CommonUtils.isTimeOut(SystemManager.getInstance()
				.getSearchKeyWordInterval(), "six_hour");
	}

	@Override
	public void onResume() {
		// Reshows the cached keyword on every resume, so a value stored while the screen was away
		// appears without a new fetch.
		mSearchEt.setText(PreferenceUtils.getStringPreference("hot_word", "", App.getInstance()));
	}
	
	@Override
	public void onPause() {
	}

	private void init() {
		getHotWord();
		VoiceUtils voiceUtils = new VoiceUtils();
		voiceUtils.create(context, new VoiceUtils.VoiceCallBack() {
			@Override
			public void onClickConfirm(String key) {
				// A voice result opens SearchActivity with the spoken text, listen "1" and type
				// false. The Activity cast below means this view must be built with an Activity
				// context, or it throws ClassCastException.
				Intent i = new Intent(context, SearchActivity.class);
				i.putExtra("flag", "system");
				i.putExtra("key_word", key);
				i.putExtra("type", false);
				i.putExtra("listen", "1");

				context.startActivity(i);
				((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
			}
		});
		mSearch_lay = (RelativeLayout) findViewById(R.id.search_lay);
		mIv1 = (ImageView) findViewById(R.id.iv1);
		mSearchEt = (TextView) findViewById(R.id.searchEt);
		mIv_search_audio = (ImageView) findViewById(R.id.iv_search_audio);
		layout = findViewById(R.id.layout1);
		line3 = findViewById(R.id.line3);
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap sends the keyword currently shown as the query, with listen "0" and type
				// true. It uses a slide transition rather than the fade used for voice, and then
				// logs the click under "HOME_SEARCH_BTN".
				Intent i = new Intent(context, SearchActivity.class);
				i.putExtra("flag", "system");
				i.putExtra("key_word", mSearchEt.getText().toString());
				i.putExtra("listen", "0");
				i.putExtra("type", true);

				context.startActivity(i);
				((Activity) context).overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
				StatisticUtils.setClickDb("HOME_SEARCH_BTN");
			}
		});

		setStyle();
	}

	public void hide() {
		// Hides only the inner layout1 view. This SearchView stays in the hierarchy.
		layout.setVisibility(View.GONE);
	}

	public void show() {
		layout.setVisibility(View.VISIBLE);
	}

	public boolean isVisible() {
		// isShown also returns false when any ancestor is hidden, not only when layout1 is GONE.
		return layout.isShown();
	}

	public void setStyle() {
	}

	private void initLayout(Context context) {
		// Night mode is read once, at construction. A later theme switch does not re-inflate an
		// existing bar.
		isNightMode = StyleManager.getInstance().isNightMode();
		if (!isNightMode) {
			// Because the root passed is null, layout_ attributes on the XML root are not applied
			// when the result is added.
			layoutView = LayoutInflater.from(context).inflate(R.layout.search_bar, null);
		} else {
			layoutView = LayoutInflater.from(context).inflate(R.layout.search_bar_night, null);
		}
	}
}

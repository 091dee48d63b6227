/*
 * Shows the search landing screen: a read-only search box, voice input, hot keywords, hot news and
 * one recommended institution with a subscribe button. onCreate builds the views and sends request
 * 28. Its reply reaches bindData, which fills or hides each section and stores the institution and
 * its id. Typed, tapped-keyword and voice searches all end in goSearch, which opens
 * SearchActivity. Subscription state is read from SubscribeManager: a subscribe tap sends request
 * 9, and bindData, checkSubscribed and onResume re-read the manager to pick the icon.
 */
package com.solrenia.views.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrenia.entry.HotNews;
import com.solrenia.entry.Institution;
import com.solrenia.entry.Institution2;
import com.solrenia.entry.SearchRecommend;
import com.solrenia.entry.SearchRecommendData;
import com.solrenia.entry.Subscription;
import com.solrenia.http.IBindData3;
import com.solrenia.http.NetTask3;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.SubscribeManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.utils.VoiceUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.HotKeyAdapter;
import com.solrenia.views.adapter.HotNewsAdapter;
import com.solrenia.views.widget.AutomaticWrapViewGroup;
import com.solrenia.views.widget.DisableScrollListView;

import java.util.ArrayList;

public class SearchRecommendActivity extends MActivity implements IBindData3,
		VoiceUtils.VoiceCallBack {

	/**
	 * Intent extra keys read in initView; goSearch also reuses FLAG as the key it writes into the
	 * SearchActivity intent.
	 */
	public static final String FLAG = "flag";
	public static final String KEYWORD = "keyword";

	private ImageView search_back;
	private TextView searchEt;
	private TextView bt;
	private ImageView speech;
	private View search_lay;
	private View empty_view;
	private AutomaticWrapViewGroup recommend_key_list;
	private DisableScrollListView  recommend_news_list;

	private RelativeLayout recommend_institution;

	private RelativeLayout photo_frame;
	private ImageView img_photo;
	private TextView tv_name;
	private TextView recommend_key_label;
	private TextView recommend_news_label;
	private TextView recommend_institution_label;
	private TextView tv_likes;
	private ImageView img_read;
	private ScrollView search_recommend_layout;

	/**
	 * Institution from the last tag 28 reply, null until then. checkSubscribed uses it as a guard,
	 * and the institution and subscribe click listeners read it at tap time.
	 */
	private Institution2 mInstitution2;

	/**
	 * 是否订阅
	 */
	private boolean mIsSubscribed;

	private int mPosition;

	private HotKeyAdapter mHotKeyAdapter;
	private HotNewsAdapter mHotNewsAdapter;
	/**
	 * Set only from mInstitution2 in bindData, and used as the key for every SubscribeManager
	 * query here.
	 */
	private String institutionId;// 机构ID

	/**
	 * Search box text at the moment of the last box or button tap; those two listeners share this
	 * field.
	 */
	String key;

	private VoiceUtils voiceUtils;

	private ArrayList<Institution> subscribeList = new ArrayList<Institution>();
	
	/**
	 * Hot keywords shown in recommend_key_list. A keyword tap indexes into this list by position,
	 * so it must stay in step with the list given to mHotKeyAdapter.
	 */
	private ArrayList<String> keywordList;
	String keyWord = "";
	
	private String flag = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitleView();

		initView();
		
		//语音输入搜索
		voiceUtils = new VoiceUtils();
		// This activity is passed as the callback, so VoiceUtils reports back through
		// onClickConfirm.
		voiceUtils.create(mContext, this);

		// Tag 28 requests the recommendations; the result comes back through bindData with the
		// same tag.
		new NetTask3(this, 28).execute();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Re-reads the stored subscription state each time the screen returns to the front. Before
		// the first tag 28 reply, checkSubscribed returns at once.
		checkSubscribed();
		
	}

	/**
	 * 初始化view
	 */
	public void initView() {
		search_back = (ImageView) findViewById(R.id.search_back);
		searchEt = (TextView) findViewById(R.id.searchEt);
		speech = (ImageView) findViewById(R.id.speech);
		search_lay = findViewById(R.id.search_lay);
		// With no key listener the keyboard cannot edit the box, so it only displays text, and a
		// tap on search_lay opens the real search screen.
		searchEt.setKeyListener(null);
		bt = (TextView) findViewById(R.id.searchBtn);
		empty_view = LayoutInflater.from(this).inflate(R.layout.search_empty,
				null);
		StyleManager.getInstance().setItemBackground(empty_view);

		speech.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				//开启语音搜索
				voiceUtils.start();
				StatisticUtils.setClickDb("SEARCH_IFLY_SEARCH_BTN");

			}
		});
		
		search_lay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The box area passes true as isShowHistory, while the search button and keyword
				// taps pass false.
				key = searchEt.getText().toString();
					//跳入搜索中间页，再跳入搜索结果，对于点到这里的就要重新搜索
					goSearch(key, "0", true);
				
				StatisticUtils.setClickDb("SEARCH_RESPONSDER_BEGIN");
				
			}
		});
		
		search_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back();
			}
		});

		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				key = searchEt.getText().toString();
					goSearch(key, "0", false);
				
				StatisticUtils.setClickDb("SEARCH_SEARCH_BTN");

			}
		});
		
		// Either extra may be absent; keyWord is shown only when it is non-empty.
		flag = getIntent().getStringExtra(FLAG);
		keyWord = getIntent().getStringExtra(KEYWORD);
		if (CheckUtils.isNoEmptyStr(keyWord)) {
			searchEt.setText(keyWord);
		}

		mHotKeyAdapter = new HotKeyAdapter(this);
		mHotNewsAdapter = new HotNewsAdapter(this);

		recommend_key_list = (AutomaticWrapViewGroup) findViewById(R.id.recommend_key_list);
		recommend_news_list = (DisableScrollListView) findViewById(R.id.recommend_news_list);
		recommend_news_list.setAdapter(mHotNewsAdapter);

		// 热搜词点击事件
		recommend_key_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long itemId) {
				
				StatisticUtils.setClickDb("SEARCH_KEYWORD_BTN");

				// keywordList stays null until a tag 28 reply with keywords arrives, so taps
				// before then do nothing.
				if (!CheckUtils.isEmptyList(keywordList)) {

					String key = keywordList.get(position);

						goSearch(key, "0", false);

				}
			}

		});

		recommend_institution = (RelativeLayout) findViewById(R.id.recommend_institution);
		
		photo_frame = (RelativeLayout) findViewById(R.id.lay_photo);
		img_photo = (ImageView) findViewById(R.id.img_photo);
		tv_name = (TextView) findViewById(R.id.tv_name);
		recommend_key_label = (TextView) findViewById(R.id.recommend_key_label);
		recommend_news_label = (TextView) findViewById(R.id.recommend_news_label);
		recommend_institution_label = (TextView) findViewById(R.id.recommend_institution_label);
		tv_likes = (TextView) findViewById(R.id.tv_likes);
		img_read = (ImageView) findViewById(R.id.img_read);
		search_recommend_layout = (ScrollView) findViewById(R.id.search_recommend_layout);

	}

	@Override
	protected void next() {
	}

	@Override
	protected View getCenterView() {
		// initView looks up the same ids whichever layout is chosen, so both layouts must contain
		// every view it finds.
		return isNightMode ? inflater.inflate(
				R.layout.search_recommend_layout_night, null) : inflater
				.inflate(R.layout.search_recommend_layout, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	public void bindData(int tag, Object object) {

		// Progress is hidden for every reply, including the tag 9 reply to a subscribe tap.
		hideProgress();

		// Tag 9 is handled before the null check, so the icon is refreshed from SubscribeManager
		// even when the reply object is null.
		if (tag == 9) {
			boolean isSubscribed2 = SubscribeManager.getInstance().query(
					institutionId);
			setSubscriptionStatus(isSubscribed2);
		}
	
		if (object != null) {
			switch (tag) {

			case 28:
				SearchRecommend mSearchRecommend = (SearchRecommend) object;
				SearchRecommendData mSearchRecommendData = mSearchRecommend
						.getData();

				if (mSearchRecommendData != null) {

					ArrayList<String> temp_keywordList = mSearchRecommendData
							.getKeyword();

					// 热搜词

					if (!CheckUtils.isEmptyList(temp_keywordList)) {
						// keywordList is replaced only by a non-empty list, so an empty reply
						// keeps any earlier list while the section is hidden.
						keywordList = temp_keywordList;
						mHotKeyAdapter.setList(keywordList);
						recommend_key_list.setAdapter(mHotKeyAdapter);

						recommend_key_list.setVisibility(View.VISIBLE);
						recommend_key_label.setVisibility(View.VISIBLE);

					} else {
						recommend_key_list.setVisibility(View.GONE);
						recommend_key_label.setVisibility(View.GONE);
					}

					ArrayList<HotNews> temp_hotnewsList = mSearchRecommendData
							.getHotnews();
					if (!CheckUtils.isEmptyList(temp_hotnewsList)) {
						mHotNewsAdapter.setList(temp_hotnewsList);
						mHotNewsAdapter.notifyDataSetChanged();
						recommend_news_list.setVisibility(View.VISIBLE);
						recommend_news_label.setVisibility(View.VISIBLE);
					} else {
						recommend_news_list.setVisibility(View.GONE);
						recommend_news_label.setVisibility(View.GONE);
					}

					// 机构搜索
					mInstitution2 = mSearchRecommendData.getSubscribe();

					// The institution block is shown only when it has both a non-empty id and a
					// non-empty name; otherwise the block and its label are hidden.
					if (mInstitution2 != null
							&& CheckUtils.isNoEmptyStr(mInstitution2.getId())
							&& CheckUtils.isNoEmptyStr(mInstitution2.getName())) {
						
						recommend_institution.setVisibility(View.VISIBLE);
						recommend_institution_label.setVisibility(View.VISIBLE);
						recommend_institution
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												SearchRecommendActivity.this,
												LocalDetailActivity.class);

										// Id, name and wap URL are passed under these keys to
										// LocalDetailActivity.
										intent.putExtra("institution_id",
												mInstitution2.getId());
										intent.putExtra("institution_name",
												mInstitution2.getName());
										
										intent.putExtra("institution_url",
												mInstitution2.getWap_url());
										
										mInstitution2.getWap_url();

										startActivity(intent);
										overridePendingTransition(
												R.anim.common_in_from_right,
												R.anim.common_out_to_left);
										
										StatisticUtils.setClickDb("SEARCH_GOV_BTN");
									}
								});

						// An empty logo string shows the bundled default icon. Any other value,
						// null included, goes to ImageUtils.loadBitmapOnlyWifi.
						if ("".equals(mInstitution2.getLogo())) {

							img_photo.setImageResource(R.drawable.icon_gov_default);

						} else {
							ImageUtils.loadBitmapOnlyWifi(mInstitution2.getLogo(), img_photo, false, 0);
						}

						tv_name.setText(mInstitution2.getName());

						tv_likes.setText("关注数：" + mInstitution2.getLikes());
						institutionId = mInstitution2.getId();

						// institutionId must be set before this call, because checkSubscribed
						// returns early while it is empty.
						checkSubscribed();

						img_read.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Reads the stored state at tap time rather than mIsSubscribed,
								// then keeps its inverse. A request is sent only when the
								// institution is not yet subscribed, so a tap on a subscribed one
								// sends nothing.
								boolean isSubscribed = SubscribeManager
										.getInstance().query(institutionId);
								mIsSubscribed = !isSubscribed;
								if (mIsSubscribed) {
									Subscription temp = new Subscription(
											mInstitution2);
									// Sent with is_del "0" under tag 9. The reply goes to
									// bindData, which hides the progress shown here and re-reads
									// the icon state.
									temp.setIs_del("0");
									showProgress();
									new NetTask3(SearchRecommendActivity.this,
											9).execute(temp);
									
									StatisticUtils.setClickDb("SEARCH_GOVSUB_BTN");
								}
							}
						});

					}else{
						recommend_institution.setVisibility(View.GONE);
						recommend_institution_label.setVisibility(View.GONE);
					}

				}
				break;

			}
		}

	}

	public void checkSubscribed() {
		// Returns early until bindData has stored an institution with an id.
		if (CheckUtils.isEmptyStr(institutionId) || mInstitution2 == null) {
			return;
		}

		boolean isSubscribed = SubscribeManager.getInstance().query(
				institutionId);
		setSubscriptionStatus(isSubscribed);
	}

	public void setSubscriptionStatus(boolean isSubscribed) {

		// Picks one of four drawables by subscription state and night mode; for example,
		// subscribed in night mode shows hadsubscribe_night.
		if (isSubscribed) {
			if (isNightMode) {
				img_read.setImageResource(R.drawable.hadsubscribe_night);
			} else {
				img_read.setImageResource(R.drawable.hadsubscribe);
			}
		} else {
			if (isNightMode) {
				img_read.setImageResource(R.drawable.subscribe_night);
			} else {
				img_read.setImageResource(R.drawable.subscribe);
			}
		}
	}

	/**
	 * listen is "0" for typed and tapped searches and "1" for voice. isShowHistory goes under the
	 * extra "type", and the FLAG extra is set to "system" on every call.
	 */
	public void goSearch(String keyword, String listen, boolean isShowHistory) {
		// 跳入搜索中间页，再跳入搜索结果，对于点到这里的就要重新搜索

		Intent i = new Intent(SearchRecommendActivity.this,
				SearchActivity.class);
		i.putExtra(FLAG, "system");
		i.putExtra("key_word", keyword);
		i.putExtra("listen", listen);
		i.putExtra("type", isShowHistory);
		startActivity(i);
		overridePendingTransition(R.anim.fade, R.anim.hold);
	}
	
	@Override
	public void onClickConfirm(String key) {
		goSearch(key, "1", false);
	}
}

/*
 * Shows a drill-down ranking list, reusing this one activity for every level: a root rank list, a
 * branch rank list or a question list, chosen by the "rank_type" extra. onCreate reads the
 * "rank_type", "gid" and "title" extras and requests data with NetTask, passing gid. The success
 * callback hands the result to the RankAdapter that getCenterView created and attached to the
 * ListView. Tapping a rank row starts a new instance of this activity one level deeper. In
 * question mode the adapter flattens the hot and new question lists into one list with string
 * marker rows between them.
 */
package com.solrenia.views.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.entry.AskListQuestion;
import com.solrenia.entry.AskQuestionRankData;
import com.solrenia.entry.AskRank;
import com.solrenia.entry.DataCount;
import com.solrenia.entry.Result;
import com.solrenia.http.NetCallBack;
import com.solrenia.http.NetTask;
import com.solrenia.manager.AskManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.datacounts.DataCountsUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.utils.ImageUtils;
import com.solrenia.views.R;
import com.solrenia.views.listener.DetailsDispatcher;
import com.solrenia.views.widget.MyImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AskRankActivity extends MActivity {
	/**
	 * The three rank-type values are both compared against rankType and sent back as the
	 * "rank_type" extra when ClickRankListener opens the next level.
	 */
	public static final String RANK_ROOT = "rank_root";
	public static final String RANK_BRANCH = "rank_branch";
	public static final String RANK_QUESTION = "rank_question";
	private ListView listView = null;
	private RankAdapter adapter = null;
	/**
	 * Decides which data list the adapter reads and which row layouts it builds, so it must be set
	 * before the adapter is first asked for its count.
	 */
	private String rankType = RANK_ROOT;
	/**
	 * Passed as the only argument to the NetTask request; kept as an empty string rather than null
	 * when the extra is missing.
	 */
	private String gid = "";
	private String topBarTitle = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any of these extras may be missing; each is replaced by a default below so later equals
		// calls and setTitle never see null.
		rankType = getIntent().getStringExtra("rank_type");
		gid = getIntent().getStringExtra("gid");
		topBarTitle = getIntent().getStringExtra("title");
		if (CheckUtils.isEmptyStr(rankType)) {
			rankType = RANK_ROOT;
		}
		if (CheckUtils.isEmptyStr(gid)) {
			gid = "";
		}
		if (CheckUtils.isEmptyStr(topBarTitle)) {
			// Default title used when the caller gives none, as for the first root-level screen.
			topBarTitle = "省市回复排行";
		}
		setTitle(topBarTitle);
		hideNextBtn();
		// Progress is hidden on failure and when no network is available, but on success only
		// while the activity is not finishing.
		showProgress();
		// Question mode sends a request with tag 32 and expects an AskQuestionRankData; root and
		// branch modes send tag 31 and expect a List of AskRank.
		if (rankType.equals(RANK_QUESTION)) {
			new NetTask(32, this, new NetCallBack() {
				@Override
				public void onSuccess(int tag, Object object, Result r) {
					// Skips the update once the activity is finishing. The adapter field is
					// assigned only in getCenterView, so that method must have run before this
					// callback fires.
					if (!isFinishing()) {
						AskQuestionRankData askQuestionRankData = (AskQuestionRankData) object;
						adapter.setQuestionDatas(askQuestionRankData);
						hideProgress();
					}
				}

				@Override
				public void onFailure(int tag, Throwable t, Result r) {
					hideProgress();
				}

				@Override
				public void onNetworkUnavailable(int tag) {
					hideProgress();
				}
			}).execute(gid);

		} else {
			new NetTask(31, this, new NetCallBack() {
				@Override
				public void onSuccess(int tag, Object object, Result r) {
					if (!isFinishing()) {
						// Unchecked cast: the tag 31 result is taken to be a List of AskRank
						// without inspection.
						List<AskRank> ranks = (List<AskRank>) object;
						adapter.setRankDatas(ranks);
						hideProgress();
					}
				}

				@Override
				public void onFailure(int tag, Throwable t, Result r) {
					hideProgress();
				}

				@Override
				public void onNetworkUnavailable(int tag) {
					hideProgress();
				}
			}).execute(gid);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Question rows read the like state from AskManager each time they bind, so a refresh on
		// return rebinds rows whose state changed on another screen. Rank rows have no such state
		// and are not refreshed.
		if (rankType.equals(RANK_QUESTION) && adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void next() {

	}

	@Override
	protected View getCenterView() {
		// The adapter is created here rather than in onCreate; the network callbacks in onCreate
		// depend on it existing.
		View centerView = getLayoutInflater().inflate(R.layout.activity_ask_rank, null);
		adapter = new RankAdapter(this);
		listView = (ListView) centerView.findViewById(R.id.list);
		listView.setAdapter(adapter);
		return centerView;
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	/**
	 * Serves three row sets from one adapter: rank rows from rankDatas in root and branch modes,
	 * and question, title and divider rows from questionDatas in question mode.
	 */
	private class RankAdapter extends BaseAdapter {
		/**
		 * The %s is filled with the rank's reply count in branch rows.
		 */
		private static final String BRANCH_SUB_TITLE_TEMPLATE = "年度公开回复%s条";
		private static final String RANK_QUESTION_TITLE_HOT = "热门问题";
		private static final String RANK_QUESTION_TITLE_NEW = "最新问题";
		/**
		 * Marker placed before the new-question title. getItemViewType treats any String that is
		 * not one of the two titles as a divider.
		 */
		private static final String RANK_QUESTION_DIVIDER = "question_divider";
		/**
		 * Only one of these two lists is used, chosen by rankType in getCount and getItem.
		 */
		private List<AskRank> rankDatas = new ArrayList<AskRank>();
		private List<Object> questionDatas = new ArrayList<Object>();
		private Activity act = null;
		/**
		 * Theme colors (indices 2, 14 and 11) are looked up once, here, and reused for every row.
		 */
		private int itemBgColor = 0;
		private int itemStrokeColor = 0;
		private int itemTextColor = 0;

		public RankAdapter(Activity act) {
			this.act = act;
			itemBgColor = StyleManager.getInstance().getThemeColor(act, 2);
			itemStrokeColor = StyleManager.getInstance().getThemeColor(act, 14);
			itemTextColor = StyleManager.getInstance().getThemeColor(act, 11);
		}

		/**
		 * A null result is ignored, so the list keeps whatever it last showed; otherwise the
		 * contents are replaced, not appended.
		 */
		public void setRankDatas(List<AskRank> datas) {
			if (datas != null) {
				rankDatas.clear();
				rankDatas.addAll(datas);
				notifyDataSetChanged();
			}
		}

		/**
		 * Worked example: hot [a, b] and new [c] flatten to [HOT title, a, b, DIVIDER, NEW title,
		 * c]. With hot empty the list starts [DIVIDER, NEW title, c]. With both empty the list is
		 * cleared. A null argument leaves the list unchanged.
		 */
		public void setQuestionDatas(AskQuestionRankData data) {
			if (data != null) {
				questionDatas.clear();
				if (data.getHot_question() != null && data.getHot_question().size() > 0) {
					questionDatas.add(RANK_QUESTION_TITLE_HOT);
					questionDatas.addAll(data.getHot_question());
				}

				if (data.getNew_question() != null && data.getNew_question().size() > 0) {
					questionDatas.add(RANK_QUESTION_DIVIDER);
					questionDatas.add(RANK_QUESTION_TITLE_NEW);
					questionDatas.addAll(data.getNew_question());
				}
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return RANK_QUESTION.equals(rankType) ? questionDatas.size() : rankDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return RANK_QUESTION.equals(rankType) ? questionDatas.get(position) : rankDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * The view type values must stay in the range 0 to getViewTypeCount() - 1, because
		 * ListView uses them to index its recycled-view pools.
		 */
		private static final int TYPE_ROOT = 0;
		private static final int TYPE_BRANCH_TOP = 1;
		private static final int TYPE_BRANCH_NORMAL = 2;
		private static final int TYPE_QUESTION_TITLE = 3;
		private static final int TYPE_QUESTION = 4;
		private static final int TYPE_QUESTION_DIVIDER = 5;

		@Override
		public int getViewTypeCount() {
			// Covers all six TYPE_ constants, even though each mode uses only some of them.
			return 6;
		}

		@Override
		public int getItemViewType(int position) {
			int type = 0;
			if (RANK_ROOT.equals(rankType)) {
				type = TYPE_ROOT;
			} else if (RANK_BRANCH.equals(rankType)) {
				// The first two branch rows get the top layout; every later row uses the normal
				// one.
				if (position < 2) {
					type = TYPE_BRANCH_TOP;
				} else {
					type = TYPE_BRANCH_NORMAL;
				}
			} else if (RANK_QUESTION.equals(rankType)) {
				Object object = getItem(position);
				// Strings in questionDatas are the marker and title entries added by
				// setQuestionDatas; every other item is taken to be a question.
				if (object instanceof String) {
					String str = (String) object;
					if (RANK_QUESTION_TITLE_HOT.equals(str) || RANK_QUESTION_TITLE_NEW.equals(str)) {
						type = TYPE_QUESTION_TITLE;
					} else {
						type = TYPE_QUESTION_DIVIDER;
					}
				} else {
					type = TYPE_QUESTION;
				}
			} else {
				type = super.getItemViewType(position);
			}
			return type;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			// Root and branch modes have their own builders; question mode and any other value
			// fall through to the question builder.
			if (RANK_ROOT.equals(rankType)) {
				v = createRootRankItemView(position, convertView, parent);
			} else if (RANK_BRANCH.equals(rankType)) {
				v = createBranchRankItemView(position, convertView, parent);
			} else {
				v = createQuestionRankItemView(position, convertView, parent);
			}
			return v;
		}

		private View createQuestionRankItemView(final int position, View convertView, ViewGroup parent) {
			// A recycled convertView always comes from a row of the same view type, so the holder
			// cast in each branch matches the layout it was created with.
			int type = getItemViewType(position);
			if (TYPE_QUESTION_TITLE == type) {
				ViewHolderQuestionRankTitle viewHolderQuestionRankTitle;
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.item_ask_rank_question_title, parent, false);
					viewHolderQuestionRankTitle = new ViewHolderQuestionRankTitle();
					viewHolderQuestionRankTitle.title = (TextView) convertView.findViewById(R.id.title);
					convertView.setTag(viewHolderQuestionRankTitle);
				} else {
					viewHolderQuestionRankTitle = (ViewHolderQuestionRankTitle) convertView.getTag();
				}
				String t = (String) getItem(position);
				viewHolderQuestionRankTitle.title.setText(t);

			} else if (TYPE_QUESTION_DIVIDER == type) {
				// The divider row has no data to bind, so a recycled view is returned unchanged.
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.item_ask_rank_question_divider, parent, false);
					ViewHolderQuestionDivider viewHolderQuestionDivider = new ViewHolderQuestionDivider();
					viewHolderQuestionDivider.view = convertView.findViewById(R.id.divider);
					convertView.setTag(viewHolderQuestionDivider);
				} else {
					convertView.getTag();
				}
			} else {
				ViewHolderQuestion viewHolderQuestion;
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.ask_list_question_item, parent, false);
					viewHolderQuestion = new ViewHolderQuestion();
					viewHolderQuestion.container = convertView.findViewById(R.id.container);
					viewHolderQuestion.img = (MyImageView) convertView.findViewById(R.id.img);
					viewHolderQuestion.title = (TextView) convertView.findViewById(R.id.title);
					viewHolderQuestion.say = (TextView) convertView.findViewById(R.id.say_sth);
					viewHolderQuestion.follow = (TextView) convertView.findViewById(R.id.follow);
					viewHolderQuestion.support = (TextView) convertView.findViewById(R.id.support);
					viewHolderQuestion.commentCount = (TextView) convertView.findViewById(R.id.comment_count);
					viewHolderQuestion.divider = convertView.findViewById(R.id.divider);
					convertView.setTag(viewHolderQuestion);
				} else {
					viewHolderQuestion = (ViewHolderQuestion) convertView.getTag();
				}
				final AskListQuestion question = (AskListQuestion) getItem(position);
				// An empty image URL hides the image view. Because views are recycled, the visible
				// case must also be set explicitly.
				if (CheckUtils.isEmptyStr(question.getImage())) {
					viewHolderQuestion.img.setVisibility(View.GONE);
				} else {
					viewHolderQuestion.img.setVisibility(View.VISIBLE);
					// Passes App.isOnlyWifiForList to ImageUtils.loadBitmapOnlyWifi along with the
					// URL and target view.
					ImageUtils.loadBitmapOnlyWifi(question.getImage(), viewHolderQuestion.img, App.isOnlyWifiForList, 0);
				}
				viewHolderQuestion.title.setText(question.getTitle());

				// Only status 3 shows the replier's name with an icon; every other status hides
				// that line. The status string is parsed as an integer.
				if (Integer.valueOf(question.getStatus()).intValue() == 3) {
					viewHolderQuestion.say.setText(question.getRep_user_name());
					int drawableLeft = 0;
					if (StyleManager.getInstance().isNightMode()) {
						viewHolderQuestion.say.setTextColor(Color.parseColor("#87a7b7"));
						drawableLeft = R.drawable.icon_communicate_night;
					} else {
						viewHolderQuestion.say.setTextColor(Color.parseColor("#666666"));
						drawableLeft = R.drawable.icon_communicate;
					}
					viewHolderQuestion.say.setVisibility(View.VISIBLE);
					Drawable d = act.getResources().getDrawable(drawableLeft);
					// setCompoundDrawables draws using the drawable's own bounds, so the bounds
					// are set to its minimum size first.
					d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
					viewHolderQuestion.say.setCompoundDrawables(d, null, null, null);
				} else {
					viewHolderQuestion.say.setVisibility(View.GONE);
				}

				setLikeNum(viewHolderQuestion.support, question.getLike_num());
				// The tag records which question this recycled TextView currently shows; the
				// asynchronous support callback compares against it before changing the view.
				viewHolderQuestion.support.setTag(question.getQuestion_id());

				int supportDrawableLeftRes;
				// A question already supported gets the liked style and its click listener
				// removed, which also clears any listener left over from a recycled row.
				if (AskManager.getInstance().isAskSupport(question.getQuestion_id())) {
					if (StyleManager.getInstance().isNightMode()) {
						viewHolderQuestion.support.setTextColor(Color.parseColor("#ea6969"));
						supportDrawableLeftRes = R.drawable.ic_liked_small_night;
					} else {
						viewHolderQuestion.support.setTextColor(Color.parseColor("#cc3333"));
						supportDrawableLeftRes = R.drawable.ic_liked_small;
					}
					viewHolderQuestion.support.setOnClickListener(null);
				} else {
					if (StyleManager.getInstance().isNightMode()) {
						viewHolderQuestion.support.setTextColor(Color.parseColor("#707f90"));
						supportDrawableLeftRes = R.drawable.ic_like_small_night;
					} else {
						viewHolderQuestion.support.setTextColor(Color.parseColor("#666666"));
						supportDrawableLeftRes = R.drawable.ic_like_small;
					}

					viewHolderQuestion.support.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							AskManager.getInstance().supportAsk(question.getQuestion_id(), act, new NetCallBack() {
								@Override
								public void onSuccess(int tag, Object object, Result r) {
									//统计点赞数量+1
									DataCountsUtils.getInstance().addCount(question.getQuestion_id(),question.getLike_num(),DataCount.TYPE_LIKE,1);
									
									// Updates the shared question object so rebinding shows the
									// new count. Example: "41" becomes "42"; an empty value
									// becomes "1".
									if(CheckUtils.isEmptyStr(question.getLike_num())){
										question.setLike_num("1");
									}else{
										question.setLike_num(String.valueOf(Integer.valueOf(question.getLike_num()) + 1));
									}
									String qId = (String) v.getTag();
									// If the row has been recycled for another question since the
									// tap, the view is left alone; the updated count still shows
									// when that question is bound again.
									if (qId.equals(question.getQuestion_id())) {
										TextView tv = (TextView) v;
										setLikeNum(tv, question.getLike_num());
										int res = 0;
										if (StyleManager.getInstance().isNightMode()) {
											tv.setTextColor(Color.parseColor("#ea6969"));
											res = R.drawable.ic_liked_small_night;
										} else {
											tv.setTextColor(Color.parseColor("#cc3333"));
											res = R.drawable.ic_liked_small;
										}
										Drawable d = act.getResources().getDrawable(res);
										d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
										tv.setCompoundDrawables(d, null, null, null);
										// Removing the listener stops a second support request
										// from this view.
										tv.setOnClickListener(null);
									}
								}

								@Override
								public void onFailure(int tag, Throwable t, Result r) {

								}

								@Override
								public void onNetworkUnavailable(int tag) {

								}
							});

						}
					});
				}

				Drawable supportDrawable = act.getResources().getDrawable(supportDrawableLeftRes);
				supportDrawable.setBounds(0, 0, supportDrawable.getMinimumWidth(), supportDrawable.getMinimumHeight());
				viewHolderQuestion.support.setCompoundDrawables(supportDrawable, null, null, null);
				// The comment count is formatted by CommonUtils and given a suffix; tapping it
				// opens AskDiscussActivity with the question's id and title.
				viewHolderQuestion.commentCount.setText(CommonUtils.getNumberFormat(question.getComment_num()) + "评");
				viewHolderQuestion.commentCount.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(act, AskDiscussActivity.class);
						intent.putExtra("ask_id", question.getQuestion_id());
						intent.putExtra("title", question.getTitle());
						act.startActivity(intent);
					}
				});
				if (StyleManager.getInstance().isNightMode()) {
					viewHolderQuestion.title.setTextColor(Color.parseColor("#8ed7f8"));
					viewHolderQuestion.divider.setBackgroundColor(Color.parseColor("#303d4c"));
					viewHolderQuestion.container.setBackgroundColor(Color.parseColor("#465568"));
				} else {
					viewHolderQuestion.title.setTextColor(Color.parseColor("#333333"));
					viewHolderQuestion.divider.setBackgroundColor(Color.parseColor("#d9d9d9"));
					viewHolderQuestion.container.setBackgroundColor(Color.parseColor("#ffffff"));
				}
				// The row's bottom divider is shown by default and hidden when the next row is a
				// divider marker. INVISIBLE keeps its space so row heights stay even. The last row
				// always keeps it.
				viewHolderQuestion.divider.setVisibility(View.VISIBLE);
				if (position < getCount() - 1) {
					if (getItemViewType(position + 1) == TYPE_QUESTION_DIVIDER) {
						viewHolderQuestion.divider.setVisibility(View.INVISIBLE);
					} else {
						viewHolderQuestion.divider.setVisibility(View.VISIBLE);
					}
				}

				viewHolderQuestion.container.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opening the question is handed to DetailsDispatcher along with its news
						// link, view type and title.
						DetailsDispatcher.doJump(act, "", question.getNews_link(), question.getView_type(), question.getTitle(), null);
					}
				});
			}

			return convertView;
		}

		/**
		 * Branch rows differ only in layout: the first two positions use the top layout, and both
		 * kinds bind the name, the reply-count subtitle and the click listener the same way.
		 */
		private View createBranchRankItemView(final int position, View convertView, ViewGroup parent) {
			AskRank rank = (AskRank) getItem(position);
			int type = getItemViewType(position);
			if (TYPE_BRANCH_TOP == type) {
				ViewHolderBranchTop viewHolderBranchTop;
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.item_ask_rank_list_branch_top, parent, false);
					viewHolderBranchTop = new ViewHolderBranchTop();
					viewHolderBranchTop.container = convertView.findViewById(R.id.container);
					viewHolderBranchTop.title = (TextView) convertView.findViewById(R.id.title);
					viewHolderBranchTop.suTtitle = (TextView) convertView.findViewById(R.id.sub_title);
					convertView.setTag(viewHolderBranchTop);
				} else {
					viewHolderBranchTop = (ViewHolderBranchTop) convertView.getTag();
				}

				viewHolderBranchTop.title.setText(rank.getName());
				viewHolderBranchTop.suTtitle.setText(String.format(BRANCH_SUB_TITLE_TEMPLATE, rank.getReply_num()));
				// The container's background is cast to GradientDrawable, so the layout must give
				// it a shape background. Its fill and 1dp stroke are recolored on every bind.
				GradientDrawable gradientDrawable = ((GradientDrawable) viewHolderBranchTop.container.getBackground());
				gradientDrawable.setColor(itemBgColor);
				gradientDrawable.setStroke(DeviceParameter.dip2px(act, 1), itemStrokeColor);
				// A new listener is created on each bind so the recycled container always opens
				// the rank now shown.
				viewHolderBranchTop.container.setOnClickListener(new ClickRankListener(rank));
			} else if (TYPE_BRANCH_NORMAL == type) {
				ViewHolderBranch viewHolderBranchNormal;
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.item_ask_rank_list_branch, parent, false);
					viewHolderBranchNormal = new ViewHolderBranch();
					viewHolderBranchNormal.container = convertView.findViewById(R.id.container);
					viewHolderBranchNormal.title = (TextView) convertView.findViewById(R.id.title);
					viewHolderBranchNormal.suTtitle = (TextView) convertView.findViewById(R.id.sub_title);
					convertView.setTag(viewHolderBranchNormal);
				} else {
					viewHolderBranchNormal = (ViewHolderBranch) convertView.getTag();
				}

				viewHolderBranchNormal.title.setText(rank.getName());
				viewHolderBranchNormal.suTtitle.setText(String.format(BRANCH_SUB_TITLE_TEMPLATE, rank.getReply_num()));
				GradientDrawable gradientDrawable = ((GradientDrawable) viewHolderBranchNormal.container.getBackground());
				gradientDrawable.setColor(itemBgColor);
				gradientDrawable.setStroke(DeviceParameter.dip2px(act, 1), itemStrokeColor);
				viewHolderBranchNormal.container.setOnClickListener(new ClickRankListener(rank));
			}
			return convertView;
		}

		/**
		 * Root rows color the first three positions with fixed colors and show a colored marker;
		 * later rows use the theme text color with the marker hidden.
		 */
		private View createRootRankItemView(int position, View convertView, ViewGroup parent) {
			AskRank rank = (AskRank) getItem(position);
			ViewHolderRoot viewHolderRoot;
			if (convertView == null) {
				viewHolderRoot = new ViewHolderRoot();
				convertView = getLayoutInflater().inflate(R.layout.item_ask_rank_list_root, parent, false);
				viewHolderRoot.container = convertView.findViewById(R.id.container);
				viewHolderRoot.leftPlaceHolder = convertView.findViewById(R.id.left_place_holder);
				viewHolderRoot.name = (TextView) convertView.findViewById(R.id.name);
				viewHolderRoot.replyCount = (TextView) convertView.findViewById(R.id.reply_count);
				viewHolderRoot.arrow = (ImageView) convertView.findViewById(R.id.arrow);
				convertView.setTag(viewHolderRoot);
			} else {
				viewHolderRoot = (ViewHolderRoot) convertView.getTag();
			}
			GradientDrawable gradientDrawable = ((GradientDrawable) viewHolderRoot.container.getBackground());
			gradientDrawable.setColor(itemBgColor);
			gradientDrawable.setStroke(DeviceParameter.dip2px(act, 1), itemStrokeColor);
			viewHolderRoot.name.setText(rank.getName());

			// The reply count must be a numeric string, because Long.valueOf parses it. Example:
			// "1234567" becomes "1,234,567" followed by the suffix.
			viewHolderRoot.replyCount.setText(new DecimalFormat("#,###").format(Long.valueOf(rank.getReply_num())) + "个回复");
			// Reset to visible on every bind because a recycled view may come from a row past the
			// top three that hid it.
			viewHolderRoot.leftPlaceHolder.setVisibility(View.VISIBLE);
			int topColor;
			if (position == 0) {
				topColor = Color.parseColor("#e74c3c");
			} else if (1 == position) {
				topColor = Color.parseColor("#f39c12");
			} else if (2 == position) {
				topColor = Color.parseColor("#f8d967");
			} else {
				topColor = itemTextColor;
				viewHolderRoot.leftPlaceHolder.setVisibility(View.INVISIBLE);
			}
			// The marker's background must be a LayerDrawable whose first layer is a
			// GradientDrawable; that layer takes the row color and the themed stroke.
			GradientDrawable leftPlaceHolderBg = (GradientDrawable) ((LayerDrawable) viewHolderRoot.leftPlaceHolder.getBackground()).getDrawable(0);
			leftPlaceHolderBg.setColor(topColor);
			leftPlaceHolderBg.setStroke(DeviceParameter.dip2px(act, 1), itemStrokeColor);

			viewHolderRoot.name.setTextColor(topColor);

			// The arrow image is chosen by the isNightMode flag, while the row colors come from
			// the theme colors read in the constructor.
			if (isNightMode) {
				viewHolderRoot.arrow.setImageResource(R.drawable.arrows_night);
			} else {
				viewHolderRoot.arrow.setImageResource(R.drawable.arrows);
			}

			viewHolderRoot.container.setOnClickListener(new ClickRankListener(rank));
			return convertView;
		}

		private void setLikeNum(TextView tv, String like) {
			// CommonUtils.getNumberFormat turns the raw like count string into the text shown.
			tv.setText(CommonUtils.getNumberFormat(like));
		}
	}

	/**
	 * The holders cache child views in the row's tag, so a recycled row can be rebound without
	 * looking up its children again.
	 */
	static class ViewHolderRoot {
		View container;
		View leftPlaceHolder;
		TextView name;
		TextView replyCount;
		ImageView arrow;
	}

	static class ViewHolderBranchTop {
		View container;
		TextView title;
		TextView suTtitle;
	}

	static class ViewHolderBranch {
		View container;
		TextView title;
		TextView suTtitle;
	}

	static class ViewHolderQuestionRankTitle {
		TextView title;
	}

	static class ViewHolderQuestionDivider {
		View view;
	}

	static class ViewHolderQuestion {
		View container;
		MyImageView img;
		TextView title;
		TextView say;
		TextView follow;
		TextView support;
		TextView commentCount;
		View divider;
	}

	/**
	 * Keeps the rank bound to the row and opens a child level of this same activity for it.
	 */
	class ClickRankListener implements View.OnClickListener {
		private AskRank rank = null;

		public ClickRankListener(AskRank rank) {
			this.rank = rank;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(AskRankActivity.this, AskRankActivity.class);
			// A rank with children opens as another branch list; a rank without children opens its
			// question list, with its id as gid and its name as title.
			intent.putExtra("rank_type", rank.hasChild() ? RANK_BRANCH : RANK_QUESTION);
			intent.putExtra("gid", rank.getId());
			intent.putExtra("title", rank.getName());
			startActivity(intent);
		}
	}

	/**
	 * Follows the question only if AskManager does not already record it as followed. On success
	 * it restyles the tapped view as followed, but only while that view's tag still holds this
	 * question's id.
	 */
	class ClickFollowListener implements android.view.View.OnClickListener {
		private AskListQuestion question = null;

		public ClickFollowListener(AskListQuestion question) {
			this.question = question;
		}

		@Override
		public void onClick(final View v) {
			if (!AskManager.getInstance().isAskFollow(question.getQuestion_id())) {
				AskManager.getInstance().followAsk(question.getQuestion_id(), AskRankActivity.this, new NetCallBack() {
					@Override
					public void onSuccess(int tag, Object object, Result r) {
						String qId = (String) v.getTag();
						if (qId.equals(question.getQuestion_id())) {
							TextView tv = (TextView) v;
							tv.setText("已关注");
							tv.setTextColor(Color.parseColor("#4882ae"));
							// The view's background is cast to GradientDrawable so its stroke can
							// be recolored to match the followed text color.
							GradientDrawable bg = (GradientDrawable) tv.getBackground();
							bg.setStroke(DeviceParameter.dip2px(AskRankActivity.this, 1), Color.parseColor("#4882ae"));
						}
					}

					@Override
					public void onFailure(int tag, Throwable t, Result r) {
					}

					@Override
					public void onNetworkUnavailable(int tag) {
					}
				});
			}
		}
	}
}

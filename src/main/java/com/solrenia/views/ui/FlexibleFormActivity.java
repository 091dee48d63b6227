/*
 * Shows a server-driven form page for one article id, with a banner, a description, the form, hot
 * comments and a bottom bar for commenting, sharing and collecting. onCreate reads the intent
 * extras and starts a load with NetTask tag 23. On success the data feeds the share and collect
 * buttons, the banner, the description and the FlexibleFormView, and then fetchHotComments fills
 * the comment block and the count badge. Submitting sends tag 24 with the form id and items and
 * leaves the page on success. The comment editor and comment list open only once the form data has
 * loaded.
 */
package com.solrenia.views.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.entry.CommentData;
import com.solrenia.entry.FlexibleFormData;
import com.solrenia.entry.FlexibleFormHeader;
import com.solrenia.entry.FlexibleFormItem;
import com.solrenia.entry.FlexibleShareDate;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.Result;
import com.solrenia.http.NetCallBack;
import com.solrenia.http.NetTask;
import com.solrenia.manager.PushMessageManager;
import com.solrenia.manager.comment.CommentDataUtils;
import com.solrenia.manager.datacounts.DataCountsUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.ToastUtils;
import com.solrenia.views.R;
import com.solrenia.views.widget.CollectView;
import com.solrenia.views.widget.Comment.CommentView;
import com.solrenia.views.widget.FlexibleFormView;
import com.solrenia.views.widget.MyImageView;
import com.solrenia.views.widget.ShareButton;
import com.solrenia.views.widget.ShareDialog;

import java.util.HashMap;
import java.util.List;

public class FlexibleFormActivity extends MActivity implements OnClickListener {
	private View scrollView = null;
	private View topBanner = null;
	private MyImageView topImg = null;
	private TextView topTitle = null;
	private TextView activityDescr = null;
	private ViewGroup bottomView = null;

	private FlexibleFormView flexibleFormView = null;
	private CommentView commentView = null;
	private ShareDialog shareDialog = null;

	/**
	 * Set only by a successful load and null until then; the comment jumps do nothing while it is
	 * null, and form submit reads its id.
	 */
	private FlexibleFormData flexibleFormData = null;
	private String articleId = "";
	private String categoryid = "";
	private String articleType = "";
	/**
	 * Raw comment count text from the last hot-comment fetch; it may be empty or non-numeric, and
	 * both the badge and the list jump handle that.
	 */
	private String commentCount="";
	private String shareUrl = "";
	private String shareImageUrl = "";
	private String title = ""; 
	private String articleDescr = "";
	
	private RelativeLayout editLayout;
	private ImageView btnBack;
	private TextView tvGoodNum;
	private ShareButton btnShare;
	private CollectView collectView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate so that articleId is already set if the center
		// view, which passes articleId to the CommentView, is built during that call.
		categoryid = getIntent().getExtras().getString("categoryid");
		articleId = getIntent().getStringExtra("articleid");
		articleType = getIntent().getExtras().getString("articletype");
		shareUrl = getIntent().getExtras().getString("shareUrl");
		shareImageUrl = getIntent().getExtras().getString("share_flexible_img");
		title = getIntent().getExtras().getString("title");
		articleDescr = getIntent().getExtras().getString("SHARE_DESC");
		super.onCreate(savedInstanceState);
		hideTitleView();
		shareDialog = new ShareDialog(mContext, R.style.share_dialog);
		showProgress();
		new NetTask(23, FlexibleFormActivity.this,
				new NetCallBack() {

					@Override
					public void onSuccess(int tag, Object object, Result r) {
						// Each load callback checks isFinishing first so that nothing touches
						// views or shows toasts once the page has begun to close.
						if (!isFinishing()) {
							if (object != null) {
								flexibleFormData = (FlexibleFormData) object;
								bindShareData();
								bindCollectData();
								// The banner shows only when the data has a head block; a missing
								// picture is passed to ImageUtils as an empty string, together
								// with App.isOnlyWifiForDetail.
								if (flexibleFormData.getHead() != null) {
									topBanner.setVisibility(View.VISIBLE);
							        FlexibleFormHeader head = flexibleFormData.getHead();
							        ImageUtils.setViewSize(topBanner, 1, 0.40625f);
									ImageUtils.loadBitmapOnlyWifi(
											CheckUtils.isEmptyStr(head.getPic()) ? ""
													: head.getPic(), topImg,
											App.isOnlyWifiForDetail,
											R.drawable.pic_default_new);
									// An empty head title both clears and hides the title view, so
									// the banner can show its picture alone.
									if (CheckUtils.isEmptyStr(head.getTitle())) {
										topTitle.setText(null);
										topTitle.setVisibility(View.GONE);
									}else{
										topTitle.setVisibility(View.VISIBLE);
										topTitle.setText(head.getTitle());
									}
								}else{
									topBanner.setVisibility(View.GONE);
								}
								
								// The description follows the same rule: empty text hides the
								// view, so no blank gap is left above the form.
								if (CheckUtils
										.isEmptyStr(flexibleFormData.getDesc())) {
									activityDescr.setText(null);
									activityDescr.setVisibility(View.GONE);
								} else {
									activityDescr.setText(flexibleFormData
											.getDesc());
									activityDescr.setVisibility(View.VISIBLE);
								}
								// The form gets its data before show, and the scroll view becomes
								// visible only after everything above is bound, so the page does
								// not appear half filled.
								flexibleFormView.setFormData(flexibleFormData);
								flexibleFormView.show();
								scrollView.setVisibility(View.VISIBLE);
								hideProgress();
								
								// Hot comments are fetched only after a successful load, so a
								// failed load leaves the comment block and badge untouched.
								fetchHotComments();
							}
						}
					}

					@Override
					public void onFailure(int tag, Throwable t, Result r) {
						if (!isFinishing()) {
							hideProgress();
							ToastUtils.show("加载失败");
						}
					}

					@Override
					public void onNetworkUnavailable(int tag) {
						if (!isFinishing()) {
							hideProgress();
							ToastUtils.showNoWeb();
						}
					}
				}).execute(articleId);
		PushMessageManager.getInstance().readPushMessage(articleId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables the comment entry that jumpToCommentEditActivity disables before starting the
		// editor, so one tap cannot launch the editor twice and the entry works again on return.
		editLayout.setEnabled(true);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// The form view is created in getCenterView, so the null check covers results that arrive
		// before it exists; otherwise every result this page gets is passed on to the form.
		if (flexibleFormView != null) {
			flexibleFormView.onActivityResult(arg0, arg1, arg2);
		}
	}

	/**
	 * 提交评论成功回调
	 */
	@Override
	public void onSubmitCommentSuccess(Result result, String articleid,
			String commentid, String repcommentid, String content,
			String replyuserid, String replyuserName, String categoryid,
			String articleType, String floor) {
		super.onSubmitCommentSuccess(result, articleid, commentid, repcommentid, content, replyuserid, replyuserName, categoryid, articleType, floor);
	}

	@Override
	protected View getCenterView() {
		View contentView = inflater.inflate(R.layout.flexible_form_layout, null);
		scrollView = contentView.findViewById(R.id.scrollView);
		topBanner = contentView.findViewById(R.id.top_banner);
		topImg = (MyImageView) contentView.findViewById(R.id.top_img);
		topTitle = (TextView) contentView.findViewById(R.id.top_text);
		activityDescr = (TextView) contentView.findViewById(R.id.activity_descr);
		bottomView = (ViewGroup) contentView.findViewById(R.id.bottom_content);
		
		flexibleFormView = (FlexibleFormView) contentView.findViewById(R.id.form);
		// Submit sends the form id with the items the form view hands over, so it relies on
		// flexibleFormData having been loaded. On success the page closes through back; on failure
		// only a toast shows and the form stays open for another try.
		flexibleFormView.setOnSubmitBtnClickListener(new FlexibleFormView.OnSubmitBtnClickListener() {
			
			@Override
			public void onSubmitBtnClick(List<FlexibleFormItem> datas) {
				new NetTask(24, FlexibleFormActivity.this,
						new NetCallBack() {
							@Override
							public void onSuccess(int tag, Object object, Result r) {
								ToastUtils.show("提交成功!");
								back();
							}
							
							@Override
							public void onFailure(int tag, Throwable t, Result r) {
								ToastUtils.show("提交失败");

							}
							
							@Override
							public void onNetworkUnavailable(int tag) {
								ToastUtils.showNoWeb();

							}
						}).execute(flexibleFormData.getId(),datas);
			}
		});
		// Sharing a comment uses the page title with the comment text and no image; replying opens
		// the editor aimed at the given comment and user.
		commentView = new CommentView(this, new CommentView.CommentCallback() {

			@Override
			public void share(String articleid, String commentid,
					String content, String name,String share_url) {
				doshare(title, content, "",share_url);
			}

			@Override
			public void replyComments(String articleid, String commentid,
					String repcommentid, String repuserid, String repusername) {
				jumpToCommentEditActivity(commentid, repcommentid, repuserid,
						repusername);
			}
		}, articleId);
		// The comment view sits inside bottomView, which fetchHotComments hides when there are no
		// hot comments.
		bottomView.addView(commentView);
		return contentView;
	}

	@Override
	protected View getBottomView() {
		// Only the edit entry, the count badge and the back button are routed to onClick; the
		// share and collect views get their data later from bindShareData and bindCollectData.
		View bottomview = null;
		if (isNightMode) {
			bottomview = inflater.inflate(
					R.layout.news_detail_normal_bottom_night, null);
		} else {
			bottomview = inflater.inflate(R.layout.news_detail_normal_bottom,
					null);
		}
		editLayout = (RelativeLayout) bottomview
				.findViewById(R.id.comment_edit_layout);
		tvGoodNum = (TextView) bottomview.findViewById(R.id.good_num);
		btnShare = (ShareButton) bottomview.findViewById(R.id.text_comment_share);
		btnBack = (ImageView) bottomview.findViewById(R.id.text_detail_back);
		collectView = (CollectView) bottomview.findViewById(R.id.iv_collect);
		btnBack.setOnClickListener(this);
		editLayout.setOnClickListener(this);
		tvGoodNum.setOnClickListener(this);
		return bottomview;
	}

	private void bindShareData() {
		// Without a share block nothing is bound here, and the share button gets no data.
		if (flexibleFormData == null
				|| flexibleFormData.getShare() == null) {
			return;
		}
		FlexibleShareDate flexibleShareDate = flexibleFormData.getShare();
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("id", articleId);
		data.put("share_title", flexibleShareDate.getTitle());
		// The description key is added only when the form has one, so an empty description is left
		// out rather than sent blank.
		if (!CheckUtils.isEmptyStr(flexibleFormData.getDesc())) {
			data.put("SHARE_DESC", flexibleFormData.getDesc());
		}
		// The form's share logo wins; when it is empty, the image from the share_flexible_img
		// extra is used instead.
		data.put("share_img_url",CheckUtils.isEmptyStr(flexibleShareDate.getShare_logo())?shareImageUrl:flexibleShareDate.getShare_logo());
		data.put("shareUrl", flexibleShareDate.getShare_url());
		btnShare.setData(data);
	}
	private void bindCollectData() {
		if (flexibleFormData == null
				|| flexibleFormData.getShare() == null) {
			return;
		}
		FlexibleShareDate flexibleShareDate = flexibleFormData.getShare();
		GroupData gData = new GroupData();
		// The link is 1, a pipe and the article id, so article 123 gives 1|123.
		gData.setNews_link(1+"|"+articleId);
		gData.setShort_title(flexibleShareDate.getShort_title());
		gData.setCategory_id(categoryid);
		gData.setId(articleId);
		gData.setType("collection");
		collectView.setData(gData);
	}

	private void fetchHotComments() {
		CommentDataUtils.getInstance(mContext).getCommentData(
				2, articleId, "", 5, false, false,
				new NetCallBack() {
					@Override
					public void onSuccess(int tag, Object object, Result r) {
						if (!isFinishing()) {
							CommentData commentData = (CommentData) object;
							if (commentData != null) {
								// The raw count is kept for jumpToCommentsActivity even when the
								// comment list is empty.
								commentCount=commentData.getCount();
								if (CheckUtils
										.isNoEmptyList(commentData.getComments())) {
									bottomView.setVisibility(View.VISIBLE);
									commentView.setCommentBlocks(commentData
											.getComments());
								} else {
									bottomView.setVisibility(View.GONE);
								}
								
								int count = DataCountsUtils.getInstance()
										.getCommentCount(articleId);
								int resCount=0;
								// A count that is missing or not a number throws here and leaves
								// resCount at 0.
								try {
									resCount=Integer.valueOf(commentCount);
								} catch (Exception e) {
								}
								// The server count is compared with the count DataCountsUtils
								// tracks for this article. If both are zero the badge hides;
								// otherwise the larger one shows, so server 12 with local 15 shows
								// 15, and server abc with local 0 hides the badge.
								if(resCount==0&&count==0){
									tvGoodNum.setText("");
									tvGoodNum.setVisibility(View.GONE);
								}else{
									count=Math.max(count, resCount);
									tvGoodNum.setText(""+count);
									tvGoodNum.setVisibility(View.VISIBLE);
								}
							}
						}
					}

					// Failures leave the comment block and badge as they were.
					@Override
					public void onFailure(int tag, Throwable t, Result r) {
					}

					@Override
					public void onNetworkUnavailable(int tag) {
					}
				});
	}

	/**
	 * 跳转到编辑评论页面和子回复
	 */
	private void jumpToCommentEditActivity(String commentId,
			String repcommentid, String repuserid, String repusername) {
		// Does nothing until the form data has loaded. The bottom bar passes empty ids, while the
		// comment reply callback passes the target comment and user.
		if(flexibleFormData!=null){
		editLayout.setEnabled(false);
		startActivityToEditComment(articleId, commentId, repcommentid,
				repuserid, repusername, categoryid,
				articleType, "");
		}
	}

	/**
	 * 跳转到评论列表页面
	 */
	protected void jumpToCommentsActivity() {
		// The list title falls back from the share title to the head title to the title extra; an
		// empty share title with a head titled A gives A.
		if(flexibleFormData!=null){
		String newsTitle="";
		if(flexibleFormData.getShare()!=null){
			newsTitle=flexibleFormData.getShare().getTitle();
		}
		if(CheckUtils.isEmptyStr(newsTitle)&&flexibleFormData.getHead()!=null){
			newsTitle=flexibleFormData.getHead().getTitle();
		}
		if(CheckUtils.isEmptyStr(newsTitle)){
			newsTitle=title;
		}
		Intent intent = new Intent(getApplicationContext(),
				CommentsActivity.class);
		intent.putExtra("news_id", articleId);
		intent.putExtra("news_title", newsTitle);
		intent.putExtra("tagid", categoryid);
		intent.putExtra("news_type", articleType);
		// An empty count is sent as 0 so the list screen always gets a value.
		if (TextUtils.isEmpty(commentCount)) {
			intent.putExtra("comment_count", "0");
		} else {
			intent.putExtra("comment_count", commentCount);
		}
		MLog.i("jumpToCommentAct tagId=" + categoryid);
		startActivity(intent);
		overridePendingTransition(R.anim.common_in_from_right,
				R.anim.common_out_to_left);
		}
	}

	private void doshare(String title, String description, String imgurl,
			String share_url) {
		// The dialog is reused: new comment data is set on each call, and show is skipped when it
		// is already open.
		shareDialog.setCommentData(articleId, title, description, share_url);
		if (!shareDialog.isShowing()) {
			shareDialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_edit_layout:
			jumpToCommentEditActivity("", "", "", "");
			break;
		case R.id.good_num:
			jumpToCommentsActivity();
			break;
		case R.id.text_detail_back:
			back();
			break;
		default:
			break;
		}
	}

	@Override
	protected void next() {

	}
}

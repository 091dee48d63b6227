/*
 * Shows a topic page: groups of news items in a pull-to-refresh list, a footer of hot comments,
 * and a bottom bar for commenting, sharing, collecting and going back. onCreate binds views, draws
 * any TopicResult cached on disk, then starts two network requests whose replies come back through
 * the NetCallBack methods, told apart by tag 7 for the topic and tag 2 for comments. Replies with
 * either tag end in setData, which rebuilds the list from the shared fields topicobject,
 * commentBlocks and count, except a topic success whose timestamp equals the one already shown. A
 * topic with a new timestamp is written back to the cache file.
 */
package com.solrenia.views.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.pulltorefresh.library.PullToRefreshBase;
import com.solrenia.pulltorefresh.library.PullToRefreshListView;
import com.solrenia.base.App;
import com.solrenia.entry.Button;
import com.solrenia.entry.CommentBlock;
import com.solrenia.entry.CommentData;
import com.solrenia.entry.Focus;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.entry.Result;
import com.solrenia.entry.TopicObject;
import com.solrenia.entry.TopicResult;
import com.solrenia.http.NetCallBack;
import com.solrenia.http.NetTask;
import com.solrenia.manager.PushMessageManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.SystemManager;
import com.solrenia.manager.comment.CommentDataUtils;
import com.solrenia.manager.datacounts.DataCountsUtils;
import com.solrenia.manager.parser.json.TopicJsonParser;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.EnityUtils;
import com.solrenia.utils.FileUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.MLog;
import com.solrenia.views.R;
import com.solrenia.views.adapter.NewsSingleItemAdapter;
import com.solrenia.views.adapter.template.AdapterUtils;
import com.solrenia.views.listener.NewsListItemClickListener;
import com.solrenia.views.widget.CollectView;
import com.solrenia.views.widget.Comment.CommentView;
import com.solrenia.views.widget.ShareButton;
import com.solrenia.views.widget.ShareDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubjectActivity extends MActivity implements View.OnClickListener,NetCallBack {

	private NewsSingleItemAdapter adapter2;
	private View headView;
	private RelativeLayout editLayout;
	private String articleId;
	private String categoryid;
	private CommentView commentView;
	private String repcommentid;
	private String replyToName;
	private String articleType;
	private String content;
	private PullToRefreshListView listView;
	private String toActName;
	
	private CollectView collectView;
	private ShareDialog shareDialog;
	private ImageView btnBack;
	private ShareButton btnShare;
	private WebView footView;
	private Result resultObj;
	/**
	 * Hot comments from the latest tag-2 reply that carried data; setData adds the comment title
	 * group and footer only while this list is non-empty.
	 */
	private ArrayList<CommentBlock> commentBlocks;
	/**
	 * Comment total as text from the server; it may be null or non-numeric, which showCommentNum
	 * treats as zero.
	 */
	private String count;
	/**
	 * Section title group for hot comments, built once in bindViews; setData removes and re-adds
	 * this same instance, so it appears at most once.
	 */
	private NewsGroup titleNewsGroup ;
	private TextView tvGoodNum;
	private TopicResult topicResult;
	private String webTimeStamp;
	/**
	 * Set true by getFileData and by every tag-7 outcome; setData draws nothing while it is false.
	 */
	private boolean isGetDetail=false;
	private boolean isGetCommen=false;
	/**
	 * Cache file for this article, set in getFileData and reused when onSuccess writes a newer
	 * topic.
	 */
	private String path="";
	/**
	 * Timestamp of the topic now shown, from the cache file or the last applied reply; a reply
	 * with an equal timestamp is not redrawn.
	 */
	private String cacheTimeStamp="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras, or getExtras() returns null and these lookups
		// throw; intent_name later picks where forward() leads.
		this.categoryid = this.getIntent().getExtras().getString(
				"categoryid");
		this.articleId = this.getIntent().getExtras().getString("articleid");
		this.articleType = this.getIntent().getExtras().getString("articletype");
		this.toActName = this.getIntent().getExtras().getString("intent_name");
		// Views are bound before getFileData because setData writes to adapter2 and listView;
		// cached content is then drawn before the network replies.
		bindViews();
		getFileData();
		reFreshData();
		PushMessageManager.getInstance().readPushMessage(articleId);
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws rows in case counts changed while away, and re-enables the comment box that was
		// disabled when the editor opened.
		if(adapter2 != null){
			adapter2.notifyDataSetChanged();
		}
		editLayout.setEnabled(true);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning from another screen fetches counts again for the visible articles.
		getNormalDataCount();
	}
	/**
	 * Back from the bottom bar goes through forward(), which may open another screen before
	 * calling MActivity's back(), so there is no loop.
	 */
	protected void back()
	{
		forward();
	}
	
	@Override
	protected void next() {
		
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.activity_subject, null);
	}
	@Override
	protected View getBottomView() {
		View bottomView;
		// Night mode picks the dark bottom bar layout; both layouts must contain the ids looked up
		// below, or the listener calls throw.
		if(isNightMode){
			bottomView = inflater.inflate(R.layout.news_detail_normal_bottom_night, null);
		}else{
			bottomView = inflater.inflate(R.layout.news_detail_normal_bottom, null);
		}
		editLayout = (RelativeLayout) bottomView.findViewById(R.id.comment_edit_layout);
		tvGoodNum = (TextView) bottomView.findViewById(R.id.good_num);
		btnShare = (ShareButton) bottomView.findViewById(R.id.text_comment_share);
		btnBack = (ImageView) bottomView.findViewById(R.id.text_detail_back);
		collectView = (CollectView)bottomView.findViewById(R.id.iv_collect);
		// Only back, the comment box and the count badge get this activity as click listener;
		// share and collect views are just given data in setData.
		btnBack.setOnClickListener(this);
		editLayout.setOnClickListener(this);
		tvGoodNum.setOnClickListener(this);
		return bottomView;
	}
	@Override
	public void onActivityResultForEditComment(String articleid,
			String commentid, String repcommentid, String content,
			String repuserid, String repusername, String categoryid,
			String pic_path, String articleType, String floor) {
		super.onActivityResultForEditComment(articleid, commentid, repcommentid, content,
				repuserid, repusername, categoryid, pic_path, articleType, floor);
		// The editor has returned, so the comment box can be tapped again.
		editLayout.setEnabled(true);
	}

	@Override
	public void onSubmitCommentSuccess(Result result, String articleid,
			String commentid, String repcommentid, String content,
			String replyuserid, String replyuserName, String categoryid,
			String articleType, String floor) {
		super.onSubmitCommentSuccess(result, articleid, commentid, repcommentid, content,
				replyuserid, replyuserName, categoryid, articleType, floor);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_comment_share:
			doShare();
			break;
		case R.id.comment_edit_layout:
			// Empty ids open the editor for a plain comment; replies from the footer pass the
			// comment's ids instead.
			jumpToCommentEditActivity("","","","");
			break;
		case R.id.collect:
			doCollect();
			break;
		case R.id.text_detail_back:
			back();
			break;
		case R.id.good_num:
			jumpToCommentsActivity();
			break;
		default:
			break;
		}
	}
    
	private void getFileData() {
		// Reads the serialized TopicResult for this article from its cache path.
		path=FileUtils.getSubjectFilePath(articleId);
		topicResult= (TopicResult)FileUtils.unserializeObject(path);
		// When nothing is read, a blank TopicResult is made so onSuccess can later fill and save
		// it.
		if(topicResult!=null){
			cacheTimeStamp=topicResult.getResult().getResponseTimestamp();
			topicobject=topicResult.getData();
		}else{
			topicResult=new TopicResult();
		}
		
		// Marked ready even without a cache, so setData waits only on topicobject; with no cache
		// it stays null and nothing is drawn.
		isGetDetail=true;
		setData();	
	}
	private void reFreshData(){
		// Starts the topic request and the hot comment request; setData runs after each reply, so
		// whichever comes first is drawn with the state present then.
		getWebDataByNetTask();
		getHotCommentData(false);
	}
	private void getWebDataByNetTask() {
		// Shows the refresh header; every tag-7 outcome calls onRefreshComplete to hide it.
		listView.setRefreshing();
		new NetTask(7, mContext, SubjectActivity.this).execute(articleId,categoryid);
	}
	private void getHotCommentData(boolean isCache){
		// The leading 2 matches the tag-2 branches of onSuccess, onFailure and
		// onNetworkUnavailable, which receive the reply.
		CommentDataUtils.getInstance(mContext).getCommentData(2, articleId, "", 5, false,isCache,this);
	}

	private void setData(){
		// Draws only when the topic is known and has a focus block, since share and collect data
		// read the focus title.
		if(isGetDetail&&topicobject!=null&&topicobject.getFocus()!=null){		
			bindShareData();
			bindCollectData();
			// Removing first stops repeated calls from adding the comment title group twice; it is
			// re-added only while there are hot comments.
			topicobject.getNewsGroups().remove(titleNewsGroup);
			if(CheckUtils.isNoEmptyList(commentBlocks)){
				//添加标题
				topicobject.getNewsGroups().add(titleNewsGroup);
			}
			
			//评论数
			showCommentNum(count);
			// The footer is added once: getFootView creates commentView on the first non-empty
			// list, and later calls only hand it the new blocks.
			if(CheckUtils.isNoEmptyList(commentBlocks)){
				MLog.s("subject:commBlocks");
				if(commentView!=null){
					commentView.setCommentBlocks(commentBlocks);
				}else{
					listView.getListView().addFooterView(getFootView());
				}
			}
			adapter2.setNewsGroups(topicobject.getNewsGroups());
			adapter2.notifyDataSetChanged();		
		}	
	}


	private void bindShareData() {
		if(topicobject!=null){
			// Gives the share button the article id, focus title, description, cover and share URL
			// under fixed keys.
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("id", articleId);
			hashMap.put("share_title", topicobject.getFocus().getTitle());
			hashMap.put("SHARE_DESC", topicobject.getFocus().getDescription());
			hashMap.put("share_img_url", topicobject.getFocus().getCover());
			hashMap.put("shareUrl", topicobject.getShare_url());
			btnShare.setData(hashMap);
		}		
	}
	private void bindCollectData(){
		GroupData data = new GroupData();
		// Collect data marks the item as a topic and links it by the article id behind a fixed
		// prefix.
		data.setNews_link("5|"+articleId);
		data.setShort_title(topicobject.getFocus().getTitle());
		data.setCategory_id(categoryid);
		data.setId(articleId);
		data.setType("topic");
		collectView.setData(data);
	}
	private void doShare() {
	}

	private void doCollect() {
	}
	private void jumpToCommentEditActivity(String commentId,String repcommentid,String repuserid,String repusername){
		// Without a topic nothing opens; the comment box stays disabled until onResume or the
		// editor result enables it, so a second tap cannot open another editor meanwhile.
		if (topicobject != null) {
			editLayout.setEnabled(false);
			startActivityToEditComment(articleId, commentId, repcommentid, repuserid, repusername,categoryid,articleType,"");
		}
	}
	/**
	 * 跳到评论页面
	 */
	protected void jumpToCommentsActivity() {
		// Opens the full comment list only once a topic is known; a missing focus sends an empty
		// title, and an empty or null count is sent as "0".
		if (topicobject != null) {
			Intent i = new Intent(this.getApplicationContext(),
					CommentsActivity.class);
			i.putExtra("news_id", articleId);
			i.putExtra("news_title",
					topicobject.getFocus() == null ? "" : topicobject.getFocus()
							.getTitle());
			i.putExtra("tagid",categoryid);
			i.putExtra("news_type",articleType);
			if (TextUtils.isEmpty(count)) {
				i.putExtra("comment_count", "0");
			} else {
				i.putExtra("comment_count", count);
			}
			MLog.i("jumpToCommentAct tagId=" + categoryid);
			startActivity(i);
			overridePendingTransition(R.anim.common_in_from_right,
					R.anim.common_out_to_left);
		}
	}
	
	//binder views
	private void bindViews() {
		// Sets up the list with pull from the top only, a night or day loading icon, an empty view
		// and a background, then the share dialog and the title group reused by setData.
		hideTitleView();
		listView =  (PullToRefreshListView) findViewById(R.id.list);
		adapter2 = new NewsSingleItemAdapter(mContext);
		listView.setAdapter(adapter2);
		listView.setOnRefreshListener(mRefreshListener);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		if(StyleManager.getInstance().isNightMode()){
	        listView.setLoadingDrawable(App.getInstance().getResources().getDrawable(R.drawable.default_ptr_rotate_night));
		}else{
	        listView.setLoadingDrawable(App.getInstance().getResources().getDrawable(R.drawable.default_ptr_rotate));
		}
		
		//设置空框警告
		View emptyView;
        if(StyleManager.getInstance().isNightMode()){
        	emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_layout_night,null);
        	MLog.s("======================emptyView=yejian");
        }else{
        	emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_layout,null);
        	MLog.s("======================emptyView=rijian");
        }
       	listView.setEmptyView(emptyView);
       	StyleManager.getInstance().setMyCommentListViewHeaderBackground(listView.getHeaderLayout());
       	
       	//设置lv背景
       	if(isNightMode){
       		listView.getListView().setBackgroundColor(Color.parseColor("#465568"));
       	}else{
       		listView.getListView().setBackgroundColor(Color.parseColor("#f6f6f6"));
       	}
       	
       	//shareDialog
   		shareDialog = new ShareDialog(mContext, R.style.share_dialog);
   		titleNewsGroup = TopicJsonParser.titleToNewsGroup("热门评论", "1", "comment");
	}

	public View getHeadView(final Focus mFocus,final ArrayList<Button> mButtons) {
		
		// One inflated header is reused and refilled on each call: colours by mode, focus title,
		// description and cover, then one button per entry.
		if (headView == null) {
			headView = LayoutInflater.from(this).inflate(R.layout.subjecthead,
					null);
		}
		StyleManager.getInstance().setItemBackground(headView);
		final ImageView mImg = (ImageView) headView.findViewById(R.id.img);
		final TextView mTitle = (TextView) headView.findViewById(R.id.title);
		final TextView mDes = (TextView) headView.findViewById(R.id.des);
		final View mTopic_bg = headView.findViewById(R.id.topic_title_bg);
		LinearLayout btn_lay = (LinearLayout) headView
				.findViewById(R.id.btn_lay);
		View line = headView.findViewById(R.id.line);
		StyleManager.getInstance().setItemDividLine(line);
		if(isNightMode){
			mDes.setBackgroundColor(App.getInstance().getResources().getColor(R.color.night_item_news_bg));
			btn_lay.setBackgroundColor(App.getInstance().getResources().getColor(R.color.night_item_bg_color));
		}else{
			mDes.setBackgroundColor(App.getInstance().getResources().getColor(R.color.white));
			btn_lay.setBackgroundColor(Color.parseColor("#f9f9f9"));
		}
		// Without a focus, the reused header keeps the title, description and image from an
		// earlier call.
		if (mFocus != null) {
			mTitle.setText(mFocus.getTitle());
			if (!CheckUtils.isEmptyStr(mFocus.getDescription())) {
				AdapterUtils.setDifText(mDes, mFocus.getDescription(), "摘要");
			}
			ImageUtils.loadBitmapOnlyWifi(mFocus.getCover(), mImg,
					App.isOnlyWifiForList, R.drawable.pic_default);
		}
		
		// Clearing first stops repeated calls from stacking buttons.
		btn_lay.removeAllViews();
		if (CheckUtils.isNoEmptyList(mButtons)) {
			for (int j = 0; j < mButtons.size(); j++) {
				Button button = mButtons.get(j);
				View btn = LayoutInflater.from(mContext).inflate(
						R.layout.topic_subject_btn, null);
				TextView tvleft = (TextView) btn.findViewById(R.id.tv_left);
				ImageView img=(ImageView) btn.findViewById(R.id.img);
				tvleft.setText(button.getTitle());
				ImageUtils.loadBitmapOnlyWifi(button.getImage(), img,
						false, 0);
				StyleManager.getInstance().setItemTitleTextColor(tvleft);
				// Zero width with weight 1 gives every button an equal share of the row.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
				btn.setOnClickListener(new NewsListItemClickListener(mContext,
						btnToGroupData(button)));
				btn_lay.addView(btn, params);
				// A 1-pixel divider goes between buttons but not after the last, so three buttons
				// give three views plus two dividers.
				if (j != mButtons.size() - 1) {
					View line1 = new View(mContext);
					StyleManager.getInstance().setItemDividLine(line1);
					LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
							1, LinearLayout.LayoutParams.MATCH_PARENT);
					
					btn_lay.addView(line1, params1);
				}
			}
		}
		
		return headView;
	}
	
	
	/**
	 * Fills the dialog with the article id, the topic's focus title, the given description and
	 * URL, and shows it unless it is already visible.
	 */
	private void doshare(String title,String description,String imgurl,String share_url){
		shareDialog.setCommentData(articleId, topicobject.getFocus().getTitle(), description,
				share_url);
		if(!shareDialog.isShowing()){
			shareDialog.show();
		}
	}
	
	public CommentView getFootView(){
		// The comment footer is created once, with callbacks that share a comment or reply to it
		// through the editor; its blocks are refreshed on every call.
		if(commentView==null){
			commentView = new CommentView(mContext,	new CommentView.CommentCallback() {
				
				@Override
				public void share(String articleid,String commentid,String content, String name,String share_url) {
					// Shares the comment text as the description under the topic title.
					doshare(topicobject.getFocus().getTitle(), content, "",
							share_url);
				}
				
				@Override
				public void replyComments(String articleid,String commentid,String repcommentid, String repuserid,String repusername) {
					jumpToCommentEditActivity(commentid, repcommentid, repuserid,repusername);
				}
			},articleId);
		}
		commentView.setCommentBlocks(commentBlocks);
		return commentView;
	}

	@Override
	protected void onDestroy() {
		listView.getListView().removeFooterView(footView);
		// The footer WebView is destroyed before the activity finishes teardown.
		if (footView != null) {
			footView.destroy();
		}
		super.onDestroy();
	}
	
	protected void forward() {
		
		// guide and home open those screens, push opens home only when the app is not running, and
		// any other value just goes back; super.back() runs in every case.
		if(!TextUtils.isEmpty(toActName)){
			if(toActName.equals("guide")){
				Intent intent = new Intent(this,GuidePageActivity.class);
				this.startActivity(intent);
			}else if(toActName.equals("home")){
				Intent intent = new Intent(this,HomeActivity.class);
				this.startActivity(intent);
			}else if(toActName.equals("push")){
				if(!SystemManager.getInstance().isAppRunning()){
					Intent intent = new Intent(this,HomeActivity.class);
					this.startActivity(intent);
				}
			}
		}
		super.back();
		
	}
	/**
	 * Pull from the top stamps the header with the current date and time, and reloads both
	 * requests only while the header is shown.
	 */
	PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        	MLog.s("onRefresh::::;");
            String label = DateUtils.formatDateTime(SubjectActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            if(listView.isHeaderShown()){
            	reFreshData();
            	MLog.s("onRefresh::::;isHeaderShown");
            }
            MLog.s("onRefresh::::--------");
        }
    };
    /**
     * Converts a header button into a GroupData for the item click listener.
     */
    public GroupData btnToGroupData(Button button){
		GroupData groupData = new GroupData();
		groupData.setNews_link(button.getNews_link());
		groupData.setType(button.getType());
		return groupData;
    }
	/**
	 * Current topic, from the cache or the last tag-7 success; shared by setData, share, collect
	 * and navigation, and null until one is known.
	 */
	TopicObject topicobject ;
	@Override
	public void onSuccess(int tag, Object object, Result result) {
		// The spinner stops and topicobject is replaced before the timestamp check, so even an
		// unchanged reply updates the field.
		if(tag==7){
			listView.onRefreshComplete();
			topicobject = (TopicObject) object;
			isGetDetail=true;
			webTimeStamp=result.getResponseTimestamp();		
			// Equal timestamps mean the data already drawn is current, so drawing and saving are
			// skipped.
			if(cacheTimeStamp.equals(webTimeStamp)){
				return;
			}
			cacheTimeStamp=webTimeStamp;
			setData();
			// The wrapper from getFileData, cached or blank, is refilled and written back to the
			// same path.
			topicResult.setData(topicobject);
			topicResult.setResult(result);
			FileUtils.serializeObject(path, topicResult);
		}else if(tag==2){
			isGetCommen=true;
			CommentData commentData = (CommentData) object;
			// A null payload keeps the previous comments and count; setData still runs.
			if (commentData != null) {
				commentBlocks = commentData.getComments();
				count = commentData.getCount();
			}
			setData();
		}
		
	}

	@Override
	public void onFailure(int tag, Throwable error, Result result) {
		// On failure the spinner stops and whatever topic is held, such as the cached one, is
		// drawn.
		if(tag==7){
			listView.onRefreshComplete();
			isGetDetail=true;
			setData();	
		}else if(tag==2){
			isGetCommen=true;
			setData();	
		}		
	}

	@Override
	public void onNetworkUnavailable(int tag) {
		// Same as failure, plus a toast for the topic request only.
		if(tag==7){
			listView.onRefreshComplete();
			isGetDetail=true;
			setData();	
			toast("无网络连接");
		}else if(tag==2){
			isGetCommen=true;
			setData();	
		}		
	}
	
	private void showCommentNum(String count){
		// The badge shows the larger of the local and server counts: local 3 and server "12" show
		// 12, null or non-numeric text parses as 0, and both zero hides the badge.
		int dataCount = DataCountsUtils.getInstance().getCommentCount(articleId);
		int intCount = 0;//网页的评论数
		try {
			intCount = Integer.valueOf(count);
		} catch (Exception e) {
		}
		
		if(intCount==0&&dataCount==0){
			tvGoodNum.setText("");
			tvGoodNum.setVisibility(View.GONE);		
		}else{
			int maxCount = Math.max(dataCount, intCount);
			tvGoodNum.setText(""+maxCount);
			tvGoodNum.setVisibility(View.VISIBLE);		
		}
	}
	@Override
	public void onStop() {
		super.onStop();
		// Leaving the screen also fetches counts for the visible articles.
		getNormalDataCount();
	}

	private void getNormalDataCount(){
		
		if(adapter2 != null){
			ListView listview = listView.getListView();
			// Article ids are taken from the adapter's groups starting at the first visible row,
			// then their counts are requested from the web.
			List<String> articleIdsWithType = EnityUtils.formatArticleIds(adapter2.getNewsGroups(),listview.getFirstVisiblePosition());
			DataCountsUtils.getInstance().startFromWeb(articleIdsWithType);
		}
	}
	
}

/*
 * Shows one of the user's own comments with its replies, loaded by commentId from the launching
 * intent, and lets the user praise it, reply to it or to one of its replies, and share it.
 * getCenterView inflates the day or night layout and binds the views. initView then reads the
 * intent extras and the locally stored praise state, and getData fetches the CommentBlock whose
 * fields fill the header and the reply list. The fetched block is kept in data, which onClick
 * needs before opening the comment popup and which praise reads to compute the new like count.
 * Replies the user submits are appended locally through onSubmitCommentSuccess instead of being
 * fetched again.
 */
package com.solrenia.views.ui;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrenia.entry.Comment;
import com.solrenia.entry.CommentBlock;
import com.solrenia.entry.CommentUser;
import com.solrenia.entry.Result;
import com.solrenia.http.NetCallBack;
import com.solrenia.manager.SettingManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.comment.CommentDataUtils;
import com.solrenia.manager.comment.OnSubmitCommentListener;
import com.solrenia.manager.praise.PraiseDataUtils;
import com.solrenia.manager.usercenter.UserCenterManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommentViewUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.TimeUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.MyCommentDetailAdapter;
import com.solrenia.views.widget.Comment.CommentPopWindow;
import com.solrenia.views.widget.Comment.CommentView;
import com.solrenia.views.widget.ExpandableTextView;
import com.solrenia.views.widget.RoundImageView;
import com.solrenia.views.widget.ShareDialog;

import java.util.List;

public class MyCommentDetailActivity extends MActivity implements View.OnClickListener, OnSubmitCommentListener, AdapterView.OnItemClickListener, CommentView.CommentCallback, PopupWindow.OnDismissListener {
    public static final int MESSAGE_CODE = 520;
    private ListView listView;
    private TextView time, userTitle;
    private TextView praise;
    private ExpandableTextView content;
    private ImageView comment;
    private RoundImageView userAvater;
    private MyCommentDetailAdapter adapter;
    /**
     * Block returned by getData; it stays null until the request succeeds, and while it is null
     * the comment button does nothing.
     */
    private CommentBlock data;
    /**
     * floor is overwritten by each reply tap with the tapped reply's floor; the other values come
     * from intent extras in initView.
     */
    private String commentId, floor, articleId, articleType, categoryId, title;
    private boolean isOnlyWifi;
    private ShareDialog sharePopDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView dereferences listView and praise, which only getCenterView assigns, so the
        // layout must already be inflated when this runs.
        initView();
        hideNextBtn();
        setTitle(R.string.menu_2);
        setListener();
        getData();
    }

    private CommentPopWindow popWindow;

    @Override
    protected View getCenterView() {
        View view;
        if (StyleManager.getInstance().isNightMode()) {
            view = inflater.inflate(R.layout.my_comment_activity_night, null);
        } else {
            view = inflater.inflate(R.layout.my_comment_activity, null);
        }

        // Both layouts must define the same view ids, because the lookups below run against either
        // one.
        listView = (ListView) view.findViewById(R.id.mycomment_item_reference);
        // 参考评论
        praise = (TextView) view.findViewById(R.id.mycomment_item_praise);
        // 点赞
        comment = (ImageView) view.findViewById(R.id.mycomment_item_comment);
        // 评论
        userAvater = (RoundImageView) view.findViewById(R.id.mycomment_item_user_avatar);
        // 头像
        userTitle = (TextView) view.findViewById(R.id.mycomment_item_fromTv);
        // 昵称
        time = (TextView) view.findViewById(R.id.mycomment_item_timeTv);
        // 时间
        content = (ExpandableTextView) view.findViewById(R.id.mycomment_item_contentTv);
        // 评论内容
        return view;
    }

    /**
     * True when the local praise store already records this comment, and set again after a
     * successful praise request; while it is true, praise() sends nothing.
     */
    private boolean isPraise;

    private void initView() {
        isOnlyWifi = SettingManager.getWifiDownloadImage(this);
        articleId = getIntent().getStringExtra("articleid");
        articleType = getIntent().getStringExtra("article_type");
        commentId = getIntent().getStringExtra("comment_id");
        categoryId = getIntent().getStringExtra("tagid");
        title = getIntent().getStringExtra("news_title");
        adapter = new MyCommentDetailAdapter(this);
        listView.setAdapter(adapter);
        isPraise = PraiseDataUtils.isPraise(commentId);
        setPraiseBackground(isPraise);
        popWindow = new CommentPopWindow(mContext, this);
        sharePopDialog = new ShareDialog(mContext, R.style.share_dialog);
    }

    private void setListener() {
        praise.setOnClickListener(this);
        comment.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        popWindow.setOnDismissListener(this);
    }

    private void getData() {
        // Requests the comment with its replies. If the request fails, the network is unavailable
        // or no object comes back, the views keep their initial state.
        CommentDataUtils.getInstance(this).getMyCommentWeb(6, new NetCallBack() {

            @Override
            public void onSuccess(int tag, Object object, Result result) {
                if (null == object) {
                    return;
                }
                data = (CommentBlock) object;
                if (data == null) {
                    return;
                }

                praise.setVisibility(View.VISIBLE);
                comment.setVisibility(View.VISIBLE);
                content.setVisibility(View.VISIBLE);

                userTitle.setText(data.getUser().getName());
                content.setText(data.getContent());
                praise.setText(data.getLike_num());

                String imgUrl = data.getUser().getAvatar();
                userAvater.setVisibility(View.VISIBLE);
                ImageUtils.loadBitmapOnlyWifi(imgUrl, userAvater, isOnlyWifi, R.drawable.sliding_account_avatar);

                // A time value that TimeUtils cannot format throws; the exception is dropped and
                // the time view keeps its previous text.
                try {
                    time.setText(TimeUtils.formatCommentTime(data.getTime()));
                } catch (Exception e) {
                }
                List<Comment> datas = data.getReply_comment();
                // The reply list is made visible and filled only when there is at least one reply.
                if (CheckUtils.isNoEmptyList(datas)) {
                    listView.setVisibility(View.VISIBLE);
                    adapter.setDatas(datas);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNetworkUnavailable(int tag) {
            }

            @Override
            public void onFailure(int tag, Throwable t, Result result) {
            }
        }, commentId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mycomment_item_comment:
                if (null == data) {
                    return;
                }
                comment(v, data, 0);
                break;
            case R.id.mycomment_item_praise:
                // The button is disabled before the request, so repeated taps send one request;
                // only the failure and no-network callbacks enable it again.
                praise.setEnabled(false);
                praise();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position of -1 is rejected before it is used as a list index.
        if (position == -1) {
            return;
        }
        List<Comment> replyDatas = adapter.getDatas();
        Comment comment = replyDatas.get(position);
        // Replies marked as deleted cannot be answered.
        if (CommentViewUtils.isCommentDeleted(comment.getDel())) {
            return;
        }

        CommentUser user = comment.getUser();
        // The tapped reply's floor is stored in the field; onSubmitCommentSuccess works from its
        // own floor argument instead.
        floor = comment.getFloor();
        replyComments(articleId, commentId, comment.getComment_id(), user.getUser_id(), user.getUser_name());

    }

    @Override
    protected void back() {
        // RESULT_OK is set before the base back handling so the calling screen receives it.
        setResult(RESULT_OK);
        super.back();
    }

    protected void next() {
    }

    protected View getBottomView() {
        return null;
    }

    private void praise() {
        if (!isPraise) {
            CommentDataUtils.getInstance(this).supportComment(5, new NetCallBack() {

                @Override
                public void onSuccess(int tag, Object object, Result result) {
                    if (null == result) {
                        return;
                    }
                    if (result.getErrorCode() == 0) {
                        isPraise = !isPraise;
                        setPraiseBackground(isPraise);
                        // An empty like count becomes "1"; otherwise the count from data is
                        // incremented, e.g. "12" becomes 13, and is shown and stored locally with
                        // the praised flag. A count that does not parse as an integer throws and
                        // the exception is swallowed, so the icon changes while the number stays
                        // as it was.
                        try {
                            if (TextUtils.isEmpty(data.getLike_num())) {
                                praise.setText("1");
                                PraiseDataUtils.savePraiseCommentId(commentId, isPraise, "1");
                            } else {
                                int num = Integer.parseInt(data.getLike_num()) + 1;
                                PraiseDataUtils.savePraiseCommentId(commentId, isPraise, num + "");
                                praise.setText(num + "");
                            }
                        } catch (Exception e) {
                        }
                        praise.setEnabled(false);
                    }
                }

                @Override
                public void onNetworkUnavailable(int tag) {
                    praise.setEnabled(true);
                }

                @Override
                public void onFailure(int tag, Throwable t, Result result) {
                    praise.setEnabled(true);
                }
            }, articleId, commentId);
        }
    }

    /**
     * The praised state uses the highlighted icon and red text, otherwise the plain icon and gray
     * text; either icon sits to the left of the count.
     */
    private void setPraiseBackground(boolean flag) {
        Resources res = getResources();
        if (flag) {
            Drawable drawable = res.getDrawable(R.drawable.live_praise_display);
            praise.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            praise.setTextColor(res.getColor(R.color.red_p));
        } else {
            Drawable drawable = res.getDrawable(R.drawable.live_praise);
            praise.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            praise.setTextColor(res.getColor(R.color.home_gray));
        }
    }

    @Override
    public void onSubmitCommentSuccess(Result result, String articleid, String commentid, String repcommentid, String content, String replyuserid, String replyuserName, String categoryid, String articleType, String floor) {
        Comment comment = new Comment();

        CommentUser user = new CommentUser();
        // A user with no stored name is shown under a fixed default nickname.
        if (CheckUtils.isEmptyStr(UserCenterManager.getUserName(this))) {
            user.setName("网友");
        } else {
            user.setName(UserCenterManager.getUserName(this));
        }
        user.setUser_id(UserCenterManager.getUserId(this));
        user.setAvatar(UserCenterManager.getUserAvatar(this));
        comment.setUser(user);
        comment.setFloor((adapter.getCount() + 1) + "楼");
        if (!CheckUtils.isEmptyStr(floor)) {
            // reply_to holds the floor argument when one is given, otherwise an empty string.
            comment.setReply_to(floor);
        } else {
            comment.setReply_to("");
        }
        comment.setContent(content);
        adapter.addComment(comment);
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
        }

    }

    public void comment(View parent, CommentBlock commentBlock, int index) {

        // Skips when there is nothing to comment on, no popup exists, or the popup is already
        // open, so at most one popup shows at a time.
        if (commentBlock == null || popWindow == null || popWindow.isShowing()) {
            return;
        }
        popWindow.setCommentBlock(commentBlock);
        popWindow.setArticleId(articleId);

        popWindow.showPopupWindow(parent, index);

    }

    @Override
    public void share(String articleid, String commentid, String content, String name, String share_url) {
        // The dialog is filled with this activity's title rather than any article argument, and it
        // is left alone if it is already open.
        if (!sharePopDialog.isShowing()) {
            sharePopDialog.setCommentData(commentid, title, content, share_url);
            sharePopDialog.show();
        }
    }

    @Override
    public void replyComments(String articleid, String commentid, String repcommentid, String repuserid, String repusername) {
        // The activity's own articleId is passed, not the articleid argument, together with the
        // category and type from the intent and an empty final value.
        startActivityToEditComment(articleId, commentid, repcommentid, repuserid, repusername,
                categoryId, articleType, "");
    }

    @Override
    public void onDismiss() {
        // Restores the comment button icon when the popup closes.
        if (comment != null) {
            comment.setImageResource(R.drawable.comment_icon);
        }
    }

}

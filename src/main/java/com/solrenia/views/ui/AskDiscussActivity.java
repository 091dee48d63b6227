/*
 * Shows the discussion thread for one question as a chat-style list and lets the user post and
 * like comments. onCreate reads the question id and title from the Intent, then starts a NetTask
 * whose callback fills the adapter, scrolls to the bottom and shows the comment count. Comments
 * whose user udid matches this device's UUID get the right-hand bubble layout, and all others get
 * the left one. A new comment posted here is appended to the list locally. Liking a comment calls
 * the server, then records the liked id in PraiseDataUtils and in a per-question file.
 */
package com.solrenia.views.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.entry.CommentBlock;
import com.solrenia.entry.CommentData;
import com.solrenia.entry.CommentUser;
import com.solrenia.entry.Result;
import com.solrenia.http.NetCallBack;
import com.solrenia.http.NetTask;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.comment.CommentDataUtils;
import com.solrenia.manager.praise.PraiseDataUtils;
import com.solrenia.manager.usercenter.UserCenterManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.utils.FileUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.MLog;
import com.solrenia.views.R;
import com.solrenia.views.widget.RoundImageView;
import com.solrenia.views.widget.ShareButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds its screen through the getCenterView and getBottomView hooks, and also serves as the
 * click listener for the scroll-to-top button, the comment editor entry and the back button.
 */
public class AskDiscussActivity extends MActivity implements View.OnClickListener {
    private ListView    listView                 = null;
    private AskDiscussAdapter adapter                = null;
    private View        scrollToTopView          = null;
    private TextView    commentCount             = null;
    private ShareButton shareButton              = null;
    private String      askId                    = "";
    private String      askTitle                 = "";
    /**
     * Gates the onScroll handler, so the scroll-to-top button is hidden by scrolling only after
     * the initial load has decided to show it, and not while a programmatic scroll to the top is
     * running.
     */
    private boolean     enableScrollListener     = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras may be absent; askId is required, while a missing or empty title is replaced
        // by "" below so the title TextView never gets null.
        askId = getIntent().getStringExtra("ask_id");
        askTitle = getIntent().getStringExtra("title");
        if (CheckUtils.isEmptyStr(askId)) {
            // super.onCreate must run even on the early-exit path, because Android throws if an
            // Activity returns from onCreate without calling it; finish() then closes the screen
            // before any network work starts.
            super.onCreate(savedInstanceState);
            this.finish();
        }
        else {
            if (CheckUtils.isEmptyStr(askTitle)) {
                askTitle = "";
            }
            super.onCreate(savedInstanceState);
            hideTitleView();
            hideNextBtn();
            this.hideBackBtn_gone();
            showProgress();
            // The callback uses adapter, listView and commentCount, which are only assigned in
            // getCenterView, so that method must have run before this request completes.
            new NetTask(33, this, new NetCallBack() {

                @Override
                public void onSuccess(int task, Object object, Result result) {
                    // Every callback checks isFinishing so a response that arrives after the user
                    // leaves does not touch views of a closing Activity.
                    if (!isFinishing()) {
                        CommentData data = (CommentData) object;
                        // If getComments returns null, setDatas keeps the current (empty) list,
                        // and the count below then reads 0.
                        adapter.setDatas(data.getComments());
                        scrollToBottom();
                        // Waits 800 ms so the scroll to the bottom has settled. If the first
                        // visible row is then past 0, the list is longer than the screen, so the
                        // scroll-to-top button is shown and the scroll listener is armed.
                        listView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (listView.getFirstVisiblePosition() > 0) {
                                    showScrollToTopView();
                                    enableScrollListener = true;
                                }
                            }
                        }, 800);
                        // The count comes from the adapter rather than the response, so it matches
                        // the rows actually shown; for example, 12 comments give "共12条".
                        commentCount.setText("共" + adapter.getCount() + "条");
                        hideProgress();
                    }
                }

                @Override
                public void onNetworkUnavailable(int task) {
                    if (!isFinishing()) {
                        hideProgress();
                    }
                }

                @Override
                public void onFailure(int task, Throwable error, Result result) {
                    if (!isFinishing()) {
                        hideProgress();
                    }
                }
            }).execute(askId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.scroll_to_top:
            // The listener is disarmed first, otherwise onScroll would see row 0 during the smooth
            // scroll and start a second hide animation on top of this one.
            enableScrollListener = false;
            MLog.i("onClick scrollToTopView");
            if (listView != null) {
                listView.smoothScrollToPosition(0);
            }
            hideScrollToTopView();
            break;

        case R.id.comment_edit_layout:
            if (!CheckUtils.isEmptyStr(askId)) {
                // The thread key repeats the id around "_ask_"; for askId "42" it becomes
                // "42_ask_42". The like request in the adapter builds the same key, so posting and
                // liking refer to the same thread.
                startActivityToEditComment(askId + "_ask_" + askId, "", "", "", "", "", "ask", "");
            }
            break;

        case R.id.text_detail_back:
            back();
            break;

        default:
            break;
        }
    }

    private void showScrollToTopView() {
        scrollToTopView.setVisibility(View.VISIBLE);
    }

    private void hideScrollToTopView() {
        // Slides the button right by its own width over 500 ms. A TranslateAnimation only moves
        // the drawing, so without the GONE in onAnimationEnd the button would jump back into place
        // when the animation finished.
        TranslateAnimation animation = new TranslateAnimation(0, scrollToTopView.getWidth(), 0, 0);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                scrollToTopView.setVisibility(View.GONE);
            }
        });

        scrollToTopView.startAnimation(animation);
    }

    private void scrollToBottom() {
        if (listView != null) {
            // Posted to the list's queue so the selection is applied after the pending layout from
            // notifyDataSetChanged, not against the old row count.
            listView.post(new Runnable() {

                @Override
                public void run() {
                    listView.setSelection(listView.getBottom());
                }
            });
        }
    }

    @Override
    public void onSubmitCommentSuccess(Result result, String articleid, String commentid, String repcommentid,
                                       String content, String replyuserid, String replyuserName, String categoryid,
                                       String articleType, String floor) {
        // The superclass handles the submit first, then the new comment is shown at once without
        // reloading the thread from the server.
        super.onSubmitCommentSuccess(result, articleid, commentid, repcommentid, content, replyuserid, replyuserName,
                categoryid, articleType, floor);
        CommentUser user = new CommentUser();
        // Using the device UUID as udid makes getItemViewType put this comment on the right, as
        // the user's own.
        user.setUdid(DeviceParameter.getUUID());
        String avatar = UserCenterManager.getUserAvatar(this);
        // A stale avatar stays hidden unless the user is really logged in; an empty avatar string
        // goes to the image loader in getView.
        if (!UserCenterManager.isLogined(this) || UserCenterManager.isFalseLogin(this)) {
            avatar = "";
        }
        user.setAvatar(avatar);
        // Anonymous posters get the fixed placeholder name "网友" when no user name is stored.
        if (CheckUtils.isEmptyStr(UserCenterManager.getUserName(this))) {
            user.setName("网友");
        }
        else {
            user.setName(UserCenterManager.getUserName(this));
        }
        CommentBlock cmt = new CommentBlock();
        cmt.setUser(user);
        cmt.setContent(content);
        // commentid comes from the server result; if it is empty, the right-hand row hides the
        // like button, because a like needs a comment id.
        cmt.setComment_id(commentid);
        adapter.appendData(cmt);
        scrollToBottom();
    }

    @Override
    protected void next() {

    }

    @Override
    protected View getCenterView() {
        View root = getLayoutInflater().inflate(R.layout.activity_ask_discuss, null);
        // Adapter and list are created here, so adapter, listView, scrollToTopView and
        // commentCount are only valid once the base class has requested this view.
        adapter = new AskDiscussAdapter();
        listView = (ListView) root.findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Hides the button once the first row is back on screen, but only while the
                // listener is armed and the button is visible, so the hide animation is not
                // restarted on every scroll event.
                if (enableScrollListener) {
                    if (scrollToTopView.getVisibility() == View.VISIBLE) {
                        if (firstVisibleItem == 0) {
                            hideScrollToTopView();
                        }
                    }
                }
            }
        });
        scrollToTopView = root.findViewById(R.id.scroll_to_top);
        scrollToTopView.setOnClickListener(this);
        // isNightMode picks the night or day background once, when the view is built; a later
        // theme change does not update it.
        if (isNightMode) {
            scrollToTopView.setBackgroundResource(R.drawable.bg_ask_discuss_all_comments_night);
        }
        else {
            scrollToTopView.setBackgroundResource(R.drawable.bg_ask_discuss_all_comments);
        }
        commentCount = (TextView) root.findViewById(R.id.comment_count);
        TextView title = (TextView) root.findViewById(R.id.title);
        // askTitle has already been normalised to "" in onCreate, which runs before this view is
        // built.
        title.setText(askTitle);
        shareButton = (ShareButton) root.findViewById(R.id.share);
        StyleManager.getInstance().setTitleBackground(root.findViewById(R.id.top_bar));
        return root;
    }

    @Override
    protected View getBottomView() {
        View root = null;
        if (isNightMode) {
            root = inflater.inflate(R.layout.news_detail_normal_bottom_night, null);
        }
        else {
            root = inflater.inflate(R.layout.news_detail_normal_bottom, null);
        }
        root.findViewById(R.id.comment_edit_layout).setOnClickListener(this);
        // The shared detail bottom bar is reused, with its share and collect controls hidden and
        // its prompt text replaced.
        root.findViewById(R.id.text_comment_share).setVisibility(View.GONE);
        root.findViewById(R.id.iv_collect).setVisibility(View.GONE);
        root.findViewById(R.id.text_detail_back).setOnClickListener(this);
        ((TextView) root.findViewById(R.id.tv_speak)).setText("我有话说");
        return root;
    }

    /**
     * Holds the comments in display order and renders each one as a left or right bubble. setDatas
     * replaces the whole list and appendData adds one item at the end; both refresh the list.
     */
    private class AskDiscussAdapter extends BaseAdapter {
        private static final int TYPE_LEFT  = 0;
        private static final int TYPE_RIGHT = 1;
        private List<CommentBlock> datas     = new ArrayList<CommentBlock>();

        public void setDatas(List<CommentBlock> list) {
            // A null list is ignored rather than clearing the rows, so a failed parse leaves the
            // current content in place.
            if (list != null) {
                datas.clear();
                datas.addAll(list);
                notifyDataSetChanged();
            }
        }

        public void appendData(CommentBlock cmt) {
            if (cmt != null) {
                datas.add(cmt);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types make ListView recycle left rows only into left rows and right rows
            // only into right rows, so a convertView always matches the layout that type expects.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            CommentBlock cmt = (CommentBlock) getItem(position);
            // The device UUID is the receiver of equals, so a comment whose user udid is null
            // simply counts as a left row; getUser() itself must be non-null.
            if (DeviceParameter.getUUID().equals(cmt.getUser().getUdid())) {
                return TYPE_RIGHT;
            }
            return TYPE_LEFT;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            ViewHolder holder = null;
            if (convertView == null) {
                // The two branches differ only in the inflated layout; both cache the same four
                // children in a ViewHolder stored as the row's tag.
                if (type == 0) {
                    convertView = getLayoutInflater().inflate(R.layout.item_ask_discuss_list_left, parent, false);
                    holder = new ViewHolder();
                    holder.avatar = (RoundImageView) convertView.findViewById(R.id.avatar);
                    holder.username = (TextView) convertView.findViewById(R.id.username);
                    holder.content = (TextView) convertView.findViewById(R.id.content);
                    holder.like = (TextView) convertView.findViewById(R.id.like);
                    convertView.setTag(holder);
                }
                else {
                    convertView = getLayoutInflater().inflate(R.layout.item_ask_discuss_list_right, parent, false);
                    holder = new ViewHolder();
                    holder.avatar = (RoundImageView) convertView.findViewById(R.id.avatar);
                    holder.username = (TextView) convertView.findViewById(R.id.username);
                    holder.content = (TextView) convertView.findViewById(R.id.content);
                    holder.like = (TextView) convertView.findViewById(R.id.like);
                    convertView.setTag(holder);
                }
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            final CommentBlock cmt = (CommentBlock) getItem(position);
            ImageUtils.loadBitmapOnlyWifi(cmt.getUser().getAvatar(), holder.avatar, App.isOnlyWifiForDetail, 0);
            holder.username.setText(cmt.getUser().getName());
            holder.content.setText(cmt.getContent());
            // A missing like count is shown as "0", but the stored value stays empty, which the
            // success handler below relies on.
            holder.like.setText(CheckUtils.isEmptyStr(cmt.getLike_num()) ? "0" : cmt.getLike_num());

            int drawableTopRes = 0;
            // Both branches set the enabled state, colour and icon every time because a recycled
            // row keeps whatever the previous comment left there; a liked comment is disabled so
            // it cannot be liked twice.
            if (PraiseDataUtils.isPraise(cmt.getComment_id())) {
                holder.like.setEnabled(false);
                drawableTopRes = R.drawable.comment_praised;
                StyleManager.getInstance().setTextRed(holder.like);
            }
            else {
                holder.like.setEnabled(true);
                drawableTopRes = R.drawable.comment_praise;
                if (isNightMode) {
                    holder.like.setTextColor(Color.parseColor("#87a7b7"));
                }
                else {
                    holder.like.setTextColor(Color.parseColor("#666666"));
                }
            }
            // setCompoundDrawables does not size the drawable itself, so bounds are set to its
            // minimum size, or the icon would not be drawn.
            Drawable topDrawable = getResources().getDrawable(drawableTopRes);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            holder.like.setCompoundDrawables(null, topDrawable, null, null);
            // Tagging the view with the comment id lets the async callback detect whether this row
            // has since been rebound to another comment.
            holder.like.setTag(cmt.getComment_id());
            holder.like.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    CommentDataUtils.getInstance(AskDiscussActivity.this).supportComment(5, new NetCallBack() {

                        @Override
                        public void onSuccess(int task, Object object, Result result) {
                            // Only errorCode 0 counts as a successful like; network loss and
                            // failures are ignored, so the button stays enabled and can be tapped
                            // again.
                            if (result != null && result.getErrorCode() == 0) {
                                try {
                                    // An empty count becomes "1"; otherwise it is parsed and
                                    // incremented, for example "4" to 5. The new value is saved
                                    // with the id and also set on the comment, so a later rebind
                                    // shows it.
                                    if (TextUtils.isEmpty(cmt.getLike_num())) {
                                        PraiseDataUtils.savePraiseCommentId(cmt.getComment_id(), true, "1");
                                        cmt.setLike_num("1");
                                    }
                                    else {
                                        int num = Integer.parseInt(cmt.getLike_num()) + 1;
                                        PraiseDataUtils.savePraiseCommentId(cmt.getComment_id(), true, num + "");
                                        cmt.setLike_num(num + "");
                                    }
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The record file for this question holds the liked ids as a
                                // comma-separated string: the first like writes "a1", and a second
                                // one makes it "a1,b2".
                                String url = FileUtils.getFileUrl("praise_record", askId);
                                String content = (String) FileUtils.unserializeObject(url);
                                if (TextUtils.isEmpty(content)) {
                                    FileUtils.serializeObject(url, cmt.getComment_id());
                                }
                                else {
                                    FileUtils.serializeObject(url, new StringBuffer(content).append(",")
                                            .append(cmt.getComment_id()).toString());
                                }
                                // The view may have been recycled for another comment meanwhile
                                String cmtId = (String) v.getTag();
                                // Only updates the view if it still shows the liked comment;
                                // otherwise the new state appears the next time that comment is
                                // bound, through PraiseDataUtils.
                                if (cmt.getComment_id().equals(cmtId)) {
                                    TextView textView = (TextView) v;
                                    textView.setText(cmt.getLike_num());
                                    StyleManager.getInstance().setTextRed(textView);
                                    Drawable topDrawable = getResources().getDrawable(R.drawable.comment_praised);
                                    topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
                                            topDrawable.getMinimumHeight());
                                    textView.setCompoundDrawables(null, topDrawable, null, null);
                                    textView.setEnabled(false);
                                }
                            }
                        }

                        @Override
                        public void onNetworkUnavailable(int task) {

                        }

                        @Override
                        public void onFailure(int task, Throwable error, Result result) {

                        }
                    }, askId + "_ask_" + askId, cmt.getComment_id());
                }
            });

            if (type == TYPE_RIGHT) {
                // Own comments without a server id get no like button; INVISIBLE rather than GONE
                // keeps the bubble in the same place.
                if (CheckUtils.isEmptyStr(cmt.getComment_id())) {
                    holder.like.setVisibility(View.INVISIBLE);
                }
                else {
                    holder.like.setVisibility(View.VISIBLE);
                }
                if (isNightMode) {
                    holder.content.setBackgroundResource(R.drawable.bg_ask_discuss_right_night);
                }
                else {
                    holder.content.setBackgroundResource(R.drawable.bg_ask_discuss_right);
                }
                // Padding is reset on every bind, to 10dp left, 18dp top, 8dp right and 10dp
                // bottom, because setting a background resource can replace the padding with the
                // drawable's own.
                int bottomPadding = DeviceParameter.dip2px(getApplicationContext(), 10);
                int leftPadding = DeviceParameter.dip2px(getApplicationContext(), 10);
                int rightPadding = DeviceParameter.dip2px(getApplicationContext(), 8);
                int topPadding = DeviceParameter.dip2px(getApplicationContext(), 18);
                holder.content.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
            }
            else {
                // Left rows use the same padding values as right rows; only the bubble background
                // differs.
                if (isNightMode) {
                    holder.content.setBackgroundResource(R.drawable.bg_ask_discuss_left_night);
                }
                else {
                    holder.content.setBackgroundResource(R.drawable.bg_ask_discuss_left);
                }
                int bottomPadding = DeviceParameter.dip2px(getApplicationContext(), 10);
                int leftPadding = DeviceParameter.dip2px(getApplicationContext(), 10);
                int rightPadding = DeviceParameter.dip2px(getApplicationContext(), 8);
                int topPadding = DeviceParameter.dip2px(getApplicationContext(), 18);
                holder.content.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
            }
            return convertView;
        }
    }

    /**
     * Caches a row's child views, so binding a recycled row does not look them up again by id.
     */
    static class ViewHolder {
        RoundImageView avatar;
        TextView       username;
        TextView       content;
        TextView       like;
    }
}

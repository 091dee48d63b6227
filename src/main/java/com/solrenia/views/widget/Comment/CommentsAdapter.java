/*
 * Feeds a ListView of top-level comments, binding each recycled row in getView with the author,
 * avatar, time, collapsible text, a like button, a reply button and an inline block of replies
 * built by getCommentView. Whether a parent's replies are expanded lives in map, keyed by comment
 * id and seeded by setComments from isMyComment, so setMyComment must be called before setComments
 * to matter. Tapping the expand label sets that entry and calls notifyDataSetChanged so every row
 * is rebound. Reply and share targets are written into the shared CommentView before the single
 * CommentPopWindow is shown. Likes go through praise, which calls the server and then records the
 * like locally.
 */
package com.solrenia.views.widget.Comment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.entry.Comment;
import com.solrenia.entry.CommentBlock;
import com.solrenia.entry.Result;
import com.solrenia.http.NetCallBack;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.comment.CommentDataUtils;
import com.solrenia.manager.praise.PraiseDataUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommentViewUtils;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.StringUtils;
import com.solrenia.utils.TimeUtils;
import com.solrenia.views.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 评论列表适配器类
 *
 */
public class CommentsAdapter extends BaseAdapter {
    /**
     * Backing list; it may be null until setComments runs, which getCount and getItem allow for by
     * returning 0 and null.
     */
    ArrayList<CommentBlock> commentBlocks;
    private Context context;
    private CommentPopWindow window;
    /**
     * Spans for reply titles. blue is replaced by setChildTitle on every reply bind, so later
     * builders that use blue get the colour chosen for the most recent reply.
     */
    private ForegroundColorSpan blue;
    private ForegroundColorSpan gray;
    private ForegroundColorSpan blue2;
    private ForegroundColorSpan gray2;
    /**
     * Number of leading replies always shown under a parent; getView also uses it as the child
     * index where the expand label is inserted.
     */
    private int count = 2;
    private CommentView.CommentCallback commentCallback;
    private String articleid;
    /**
     * When true, setComments marks every parent as expanded so all replies show without the expand
     * label.
     */
    private boolean isMyComment = false;

    public boolean isMyComment() {
        return isMyComment;
    }

    /**
     * Only affects lists passed to setComments after this call; entries already in map keep their
     * value.
     */
    public void setMyComment(boolean myComment) {
        isMyComment = myComment;
    }

    private CommentView commentView;
    /**
     * Comment id to expanded flag; a missing id behaves like false because lookups go through
     * Boolean.TRUE.equals.
     */
    private Map<String, Boolean> map;
    /**
     * Last anchor the popup was shown from, remembered so the dismiss listener can reset its icon.
     */
    private View clickCommentView;
    /**
     * Shared collapse state handed to CommentTextView; parents use their list position as key and
     * replies use 100000 plus their child index.
     */
    SparseBooleanArray mCollapsedStatus;

    public CommentsAdapter(Context context, CommentView.CommentCallback commentCallback,
                           String articleid, CommentView detailCommentView) {
        this.articleid = articleid;
        this.context = context;
        this.commentCallback = commentCallback;
        this.commentView = detailCommentView;
        map = new HashMap<>();
        // One popup is created for the whole adapter and reused for every row, so each click must
        // refresh the CommentView state before showing it.
        window = new CommentPopWindow(context, commentCallback, articleid,
                detailCommentView);
        // On dismissal the icon is restored with intrinsic bounds, so it shows at full size rather
        // than the 4/5 size getView sets, until the row is bound again.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (clickCommentView != null
                        && clickCommentView instanceof TextView) {
                    ((TextView) clickCommentView)
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    App.getContext().getResources()
                                            .getDrawable(R.drawable.comment_icon),
                                    null, null, null);
                }
            }
        });
        blue = new ForegroundColorSpan(App.getInstance().getResources()
                .getColor(R.color.coment_child_name_color));
        blue2 = new ForegroundColorSpan(App.getInstance().getResources()
                .getColor(R.color.coment_child_name_color));
        gray = new ForegroundColorSpan(App.getInstance().getResources()
                .getColor(R.color.comment_child_content));
        gray2 = new ForegroundColorSpan(App.getInstance().getResources()
                .getColor(R.color.comment_child_content));
        mCollapsedStatus = new SparseBooleanArray();
    }

    public ArrayList<CommentBlock> getComments() {
        return commentBlocks;
    }

    /**
     * Seeds map with one entry per comment id; a duplicate id simply overwrites, and the value
     * follows isMyComment at the moment of the call.
     */
    public void setComments(ArrayList<CommentBlock> commentBlocks) {
        this.commentBlocks = commentBlocks;
        if (isMyComment) {
            for (CommentBlock askComment : this.commentBlocks) {
                map.put(askComment.getComment_id(), true);
            }
        } else {
            for (CommentBlock askComment : this.commentBlocks) {
                map.put(askComment.getComment_id(), false);
            }
        }
    }

    /**
     * Replaces the list but leaves map untouched, so parents keep whatever expanded state they
     * had.
     */
    public void setComments(ArrayList<CommentBlock> commentBlocks,
                            String parentCommentId) {
        this.commentBlocks = commentBlocks;
        MLog.s("comment ::parentCommentId" + parentCommentId);
        MLog.s("comment ::parentCommentId--boolean" + map.get(parentCommentId));
    }

    @Override
    public int getCount() {
        return commentBlocks != null ? commentBlocks.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty or missing list; a position outside a non-empty list is passed
        // straight to ArrayList.get, which throws.
        return commentBlocks != null && commentBlocks.size() > 0 ? commentBlocks
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder holder;
        // Views and holder are created only for a fresh row; recycled rows reuse the holder stored
        // in the tag, so every field below must be reset on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.commentdetailfeeditem, null);
            holder = new Viewholder();
            holder.mAnswer_from = (TextView) convertView
                    .findViewById(R.id.answer_from);
            holder.mAnswer_time = (TextView) convertView
                    .findViewById(R.id.answer_time);
            holder.mAnswer_content = (CommentTextView) convertView
                    .findViewById(R.id.answer_content);
            holder.content_lay = (LinearLayout) convertView
                    .findViewById(R.id.content_lay);
            holder.parent_lay = (LinearLayout) convertView
                    .findViewById(R.id.paernt_lay);
            holder.content_layout = (RelativeLayout) convertView
                    .findViewById(R.id.content_layout);
            holder.comment = (TextView) convertView.findViewById(R.id.comment);
            holder.zan = (TextView) convertView.findViewById(R.id.zan);
            holder.avater_img = (ImageView) convertView
                    .findViewById(R.id.avater_img);
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        initStyle(holder, convertView);
        final CommentBlock commentBlock = commentBlocks.get(position);
        final String comment_id = commentBlock.getComment_id();
        String time = commentBlock.getTime();
        commentBlock.getUser().getName();
        final String share_url = commentBlock.getShare_url();
        final String content = commentBlock.getContent();
        final String like_num = commentBlock.getLike_num();
        final String repUserid = commentBlock.getUser().getUser_id();

        Drawable commentdrawable = App.getInstance().getResources()
                .getDrawable(R.drawable.comment_icon);
        // setCompoundDrawables needs explicit bounds; the icon is drawn at 4/5 of its minimum
        // size, e.g. a 30 px wide icon becomes 30*4/5 = 24 px.
        commentdrawable.setBounds(0, 0, commentdrawable.getMinimumWidth()
                * 4 / 5, commentdrawable.getMinimumHeight() * 4 / 5);
        holder.comment.setCompoundDrawables(commentdrawable, null, null, null);
        Drawable zandrawable = App.getInstance().getResources()
                .getDrawable(R.drawable.praise_selector);
        zandrawable.setBounds(0, 0, zandrawable.getMinimumWidth() * 4 / 5,
                zandrawable.getMinimumHeight() * 4 / 5);
        holder.zan.setCompoundDrawables(zandrawable, null, null, null);

        if (commentBlock.getUser() != null
                && CheckUtils.isNoEmptyStr(commentBlock.getUser().getName())) {
            holder.mAnswer_from.setText(commentBlock.getUser().getName());
        } else {
            holder.mAnswer_from.setText("网友");
        }
        ImageUtils.loadBitmapOnlyWifi(commentBlock.getUser().getAvatar(),
                holder.avater_img, App.isOnlyWifiForList,
                R.drawable.sliding_account_avatar);
        holder.mAnswer_time.setText(TimeUtils.formatCommentTime(time));
        holder.mAnswer_content.getMyTextView().setText(content,
                mCollapsedStatus, position);

        // A formatted count of "0" leaves the label empty so only the icon shows.
        String zanNum = StringUtils.formatCommentCount(like_num);
        if ("0".equals(zanNum)) {
            holder.zan.setText("");
        } else {
            holder.zan.setText(zanNum);
        }

        // Already-liked comments get a disabled button, which keeps the click listener below from
        // firing for them.
        final boolean isPraised = PraiseDataUtils.isPraise(comment_id);
        if (isPraised == true) {
            holder.zan.setEnabled(false);
        } else {
            if (StyleManager.getInstance().isNightMode()) {
                holder.zan.setTextColor(App.getInstance().getResources()
                        .getColor(R.color.comment_parent_name_color));
            } else {
                holder.zan.setTextColor(App.getInstance().getResources()
                        .getColor(R.color.comment_parent_name_color));
            }
            holder.zan.setEnabled(true);
        }

        holder.zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // isPraised is captured at bind time, so the request goes out only for comments
                // that were unliked when the row was bound; praise is called with flag true.
                if (false == isPraised) {
                    praise(comment_id, articleid, like_num, !isPraised,
                            new NetCallBack() {
                                @Override
                                public void onSuccess(int tag, Object object,
                                                      Result result) {
                                    // Disables the button and shows the count plus one without
                                    // rebinding, e.g. like_num "12" becomes "13"; an empty count
                                    // becomes "1".
                                    view.setEnabled(false);
                                    TextView tv = ((TextView) view);
                                    if (CheckUtils.isNoEmptyStr(like_num)) {
                                        tv.setText(""
                                                + (Integer.valueOf(like_num) + 1));
                                    } else {
                                        tv.setText("1");
                                    }
                                }

                                @Override
                                public void onNetworkUnavailable(int tag) {
                                }

                                @Override
                                public void onFailure(int tag, Throwable t,
                                                      Result result) {
                                }
                            });
                }
            }
        });
        // Both the content and reply-button clicks anchor the popup on the reply button, so
        // clickCommentView always points at that TextView.
        final View positionView = holder.comment;
        // Tapping the text opens the popup in mode 1; unlike the reply button it does not set the
        // reply user id.
        holder.mAnswer_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckUtils.isNoEmptyStr(comment_id)) {
                    commentView.setParentCommentId(comment_id);
                    MLog.s("commentParent::onClickParentCommentId"
                            + comment_id);
                    commentView.setRecommentId(comment_id);
                    commentView.setShare_url(share_url);
                    commentView.setShare_content(content);
                    if (commentBlock.getUser() != null
                            && CheckUtils
                            .isNoEmptyStr(commentBlock.getUser().getName())) {
                        commentView.setMainCommentName(commentBlock.getUser()
                                .getUser_name());
                    } else {
                        commentView.setMainCommentName("网友");
                    }
                    // The popup is shown before clickCommentView is updated; the dismiss listener
                    // reads the field only later, so the order does not matter there.
                    window.showPopupWindow(positionView, 1);
                    clickCommentView = positionView;
                }
            }
        });
        // The reply button opens the popup in mode 0 and, in addition to the text click, passes
        // the author's user id as the reply target.
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckUtils.isNoEmptyStr(comment_id)) {
                    commentView.setParentCommentId(comment_id);
                    MLog.s("commentParent::onClickParentCommentId"
                            + comment_id);
                    commentView.setRecommentId(comment_id);
                    if (commentBlock.getUser() != null
                            && CheckUtils
                            .isNoEmptyStr(commentBlock.getUser().getName())) {
                        commentView.setMainCommentName(commentBlock.getUser()
                                .getUser_name());
                    } else {
                        commentView.setMainCommentName("网友");
                    }
                    commentView.setShare_url(share_url);
                    commentView.setShare_content(content);
                    commentView.setRepUserid(repUserid);
                    window.showPopupWindow(v, 0);
                    clickCommentView = v;
                }
            }
        });
        // Replies are rebuilt from scratch on every bind; with no replies the whole block is
        // hidden, and old child views stay in the hidden layout.
        final ArrayList<Comment> comments = commentBlock.getReply_comment();
        if (CheckUtils.isNoEmptyList(comments)) {
            holder.content_layout.setVisibility(View.VISIBLE);
            // Clearing first is required because recycled rows still hold the reply views of the
            // item they showed before.
            holder.content_lay.removeAllViews();
            for (int i = 0; i < comments.size(); i++) {
                holder.content_lay.addView(getCommentView(comments.get(i), i,
                        comment_id, comments.size()));
            }
            // The label appears only when at least one reply is hidden, which needs four or more
            // replies: the first two and the last are always visible.
            if (comments.size() > count + 1) {
                TextView tv = new TextView(context);
                tv.setTextSize(10.0f);
                tv.setTextColor(App.getInstance().getResources()
                        .getColor(R.color.white));
                tv.setBackgroundDrawable(App.getInstance().getResources()
                        .getDrawable(R.drawable.open_more));
                // Hidden replies are those with index from count up to size - 2, which is size - 3
                // of them, e.g. 6 replies hide indices 2 to 4, so the label reads 3.
                int num = comments.size() - 3;
                tv.setText("展开" + num + "条回复");
                // Once the parent is expanded the label is kept in the layout but set to GONE.
                if (Boolean.TRUE.equals(map.get(comment_id))) {
                    tv.setVisibility(View.GONE);
                }
                tv.setGravity(Gravity.CENTER);
                RelativeLayout tv_lay = new RelativeLayout(context);
                RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                tvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tvParams.setMargins(0, DeviceParameter.dip2px(context, 10), 0,
                        DeviceParameter.dip2px(context, 10));
                tv_lay.addView(tv, tvParams);
                tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MLog.s("comment ::parentCommentId::click" + comment_id);
                        map.put(comment_id, true);
                        notifyDataSetChanged();
                    }
                });
                LinearLayout.LayoutParams tv_layParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Inserted at child index count, so it sits between the always-visible first two
                // replies and the hidden middle ones.
                holder.content_lay.addView(tv_lay, count, tv_layParams);
            }
        } else {
            holder.content_layout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Builds one string "name回复replyTo:content", or "name:content" without a reply target, and
     * colours each part. "回复" is two characters, hence the +2 offsets: for name "Li" and replyTo
     * "Wang" the spans cover [0,2), [2,4), [4,9) and [9,end).
     */
    private void setChildContent(CommentTextView tv, String content,
                                 String name, String replyTo, int i) {
        String st;
        if (CheckUtils.isNoEmptyStr(replyTo)) {
            String s = replyTo + ":";
            st = name + "回复" + s + content;
            SpannableStringBuilder builder = new SpannableStringBuilder(st);
            builder.setSpan(blue, 0, name.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(gray, name.length(), name.length() + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(blue2, name.length() + 2, name.length() + 2
                    + s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(gray2, name.length() + 2 + s.length(), st.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The collapse key depends only on i, so the i-th reply of every parent shares one
            // entry in mCollapsedStatus.
            tv.getMyTextView().setText(builder, mCollapsedStatus,
                    100000 + i);
            tv.setText(builder);
        } else {
            String s = name + ":";
            st = s + content;
            SpannableStringBuilder builder = new SpannableStringBuilder(st);
            builder.setSpan(blue, 0, s.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(gray, s.length(), st.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv.getMyTextView().setText(builder, mCollapsedStatus,
                    100000 + i);
        }
    }

    /**
     * Sets only the reply body; the author and reply target are shown separately by setChildTitle.
     */
    private void setChildContent(CommentTextView tv, String content, int i, boolean isCommentDeleted) {
        // Deleted replies are centred vertically in their RelativeLayout, which relies on the
        // content view being a direct child of one.
        if (isCommentDeleted) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            p.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            tv.setLayoutParams(p);
        }
        CommentViewUtils.setCommentContentColor(tv.getMyTextView(), isCommentDeleted);
        // Uses the same 100000 + i key scheme as the other setChildContent, so expanding the i-th
        // reply of one parent expands it under every parent.
        tv.getMyTextView().setText(content, mCollapsedStatus,
                100000 + i);
        tv.setText(content);
    }

    /**
     * Writes the "name回复replyTo:" header in its own view, with the name coloured by role and night
     * mode; deleted replies get no header at all.
     */
    private void setChildTitle(TextView tv, String name, String replyTo,
                               boolean isAdministrator, boolean isDeleted) {
        // Administrator colour takes precedence over night mode.
        if (isAdministrator) {
            blue = new ForegroundColorSpan(App.getInstance().getResources()
                    .getColor(R.color.comment_administrator_reply));
        } else {
            if (StyleManager.getInstance().isNightMode()) {
                blue = new ForegroundColorSpan(App.getInstance().getResources()
                        .getColor(R.color.coment_child_name_color_night));
            } else {
                blue = new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.coment_child_name_color));
            }
        }
        if (!isDeleted) {
            tv.setVisibility(View.VISIBLE);
            String st;
            if (CheckUtils.isNoEmptyStr(replyTo)) {
                String s = replyTo + ":";
                st = name + "回复" + s;
                SpannableStringBuilder builder = new SpannableStringBuilder(st);
                builder.setSpan(blue, 0, name.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(gray, name.length(), name.length() + 2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(blue2, name.length() + 2, name.length() + 2
                        + s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(gray2, name.length() + 2 + s.length(),
                        st.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(builder);
            } else {
                // Without a reply target the header still ends in "回复:", with the name in blue and
                // the rest in gray.
                st = name + "回复:";
                SpannableStringBuilder builder = new SpannableStringBuilder(st);
                builder.setSpan(blue, 0, name.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(gray, name.length(), st.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tv.setText(builder);
            }
        } else {
            // The header is hidden for deleted replies, leaving only the body, which
            // setChildContent centres.
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one reply view for position i among childcount siblings under parentCommentid; the
     * view's visibility decides whether it is shown in the collapsed state.
     */
    public View getCommentView(final Comment comment, final int i,
                               final String parentCommentid, int childcount) {
        View view;
        boolean isAdministrator = CommentViewUtils.isAdministratorReply(comment.getUser().getUser_type());
        // Both flags are read before the try block, so a reply with no user object makes this
        // method throw to getView instead of being swallowed below.
        boolean isCommentDeleted = CommentViewUtils.isCommentDeleted(comment.getDel());
        if (StyleManager.getInstance().isNightMode()) {
            view = LayoutInflater.from(context).inflate(R.layout.commentschild_night, null);
            if (isAdministrator) {
                view.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.comment_administrator_bg_night));
            } else {
                view.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.comment_bg_night));
            }
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.commentschild, null);
            if (isAdministrator) {
                view.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.comment_administrator_bg));
            } else {
                view.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.comment_bg));
            }
        }
        // A disabled view does not deliver clicks, so deleted replies cannot be answered even
        // though a listener is attached below.
        if (isCommentDeleted) {
            view.setEnabled(false);
        } else {
            view.setEnabled(true);
        }
        // Any failure while filling the reply is swallowed and the partly filled view is still
        // returned and added to the parent.
        try {
            final TextView name = (TextView) view.findViewById(R.id.name);
            final TextView floor = (TextView) view.findViewById(R.id.floor);
            final CommentTextView content = (CommentTextView) view.findViewById(R.id.content);
            View comment_child_line = view
                    .findViewById(R.id.comment_child_line);
            String user_name;
            if (comment.getUser() != null
                    && CheckUtils.isNoEmptyStr(comment.getUser().getName())) {
                user_name = comment.getUser().getName();
            } else {
                user_name = "网友";
            }
            if (!CheckUtils.isEmptyStr(comment.getFloor())) {
                floor.setText(comment.getFloor());
            } else {
                // Without a server floor the label counts from one, e.g. i = 0 shows "1楼".
                floor.setText((i + 1) + "楼");
            }
            setChildTitle(name, user_name, comment.getReply_to(),
                    isAdministrator, isCommentDeleted);
            setChildContent(content, comment.getContent(), i, isCommentDeleted);
            // The separator is hidden under the last reply so none trails the block.
            if (i == childcount - 1) {
                comment_child_line.setVisibility(View.GONE);
            } else {
                comment_child_line.setVisibility(View.VISIBLE);
            }
            // Middle replies stay hidden until the parent comment is expanded
            if (i >= count && i < childcount - 1) {
                if (Boolean.TRUE.equals(map.get(parentCommentid))) {
                    view.setVisibility(View.VISIBLE);
                    Log.i("", "getCommentView VISIBLE=====" + parentCommentid);
                } else {
                    Log.i("", "getCommentView GONE=====" + parentCommentid);
                    view.setVisibility(View.GONE);
                }
            } else {
                view.setVisibility(View.VISIBLE);
            }
            // Answering a reply keeps the top-level comment as parent and passes the reply's own
            // id and author as the target, going through the callback instead of the popup.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckUtils.isNoEmptyStr(comment.getComment_id())) {
                        commentView.setParentCommentId(parentCommentid);
                        // The reply-to name stored here is the floor label, not the author's name.
                        commentView.setReplyToName(comment.getFloor());
                        commentCallback.replyComments(articleid, parentCommentid, comment
                                        .getComment_id(), comment.getUser().getUser_id(),
                                comment.getUser().getUser_name());
                    }
                }
            });
        } catch (Exception e) {
        }
        return view;
    }


    /**
     * Picks the row background for the current night-mode setting on every bind, so recycled rows
     * follow a mode change.
     */
    private void initStyle(Viewholder holder, View convertView) {
        if (StyleManager.getInstance().isNightMode()) {
            convertView.setBackgroundDrawable(App.getInstance().getResources()
                    .getDrawable(R.drawable.comment_bg_night));
        } else {
            convertView.setBackgroundDrawable(App.getInstance().getResources()
                    .getDrawable(R.drawable.comment_bg));
        }
    }

    /**
     * Holds the views looked up once per inflated row so getView can skip findViewById on recycled
     * rows.
     */
    class Viewholder {
        private TextView mAnswer_from;
        private TextView mAnswer_time;
        private CommentTextView mAnswer_content;
        private LinearLayout content_lay;
        private LinearLayout parent_lay;
        private RelativeLayout content_layout;
        private TextView zan;
        private TextView comment;
        private ImageView avater_img;
        private CommentTextView commentTextView;
    }

    /**
     * With flag true the like is sent to the server and recorded locally only on success; with
     * flag false it is only recorded locally. The count stored is like_num plus one in either
     * branch.
     */
    public void praise(final String commentId, String articleId,
                       final String like_num, final boolean flag,
                       final NetCallBack callBack) {
        if (flag) {
            CommentDataUtils.getInstance(context).supportComment(
                    5, new NetCallBack() {
                        @Override
                        public void onSuccess(int tag, Object object,
                                              Result result) {
                            // A null result or a non-zero error code produces no callback at all,
                            // so the caller's button stays enabled.
                            if (result != null && result.getErrorCode() == 0) {
                                // The caller is told of success before the local record is
                                // written, and a failure while writing it is swallowed without
                                // affecting the caller.
                                callBack.onSuccess(tag, object, result);
                                try {
                                    // An empty count stores "1"; otherwise the parsed count plus
                                    // one, e.g. "7" stores "8".
                                    if (TextUtils.isEmpty(like_num)) {
                                        PraiseDataUtils.savePraiseCommentId(
                                                commentId, flag, 1 + "");
                                    } else {
                                        int num = Integer.parseInt(like_num) + 1;
                                        PraiseDataUtils.savePraiseCommentId(
                                                commentId, flag, num + "");
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }

                        @Override
                        public void onNetworkUnavailable(int tag) {
                            callBack.onNetworkUnavailable(tag);
                        }

                        @Override
                        public void onFailure(int tag, Throwable t,
                                              Result result) {
                            callBack.onFailure(tag, t, result);
                        }
                    }, articleId, commentId);
        } else {
            // A non-numeric or null like_num throws before any callback, so the caller hears
            // nothing.
            try {
                int num = Integer.parseInt(like_num) + 1;
                boolean isSuccess = PraiseDataUtils.savePraiseCommentId(
                        commentId, flag, num + "");
                // Success is reported with tag 0 and null object and result only when the local
                // save reports true.
                if (isSuccess) {
                    callBack.onSuccess(0, null, null);
                }
            } catch (Exception e) {
            }
        }

    }
}

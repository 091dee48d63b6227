/*
 * Binds a live room's comment feed to a list, showing at most one pinned row at position 0
 * followed by the normal comments. Incoming batches pass through convertData, which pulls pinned
 * entries out of the batch. addNewList then puts the normal entries at the head of the list and
 * addMoreList puts them at the tail, and either one replaces the pinned list only when the batch
 * contains pinned entries. getCount recomputes topCount, and getView and getNormalView use it to
 * turn a list position into a normal-list index, so counts must be refreshed before rows are
 * bound. Taps on praise, comment, quote and image rows are forwarded to the hosting
 * LiveRoomActivity or to DetailsDispatcher.
 */
package com.solrenia.views.adapter;

import android.content.res.Resources;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.entry.Comment;
import com.solrenia.entry.CommentBlock;
import com.solrenia.entry.CommentUser;
import com.solrenia.entry.LiveComment;
import com.solrenia.entry.Result;
import com.solrenia.http.NetCallBack;
import com.solrenia.manager.SettingManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.live.LiveDataUtils;
import com.solrenia.manager.praise.PraiseDataUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.MLog;
import com.solrenia.views.R;
import com.solrenia.views.listener.DetailsDispatcher;
import com.solrenia.views.ui.LiveRoomActivity;
import com.solrenia.views.widget.ExpandableTextView;
import com.solrenia.views.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * BaseAdapter with two row kinds, a pinned top row and normal comment rows, each with its own
 * holder class; a recycled view whose tag is the other holder type is thrown away and inflated
 * again.
 */
public class LiveRoomAdapter extends BaseAdapter {
    /**
     * Hosting activity; row clicks call its praise and comment methods, and it is the context
     * passed to image loading and the big-image screen.
     */
    private LiveRoomActivity context;
    /**
     * Compared against "1" and "2" in getNormalView: those two values hide the praise and comment
     * controls and show tvTime, while any other value, null included, shows them together with
     * tvTime2.
     */
    private String type;
    private LayoutInflater inflater;
    /**
     * Holds the pinned list and the normal list; the constructor gives both an empty list, so the
     * getters start non-null.
     */
    private LiveComment liveComment = new LiveComment();
    /**
     * Cached by getCount: topCount is 0 or 1, because only the first pinned entry is ever shown,
     * and normalCount is the normal list size; getView reads topCount, so it is stale until
     * getCount runs again.
     */
    private int topCount, normalCount;
    private Resources resources;
    /**
     * Expanded or collapsed state of the pinned row, kept on the adapter rather than the holder so
     * it survives rebinding and view recycling; starts expanded.
     */
    private boolean isExpandTop = true;
    /**
     * Collapse state shared by every ExpandableTextView in the list, keyed by the int passed to
     * setText: position for the pinned row, the normal-list index for normal rows, and a multiple
     * of 9000 for quoted text.
     */
    SparseBooleanArray mCollapsedStatus;
    /**
     * Read once here, so a later change to the Wi-Fi image setting is not seen by this adapter
     * instance.
     */
    private boolean isOnlyWifi;

    public LiveRoomAdapter(LiveRoomActivity context, String type) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.type = type;
        this.resources = context.getResources();
        mCollapsedStatus = new SparseBooleanArray();
        isOnlyWifi = SettingManager.getWifiDownloadImage(context);
        liveComment.setNormalList(new ArrayList<CommentBlock>());
        liveComment.setTopList(new ArrayList<CommentBlock>());
    }

    /**
     * Has side effects: it resets and recomputes topCount and normalCount. Example: three pinned
     * entries and 20 normal ones give topCount 1 and a count of 21.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (liveComment != null) {
            // Reset first so that an emptied list drops the pinned row instead of keeping the
            // previous count.
            topCount = 0;
            normalCount = 0;
            if (CheckUtils.isNoEmptyList(liveComment.getTopList())) {
                topCount = 1;
            }
            if (CheckUtils.isNoEmptyList(liveComment.getNormalList())) {
                normalCount = liveComment.getNormalList().size();
            }
            // The two ints are appended as strings, not added, so counts 1 and 20 log as "120".
            MLog.i("MyLive getCount=" + topCount + normalCount);
            count = topCount + normalCount;
        }
        return count;
    }

    /**
     * Returns the position itself boxed as an Integer, not the CommentBlock; callers must look
     * rows up through getList.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Collapsed state shows the expand bar and hides the body layout; expand is the exact
     * opposite, and the two always run as a pair on the same holder.
     */
    private void collpse(final TopViewHolder viewHolder) {
        viewHolder.mLive_top_item_expand_bg.setVisibility(View.VISIBLE);
        viewHolder.mLayout_bg.setVisibility(View.GONE);
    }

    private void expand(final TopViewHolder viewHolder) {
        viewHolder.mLive_top_item_expand_bg.setVisibility(View.GONE);
        viewHolder.mLayout_bg.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the pinned row; getView only calls this for position 0, so the get(position) below
     * reads the first pinned entry.
     */
    private View getTopView(int position, View convertView, ViewGroup parent) {
        final TopViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new TopViewHolder();
            // The night or day layout is picked only when a view is inflated, so a reused view
            // keeps the layout it was first created with.
            if (StyleManager.getInstance().isNightMode()) {
                convertView = inflater.inflate(R.layout.live_item_top_night, null);
            } else {
                convertView = inflater.inflate(R.layout.live_item_top, null);
            }
            initView(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            // The view may be a normal row recycled into this slot; its holder is the wrong type,
            // so a fresh pinned layout is inflated and returned in its place.
            Object tag = convertView.getTag();
            if (tag instanceof TopViewHolder) {
                viewHolder = (TopViewHolder) tag;
            } else {
                viewHolder = new TopViewHolder();
                if (StyleManager.getInstance().isNightMode()) {
                    convertView = inflater.inflate(R.layout.live_item_top_night, null);
                } else {
                    convertView = inflater.inflate(R.layout.live_item_top, null);
                }
                initView(viewHolder, convertView);
            }
        }
        // Reapplied on every bind so a recycled view matches the adapter-wide isExpandTop,
        // whatever state its last click left it in.
        if (isExpandTop) {
            expand(viewHolder);

        } else {
            collpse(viewHolder);
        }
        final CommentBlock data = liveComment.getTopList().get(position);
        CommentUser user = data.getUser();
        if (user != null) {
            ImageUtils.loadBitmapOnlyWifi(user.getAvatar(), viewHolder.mLive_room_item_top_avatar, isOnlyWifi, R.drawable.live_account_avatar);
            String userType = user.getUser_type();
            viewHolder.mLive_room_item_top_userType.setText(userType);
            // The literal prefix marks the author line as a pinned message; the pinned row uses
            // this prefix instead of showing its type separately.
            viewHolder.mLive_room_item_top_name.setText("[置顶消息] " + user.getName());
        }
        // Covers a null or non-numeric timestamp; the time view is then left with whatever text it
        // already had.
        try {
            LiveDataUtils.setFormatTime(viewHolder.mLive_room_item_top_time, Long.parseLong(data.getTimestamp()));
        } catch (Exception e) {

        }
        // Strips only these three exact tag spellings; any other markup stays in the text that is
        // shown.
        String content = data.getContent().replace("<p>", "").replace("</p>", "").replace("<br/>", "");
        // Key is position, which is always 0 here.
        viewHolder.mLive_room_item_top_contentTv.setText(content, mCollapsedStatus, position);

        final TopViewHolder holder = viewHolder;
        // Both listeners change the shared flag before updating the views, so later rebinds keep
        // the state the user chose.
        viewHolder.mLive_top_item_expand_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isExpandTop = true;
                expand(holder);
            }
        });
        viewHolder.mLive_top_item_collpse_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isExpandTop = false;
                collpse(holder);
            }
        });

        return convertView;
    }

    /**
     * Caches every child view lookup for a pinned row; it must run before the holder is read in
     * getTopView.
     */
    private void initView(TopViewHolder viewHolder, View convertView) {
        viewHolder.mLive_room_item_top_avatar = (RoundImageView) convertView.findViewById(R.id.live_room_item_top_avatar);
        viewHolder.mLive_room_item_top_layout = (RelativeLayout) convertView.findViewById(R.id.live_room_item_top_layout);
        viewHolder.mLive_room_item_top_name = (TextView) convertView.findViewById(R.id.live_room_item_top_name);
        viewHolder.mLive_room_item_top_time = (TextView) convertView.findViewById(R.id.live_room_item_top_time);
        viewHolder.mLive_room_item_top_contentTv = (ExpandableTextView) convertView.findViewById(R.id.live_room_item_top_contentTv);
        viewHolder.mExpandable_text = (TextView) convertView.findViewById(R.id.expandable_text);
        viewHolder.mExpand_collapse = (TextView) convertView.findViewById(R.id.expand_collapse);
        viewHolder.mLive_top_item_stick = (TextView) convertView.findViewById(R.id.live_top_item_stick);
        viewHolder.mLive_top_item_collpse_bg = (RelativeLayout) convertView.findViewById(R.id.live_top_item_collpse_bg);

        viewHolder.mLive_room_item_top_userType = (TextView) convertView.findViewById(R.id.live_room_item_top_userType);
        viewHolder.mLayout_bg = (LinearLayout) convertView.findViewById(R.id.layout_bg);
        viewHolder.mLive_top_item_expand_bg = (RelativeLayout) convertView.findViewById(R.id.live_top_item_expand_bg);
    }

    /**
     * Caches every child view lookup for a normal row.
     */
    private void initView(NormalViewHolder viewHolder, View convertView) {
        viewHolder.avatar = (RoundImageView) convertView.findViewById(R.id.live_room_item_user_avatar);
        viewHolder.userName = (TextView) convertView.findViewById(R.id.live_room_item_user_name);
        viewHolder.tvName = (TextView) convertView.findViewById(R.id.live_room_item_fromTv);
        viewHolder.tvTime = (TextView) convertView.findViewById(R.id.live_room_item_timeTv);
        viewHolder.tvTime2 = (TextView) convertView.findViewById(R.id.live_room_item_timeTv2);
        viewHolder.tvContent = (ExpandableTextView) convertView.findViewById(R.id.live_room_item_contentTv);
        viewHolder.praise = (TextView) convertView.findViewById(R.id.live_room_item_praise);
        viewHolder.comment = (ImageView) convertView.findViewById(R.id.live_room_item_comment);
        viewHolder.contentPic = (ImageView) convertView.findViewById(R.id.live_room_item_contentPic);
        viewHolder.referenceLayout = (LinearLayout) convertView.findViewById(R.id.live_room_item_reference);
        viewHolder.tvReferenceName = (TextView) convertView.findViewById(R.id.live_room_item_reference_fromTv);
        viewHolder.tvReferenceTime = (TextView) convertView.findViewById(R.id.live_room_item_reference_timeTv);
        viewHolder.tvReferenceContent = (ExpandableTextView) convertView.findViewById(R.id.live_room_item_reference_contentTv);
        viewHolder.referenceContentPic = (ImageView) convertView.findViewById(R.id.live_room_item_reference_contentPic);
    }


    /**
     * Binds one comment. Its normal-list index is position minus topCount; example: with a pinned
     * row, position 3 shows normal entry 2.
     */
    private View getNormalView(int position, View convertView, ViewGroup parent) {
        final NormalViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new NormalViewHolder();
            if (StyleManager.getInstance().isNightMode()) {
                convertView = inflater.inflate(R.layout.live_room_item_night, null);
            } else {
                convertView = inflater.inflate(R.layout.live_room_item, null);
            }
            initView(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            // Mirrors getTopView: a recycled pinned row is replaced with a newly inflated normal
            // row.
            Object tag = convertView.getTag();
            if (tag instanceof NormalViewHolder) {
                viewHolder = (NormalViewHolder) tag;
            } else {
                viewHolder = new NormalViewHolder();
                if (StyleManager.getInstance().isNightMode()) {
                    convertView = inflater.inflate(R.layout.live_room_item_night, null);
                } else {
                    convertView = inflater.inflate(R.layout.live_room_item, null);
                }
                initView(viewHolder, convertView);

            }

        }

        final NormalViewHolder holder = viewHolder;
        if (CheckUtils.isNoEmptyList(liveComment.getNormalList())) {
            // Example: with no pinned row, position 0 maps to index 0; with one pinned row,
            // position 1 maps to index 0.
            final CommentBlock data = liveComment.getNormalList().get(position - topCount);

            final CommentUser user = data.getUser();
            if (user != null) {
                ImageUtils.loadBitmapOnlyWifi(user.getAvatar(), viewHolder.avatar, isOnlyWifi, R.drawable.live_account_avatar);
                String userType = user.getUser_type();
                viewHolder.userName.setText(userType);
                viewHolder.tvName.setText(user.getName());
            }
            // Prefers timestamp and falls back to time when timestamp is empty; both time views
            // get the same value because the type check below decides which one is visible. A
            // parse failure leaves both as they were.
            try {
                if (CheckUtils.isNoEmptyStr(data.getTimestamp())) {
                    LiveDataUtils.setFormatTime(viewHolder.tvTime, Long.parseLong(data.getTimestamp()));
                    LiveDataUtils.setFormatTime(viewHolder.tvTime2, Long.parseLong(data.getTimestamp()));
                } else {
                    LiveDataUtils.setFormatTime(viewHolder.tvTime, Long.parseLong(data.getTime()));
                    LiveDataUtils.setFormatTime(viewHolder.tvTime2, Long.parseLong(data.getTime()));
                }
            } catch (Exception e) {

            }
            String content = data.getContent().replace("<p>", "").replace("</p>", "").replace("<br/>", "");
            // Collapse state is keyed by normal-list index, so it stays with the comment even when
            // the pinned row appears or disappears.
            viewHolder.tvContent.setText(content, mCollapsedStatus, position - topCount);

            // The last argument is false here and true for the quoted image below.
            LiveDataUtils.setImage(context, viewHolder.contentPic, data.getImage(), data.getImageRatio(), false);


            //是否是引用
            List<Comment> replys = data.getReply_comment();
            // Only the first reply is shown as a quote, even when the list holds several.
            if (CheckUtils.isNoEmptyList(replys)) {
                final Comment relComment = replys.get(0);
                if (relComment != null) {
                    viewHolder.referenceLayout.setVisibility(View.VISIBLE);

                    viewHolder.tvReferenceName.setText(relComment.getUser() != null ? relComment.getUser().getName() : "");

                    try {
                        LiveDataUtils.setFormatTime(viewHolder.tvReferenceTime, Long.parseLong(relComment.getTimestamp()));
                    } catch (Exception e) {

                    }
                    // Example of the quote key: normal index 2 gives (2 + 1) * 9000 = 27000; the
                    // +1 keeps index 0 away from key 0.
                    String contentReference = relComment.getContent().replace("<p>", "").replace("</p>", "").replace("<br/>", "");
                    // separate key range so quoted text keeps its own collapse state
                    viewHolder.tvReferenceContent.setText(contentReference, mCollapsedStatus, (position - topCount + 1) * 9000);


                    LiveDataUtils.setImage(context, viewHolder.referenceContentPic, relComment.getImage(), relComment.getImageRatio(), true);

                    // Opens a reply to the outer comment that references the quoted one; the
                    // quoted author's id and name fall back to empty strings when that author is
                    // null.
                    viewHolder.referenceLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            CommentUser relUser = relComment.getUser();
                            context.comment(data.getComment_id(), relComment.getComment_id(), relUser != null ? relUser.getUser_id() : "", relUser != null ? relUser.getUser_name() : "");
                        }
                    });

                    // Opens the original image when one is given, otherwise the displayed image;
                    // the same rule is used for the main picture.
                    holder.referenceContentPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CheckUtils.isEmptyStr(relComment.getOriginal_image())) {
                                DetailsDispatcher.jumpToBigImage(context, relComment.getImage());
                            } else {
                                DetailsDispatcher.jumpToBigImage(context, relComment.getOriginal_image());
                            }
                        }
                    });
                }
            } else {
                // Clearing the listener keeps a recycled view from opening a reply to the quote of
                // an earlier row.
                viewHolder.referenceLayout.setVisibility(View.GONE);
                viewHolder.referenceLayout.setOnClickListener(null);
            }

            if ("1".equals(type) || "2".equals(type)) {
                viewHolder.praise.setVisibility(View.GONE);
                viewHolder.comment.setVisibility(View.GONE);
                viewHolder.tvTime.setVisibility(View.VISIBLE);
                viewHolder.tvTime2.setVisibility(View.GONE);
            } else {
                viewHolder.praise.setVisibility(View.VISIBLE);
                viewHolder.comment.setVisibility(View.VISIBLE);
                viewHolder.tvTime.setVisibility(View.GONE);
                viewHolder.tvTime2.setVisibility(View.VISIBLE);

                // A count of "0" and an empty or null count both show no number.
                if ("0".equals(data.getLike_num()) || CheckUtils.isEmptyStr(data.getLike_num())) {
                    viewHolder.praise.setText("");
                } else {
                    viewHolder.praise.setText(data.getLike_num());
                }

                // Re-enabled on every bind, which also undoes the disable done by an earlier click
                // or success on this view.
                holder.praise.setEnabled(true);
                // The praised state comes from PraiseDataUtils, not from the row data, and is
                // stored in the view tag so the click handler reads the state of the row currently
                // bound.
                final boolean f = PraiseDataUtils.isPraise(data.getComment_id());
                if (f) {
                    viewHolder.praise.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.live_praise_display), null, null, null);
                    viewHolder.praise.setTextColor(resources.getColor(R.color.home_gray));
                } else {
                    viewHolder.praise.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.live_praise), null, null, null);
                    viewHolder.praise.setTextColor(resources.getColor(R.color.home_gray));
                }
                viewHolder.praise.setTag(f);

                // Clicking sends the opposite of the stored state to the activity and disables the
                // button until a callback arrives; a network-unavailable or failure callback
                // re-enables it without changing anything else.
                viewHolder.praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final boolean flag = (boolean) v.getTag();
                        holder.praise.setEnabled(false);
                        context.praise(data.getComment_id(), data.getLike_num(), !flag, new NetCallBack() {
                            @Override
                            public void onNetworkUnavailable(int requestCode) {
                                holder.praise.setEnabled(true);
                            }

                            @Override
                            public void onSuccess(int requestCode, Object resultObj, Result result) {
                                // Success swaps the icon and sets the praised colour to red_p; a
                                // rebind goes back to home_gray in both states.
                                if (!flag) {

                                    holder.praise.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.live_praise_display), null, null, null);
                                    holder.praise.setTextColor(resources.getColor(R.color.red_p));
                                } else {
                                    holder.praise.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.live_praise), null, null, null);
                                    holder.praise.setTextColor(resources.getColor(R.color.home_gray));
                                }


                                // Updates the row's own count. Example: "5" becomes "6" when
                                // praising and "4" when unpraising; an empty count becomes "1" or
                                // "0", and a non-numeric count is left as it is.
                                try {
                                    if (CheckUtils.isEmptyStr(data.getLike_num())) {
                                        data.setLike_num(flag ? "0" : "1");
                                    } else {
                                        int like_num = Integer.parseInt(data.getLike_num()) + (flag ? -1 : 1);
                                        data.setLike_num(like_num + "");
                                    }
                                } catch (Exception e) {

                                }
                                // Asks the list to rebind, and getNormalView then sets the enabled
                                // state and tag again from PraiseDataUtils; the two lines below
                                // only affect the holder until that rebind happens.
                                notifyDataSetChanged();
                                holder.praise.setTag(!flag);
                                holder.praise.setEnabled(false);
                            }

                            @Override
                            public void onFailure(int requestCode, Throwable t, Result result) {
                                holder.praise.setEnabled(true);
                            }
                        });
                    }
                });

                // The comment button and the whole row both open a reply to this comment itself,
                // so the comment id is passed twice.
                viewHolder.comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.comment(data.getComment_id(), data.getComment_id(), user != null ? user.getUser_id() : "", user != null ? user.getUser_name() : "");
                    }
                });

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.comment(data.getComment_id(), data.getComment_id(), user != null ? user.getUser_id() : "", user != null ? user.getUser_name() : "");

                    }
                });
            }
            // Set outside the type check, so the main picture opens the big-image screen for every
            // type.
            holder.contentPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckUtils.isEmptyStr(data.getOriginal_image())) {
                        DetailsDispatcher.jumpToBigImage(context, data.getImage());
                    } else {
                        DetailsDispatcher.jumpToBigImage(context, data.getOriginal_image());
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Uses topCount from the last getCount call: when it is 1, position 0 is the pinned row and
     * every later position is a normal row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (topCount == 1) {//如果有置顶信息
            if (position == 0) {
                return getTopView(position, convertView, parent);
            } else {
                return getNormalView(position, convertView, parent);

            }
        } else {
            return getNormalView(position, convertView, parent);
        }
    }

    /**
     * Empties both lists in place without notifying, so the list only redraws once the caller or a
     * later add calls notifyDataSetChanged.
     */
    public void cleanList() {
        if (liveComment != null) {
            if (liveComment.getTopList() != null) {
                liveComment.getTopList().clear();
            }
            if (liveComment.getNormalList() != null) {
                liveComment.getNormalList().clear();
            }
        }
    }

    /**
     * Returns the adapter's own LiveComment, so changes made through it show up in the rows after
     * the next notify.
     */
    public LiveComment getList() {
        return liveComment;
    }

    /**
     * Returns the id of the last normal entry, or "" when the list is empty or that id is null.
     */
    public String getMaxId() {
        String maxId = "";
        if (CheckUtils.isNoEmptyList(liveComment.getNormalList())) {
            // getCount also refreshes the cached counts; count minus topCount minus 1 is
            // normalCount - 1, the last index. Example: 1 pinned and 20 normal gives 21 - 1 - 1 =
            // 19.
            CommentBlock data = liveComment.getNormalList().get(getCount() - topCount - 1);
            if (data != null) {
                maxId = data.getComment_id();
            }
        }
        if (maxId == null) {
            maxId = "";
        }
        return maxId;
    }

    /**
     * Returns the id of the first normal entry, which addNewList keeps as the newest, or "" when
     * the list is empty or that id is null.
     */
    public String getSinceId() {
        String sinceId = "";
        String content = "";
        if (CheckUtils.isNoEmptyList(liveComment.getNormalList())) {
            CommentBlock data = liveComment.getNormalList().get(0);
            if (data != null) {
                sinceId = data.getComment_id();
                content = data.getContent();
            }
        }
        if (sinceId == null) {
            sinceId = "";
        } else {
            MLog.i("getSinceId() sinceId=" + sinceId);
            MLog.i("getSinceId() content=" + content);
        }
        return sinceId;
    }

    /**
     * Puts a batch of newer comments in front of the existing ones, keeping the batch's own order;
     * a null or empty batch does nothing and triggers no notify.
     */
    public void addNewList(ArrayList<CommentBlock> newList) {
        if (!CheckUtils.isEmptyList(newList)) {
            // convertData removes pinned entries from newList itself, so the caller's list is
            // changed as well.
            LiveComment data = convertData(newList);
            if (CheckUtils.isNoEmptyList(data.getNormalList())) {
                liveComment.getNormalList().addAll(0, data.getNormalList());
                // Records the new head id through LiveDataUtils, and only when normal entries were
                // actually added.
                LiveDataUtils.setSinceId(liveComment.getNormalList().get(0).getComment_id());
            }
            // Pinned entries replace the current pinned list rather than joining it; a batch with
            // no pinned entries keeps the old one.
            if (CheckUtils.isNoEmptyList(data.getTopList())) {
                liveComment.setTopList(data.getTopList());
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Replaces the pinned list with an empty one and notifies, so the next getCount sets topCount
     * to 0 and position 0 becomes a normal row.
     */
    public void cleanTopList() {
        if (liveComment != null) {
            liveComment.setTopList(new ArrayList<CommentBlock>());
        }
        notifyDataSetChanged();
    }

    /**
     * Adds an older page after the existing comments; its pinned entries replace the pinned list
     * just as in addNewList.
     */
    public void addMoreList(ArrayList<CommentBlock> moreList) {
        if (!CheckUtils.isEmptyList(moreList)) {
            LiveComment data = convertData(moreList);
            if (CheckUtils.isNoEmptyList(data.getNormalList())) {
                liveComment.getNormalList().addAll(data.getNormalList());
            }
            if (CheckUtils.isNoEmptyList(data.getTopList())) {
                liveComment.setTopList(data.getTopList());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Splits a batch in one pass: entries whose istop() is true go to a new top list and are
     * removed from the input, and the same input list, now holding only normal entries in their
     * original order, becomes the normal list.
     */
    private LiveComment convertData(ArrayList<CommentBlock> list) {
        LiveComment tempLiveComment = new LiveComment();
        ArrayList<CommentBlock> top = new ArrayList<>();
        // An explicit Iterator is used because removing through it is the only way to delete while
        // looping without ConcurrentModificationException.
        Iterator<CommentBlock> it = list.iterator();
        while (it.hasNext()) {
            CommentBlock temp = it.next();
            if (temp.istop()) {
                top.add(temp);
                it.remove();
            }
        }

        tempLiveComment.setTopList(top);
        tempLiveComment.setNormalList(list);
        return tempLiveComment;
    }

    /**
     * Child views of a pinned row, stored as the root view's tag by getTopView on first inflation.
     */
    static class TopViewHolder {
        RoundImageView mLive_room_item_top_avatar;
        RelativeLayout mLive_room_item_top_layout;
        TextView mLive_room_item_top_name;
        TextView mLive_room_item_top_userType;
        TextView mLive_room_item_top_time;
        ExpandableTextView mLive_room_item_top_contentTv;
        TextView mExpandable_text;
        TextView mExpand_collapse;
        TextView mLive_top_item_stick;
        RelativeLayout mLive_top_item_collpse_bg;
        ImageView mLive_top_item_arrow;
        LinearLayout mLayout_bg;
        RelativeLayout mLive_top_item_expand_bg;
    }

    /**
     * Child views of a normal row; getView tells the row kinds apart on reuse by checking for this
     * type.
     */
    static class NormalViewHolder {
        RoundImageView avatar;
        ImageView contentPic;
        TextView tvName;
        TextView userName;
        TextView tvTime;
        TextView tvTime2;
        ExpandableTextView tvContent;
        LinearLayout referenceLayout;
        TextView tvReferenceName;
        TextView tvReferenceTime;
        ExpandableTextView tvReferenceContent;
        ImageView referenceContentPic;

        TextView praise;
        ImageView comment;
    }

    /**
     * Same fields as NormalViewHolder; neither getTopView nor getNormalView uses this type as a
     * tag, so a view carrying it would be inflated again.
     */
    static class ViewHolder {
        RoundImageView avatar;
        ImageView contentPic;
        TextView tvName;
        TextView userName;
        TextView tvTime;
        TextView tvTime2;
        ExpandableTextView tvContent;
        LinearLayout referenceLayout;
        TextView tvReferenceName;
        TextView tvReferenceTime;
        ExpandableTextView tvReferenceContent;
        ImageView referenceContentPic;

        TextView praise;
        ImageView comment;
    }


}

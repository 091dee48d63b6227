/*
 * Adapts two lists of live-room comment blocks, a "hottest" list and a "newest" list, into an
 * expandable list with up to two titled groups. getGroupCount decides how many groups are shown
 * and sets the flags and titles that getChildrenCount, getChild, getGroup and the view methods
 * read afterwards, so it must run before any of them. Each child row shows the poster, cleaned
 * text, an image, the first reply and praise and comment buttons, and forwards clicks to the
 * hosting LiveRoomActivity. The setters hand list changes to the ExpandCallBack, and the id
 * getters read the newest list's ends for paging.
 */
package com.solrenia.views.adapter;

import android.content.res.Resources;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenia.entry.Comment;
import com.solrenia.entry.CommentBlock;
import com.solrenia.entry.CommentUser;
import com.solrenia.entry.Result;
import com.solrenia.http.NetCallBack;
import com.solrenia.manager.SettingManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.live.LiveDataUtils;
import com.solrenia.manager.praise.PraiseDataUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;
import com.solrenia.views.listener.DetailsDispatcher;
import com.solrenia.views.ui.LiveRoomActivity;
import com.solrenia.views.widget.ExpandableTextView;
import com.solrenia.views.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Group 0 is the hot list only while hotFlag is set; otherwise every group index resolves to the
 * chat list.
 */
public class LiveInterviewAdapter extends BaseExpandableListAdapter {

    /**检测当前模式**/
    private boolean isNightMode;
    /**
     * Read once in the constructor and passed to avatar loading, so a later settings change does
     * not reach this adapter.
     */
    private boolean isOnlyWifi;
    /**
     * Set by getGroupCount: chatFlag needs at least five chat blocks, hotFlag at least one hot
     * block.
     */
    private boolean chatFlag;
    private boolean hotFlag;
    /**
     * The initial value is replaced on every getGroupCount call, and getGroup and getGroupView
     * index into whatever that call left.
     */
    private String[] groupTitles = new String[] {"最热提问","最新提问"};
    /**
     * Both lists start empty and are replaced by reference in the setters, so the caller's list
     * becomes the adapter's backing list.
     */
    private List<CommentBlock> hotList;
    private List<CommentBlock> chatList;
    private LayoutInflater inflater;
    //android SparseBooleanArray存储boolean类型的键值对,内部使用两个数组实现
    SparseBooleanArray mCollapsedStatus;
    private LiveRoomActivity context;
    private Resources resources;
    /**
     * Dereferenced without a null check in setHotList and setChatList, so setCallBack must be
     * called before any non-empty list is set.
     */
    private ExpandCallBack callBack;

    /**
     * Receives the group count after a list is replaced, for example so the caller can expand each
     * group.
     */
    public static interface ExpandCallBack{
        void expand(int count);
    }

    public LiveInterviewAdapter(LiveRoomActivity context) {
        this.context = context;
        hotList = new ArrayList<>();
        chatList = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
        /***保存ExpandableTextView的ExpanadbleText的状态值**/
        mCollapsedStatus = new SparseBooleanArray();
        // Night mode is fixed here for group headers, while child rows read StyleManager at
        // inflate time instead.
        isOnlyWifi = SettingManager.getWifiDownloadImage(context);
		isNightMode = SettingManager.getNightMode(context);
    }

    @Override
    public int getGroupCount() {
        int count = 0;
        // Example: 3 chat blocks and 2 hot blocks gives chatFlag false and hotFlag true, which
        // falls to the final branch and shows no group at all.
        chatFlag = CheckUtils.isNoEmptyList(chatList) && chatList.size() >= 5;
        hotFlag = CheckUtils.isNoEmptyList(hotList) && hotList.size() >= 1;
        // A hot list alone is never shown; it is only displayed alongside at least five chat
        // blocks.
        if (!chatFlag && !hotFlag){
            groupTitles = new String[0];
        }else if (chatFlag && !hotFlag){
            // With no hot group the single group sits at index 0 and is the newest list, which is
            // why readers test hotFlag and not just the index.
            groupTitles = new String[] {"最新提问"};
            count = 1;
        }else if (chatFlag && hotFlag){
            groupTitles = new String[] {"最热提问","最新提问"};
            count = 2;
        }else {
            groupTitles = new String[0];
        }
        return count;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: with both groups shown, group 0 counts hot blocks and group 1 counts chat
        // blocks; with one group, group 0 counts chat blocks.
        return groupPosition == 0 && hotFlag?hotList.size():chatList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles[groupPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, which is what hasStableIds reports as stable.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        InterViewholder holder;
        // Header colors are applied only when a header view is first inflated; recycled headers
        // keep the colors they were created with.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.live_interview_title,null);
            holder = new InterViewholder();
            holder.title = (TextView) convertView.findViewById(R.id.interview_hot_title);
            holder.line = (ImageView) convertView.findViewById(R.id.interview_hot_p_line);

            if(isNightMode){
				holder.title.setTextColor(resources.getColor(R.color.night_red_p));
				holder.line.setBackgroundColor(resources.getColor(R.color.night_red_p));
			}else{
				holder.title.setTextColor(context.getResources().getColor(R.color.red_p));
				holder.line.setBackgroundColor(context.getResources().getColor(R.color.red_p));
			}

            convertView.setTag(holder);
        }else{
            holder = (InterViewholder) convertView.getTag();
        }
        // Assumes groupPosition is within the titles set by the latest getGroupCount.
        holder.title.setText(groupTitles[groupPosition]);

        return convertView;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupPosition == 0 && hotFlag?hotList.get(childPosition):chatList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Reuses the row holder type of LiveRoomAdapter so this list shares the live room item
        // layouts.
        LiveRoomAdapter.ViewHolder viewHolder;
        if (convertView == null){
            viewHolder = new LiveRoomAdapter.ViewHolder();
            // The night or day layout is chosen only on inflate, so a recycled row keeps the
            // layout it was first built with.
            if (StyleManager.getInstance().isNightMode()) {
                convertView = inflater.inflate(R.layout.live_room_item_night, null);
            } else {
                convertView = inflater.inflate(R.layout.live_room_item, null);
            }
            viewHolder.avatar = (RoundImageView) convertView.findViewById(R.id.live_room_item_user_avatar);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.live_room_item_user_name);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.live_room_item_fromTv);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.live_room_item_timeTv);
            viewHolder.tvTime2 = (TextView) convertView.findViewById(R.id.live_room_item_timeTv2);
            viewHolder.tvContent = (ExpandableTextView) convertView.findViewById(R.id.live_room_item_contentTv);

            // 点赞按钮
            viewHolder.praise = (TextView) convertView.findViewById(R.id.live_room_item_praise);
            // 评论按钮
            viewHolder.comment = (ImageView) convertView.findViewById(R.id.live_room_item_comment);
            viewHolder.contentPic = (ImageView) convertView.findViewById(R.id.live_room_item_contentPic);
            viewHolder.referenceLayout = (LinearLayout) convertView.findViewById(R.id.live_room_item_reference);
            viewHolder.tvReferenceName = (TextView) convertView.findViewById(R.id.live_room_item_reference_fromTv);
            viewHolder.tvReferenceTime = (TextView) convertView.findViewById(R.id.live_room_item_reference_timeTv);
            viewHolder.tvReferenceContent = (ExpandableTextView) convertView.findViewById(R.id.live_room_item_reference_contentTv);
            viewHolder.referenceContentPic = (ImageView) convertView.findViewById(R.id.live_room_item_reference_contentPic);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (LiveRoomAdapter.ViewHolder) convertView.getTag();
        }

        final LiveRoomAdapter.ViewHolder holder = viewHolder;
        // Same group-to-list rule as getChildrenCount, so the row's data matches the count the
        // list view was given.
        List<CommentBlock> list = groupPosition == 0 && hotFlag?hotList:chatList;
        if (CheckUtils.isNoEmptyList(list)){
            final CommentBlock data = list.get(childPosition);
            final CommentUser user = data.getUser();
            if (user != null) {
                //根据结果设置头像
                ImageUtils.loadBitmapOnlyWifi(user.getAvatar(), viewHolder.avatar,
                        isOnlyWifi, R.drawable.live_account_avatar);
                //根据结果设置用户名字
                String userType = user.getUser_type();

                viewHolder.userName.setText(userType);
                viewHolder.tvName.setText(user.getName());
            }

            // Only these three HTML tags are stripped; any other markup in the content stays in
            // the displayed text.
            String content = data.getContent().replace("<p>","")
                    .replace("</p>", "").replace("<br/>", "");

            // Key for the collapsed state; example: group 1, child 2 gives 3, and its reference
            // text below uses (3 + 1) * 9000 = 36000.
            int p = groupPosition + childPosition;
            viewHolder.tvContent.setText(content, mCollapsedStatus, p);

            LiveDataUtils.setImage(context, viewHolder.contentPic,
                    data.getImage(), data.getImageRatio(), false);

            List<Comment> replys = data.getReply_comment();
            if (CheckUtils.isNoEmptyList(replys)){
                // Only the first reply is shown as the quoted reference.
                final Comment relComment = replys.get(0);
                if (relComment != null){
                    viewHolder.referenceLayout.setVisibility(View.VISIBLE);
                    viewHolder.tvReferenceName.setText(relComment.getUser() != null ? relComment.getUser().getName() : "");

                    String contentReference = relComment.getContent()
                            .replace("<p>", "").replace("</p>", "")
                            .replace("<br/>", "");
                    viewHolder.tvReferenceContent.setText(contentReference
                            ,mCollapsedStatus, (p + 1)*9000);

                    LiveDataUtils.setImage(context, viewHolder.referenceContentPic,
                            relComment.getImage(), relComment.getImageRatio(), true);

                    // Tapping the quote replies to that reply, sending the parent block id, the
                    // reply id and the reply author or empty strings when the author is null.
                    viewHolder.referenceLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommentUser relUser = relComment.getUser();
                            context.comment(data.getComment_id(),relComment.getComment_id(),
                                    relUser != null ? relUser.getUser_id() : "", relUser != null ? relUser.getUser_name() : "");
                        }
                    });
                    holder.referenceContentPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Prefers the original image for the full-size view and falls back to
                            // the displayed image when no original is set.
                            if (CheckUtils.isEmptyStr(relComment.getOriginal_image())){
                                DetailsDispatcher.jumpToBigImage(context,relComment.getImage());
                            }else {
                                DetailsDispatcher.jumpToBigImage(context, relComment.getOriginal_image());
                            }
                        }
                    });
                }
            }else {
                // Hides the quote and drops its listener so a recycled row does not keep the
                // previous block's reference.
                viewHolder.referenceLayout.setVisibility(View.GONE);
                viewHolder.referenceLayout.setOnClickListener(null);
            }

            viewHolder.praise.setVisibility(View.VISIBLE);
            viewHolder.comment.setVisibility(View.VISIBLE);

            // The count is shown as the raw like_num string from the data.
            viewHolder.praise.setText(data.getLike_num());
            holder.praise.setEnabled(true);
            final boolean f = PraiseDataUtils.isPraise(data.getComment_id());
            if (f) {
                viewHolder.praise.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.live_praise_display), null, null, null);
                viewHolder.praise.setTextColor(resources.getColor(R.color.red_p));
            } else {
                viewHolder.praise.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.live_praise), null, null, null);
                viewHolder.praise.setTextColor(resources.getColor(R.color.home_gray));
            }
            // The tag carries the current praised state into the click handler, which reads it at
            // click time rather than capturing f.
            viewHolder.praise.setTag(f);

            viewHolder.praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is disabled until the request ends, so repeated taps do not send
                    // duplicate praise toggles.
                    final boolean flag = (Boolean) v.getTag();
                    //禁用这个按钮
                    holder.praise.setEnabled(false);
                    // Asks for the opposite of the current state: !flag is true to praise and
                    // false to remove the praise.
                    context.praise(data.getComment_id(), data.getLike_num(), !flag, new NetCallBack() {

                        @Override
                        public void onSuccess(int tag, Object object, Result r) {

                            // flag false means this request praised the comment, so the
                            // highlighted icon and red text are applied.
                            if (!flag) {
                                holder.praise.setCompoundDrawablesWithIntrinsicBounds(resources
                                        .getDrawable(R.drawable.live_praise_display), null, null, null);
                                holder.praise.setTextColor(resources.getColor(R.color.red_p));
                                StatisticUtils.setClickDb("INTERVIEW_HOT_PRAISE_BTN");
                            } else {
                                holder.praise.setCompoundDrawablesWithIntrinsicBounds(resources
                                        .getDrawable(R.drawable.live_praise), null, null, null);
                                holder.praise.setTextColor(resources.getColor(R.color.home_gray));
                            }
                            // 自增或自减，更新数据
                            try {
                                // Example: like_num "12" with flag false parses to 12 and becomes
                                // "13"; with flag true it becomes "11".
                                String praiseStr = "0";
                                if (!CheckUtils.isEmptyStr(data.getLike_num())) {
                                    praiseStr = data.getLike_num();
                                }
                                int praiseCount = Integer.parseInt(praiseStr);
                                // An empty count is always set to "1", whichever way the toggle
                                // went.
                                if (CheckUtils.isEmptyStr(data.getLike_num())) {
                                    praiseCount = praiseCount + 1;
                                    data.setLike_num("1");
                                } else {
                                    praiseCount = flag ? praiseCount - 1 : praiseCount + 1;
                                    data.setLike_num(praiseCount + "");
                                }
                            } catch (Exception e) {
                            }
                            // Redraws rows from the updated data; a rebind runs getChildView
                            // again, which re-enables the button and resets the tag from
                            // PraiseDataUtils.
                            notifyDataSetChanged();
                            // 取反
                            holder.praise.setTag(!flag);
                            holder.praise.setEnabled(false);

                        }

                        // Both failure paths only re-enable the button; icon, tag and count stay
                        // as they were.
                        @Override
                        public void onNetworkUnavailable(int tag) {
                            // 恢复可以点击
                            holder.praise.setEnabled(true);
                        }

                        @Override
                        public void onFailure(int tag, Throwable t, Result r) {
                            // 恢复可以点击
                            holder.praise.setEnabled(true);

                        }
                    });
                }
            });
            //评论按钮事件
            viewHolder.comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Commenting on the block itself passes its own id for both the parent and the
                    // target comment.
                    context.comment(data.getComment_id(), data.getComment_id(),
                            user != null ? user.getUser_id() : "", user != null ? user.getUser_name() : "");
                    StatisticUtils.setClickDb("INTERVIEW_HOT_REPLY_BTN");
                }
            });
            //条目点击回复
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.comment(data.getComment_id(), data.getComment_id(),
                            user != null ? user.getUser_id() : "", user != null ? user.getUser_name() : "");

                }
            });

            // Same original-first rule as the reference image, applied to the block's own picture.
            holder.contentPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckUtils.isEmptyStr(data.getOriginal_image())){
                        DetailsDispatcher.jumpToBigImage(context,data.getImage());
                    }else {
                        DetailsDispatcher.jumpToBigImage(context, data.getOriginal_image());
                    }
                }
            });
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // True because ids are positions, which only stay stable while the lists are not
        // reordered.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Empty or null lists are ignored, so the current hot list cannot be cleared through this
     * setter.
     */
    public void setHotList(List<CommentBlock> hotList) {

        if (CheckUtils.isNoEmptyList(hotList)){
            this.hotList = hotList;
            notifyDataSetChanged();
            // getGroupCount is called here to recompute flags and titles and report the new number
            // of groups.
            callBack.expand(getGroupCount());
        }
    }
    /**
     * Same rule as setHotList: a non-empty list replaces chatList and the caller gets the new
     * group count.
     */
    public void setChatList(List<CommentBlock> chatList){
        if (CheckUtils.isNoEmptyList(chatList)){
            this.chatList = chatList;
            notifyDataSetChanged();
            callBack.expand(getGroupCount());
        }
    }

    public List<CommentBlock> getHotList() {
        return hotList;
    }

    public List<CommentBlock> getChatList() {
        return chatList;
    }

    /**
     * Appends to the current chat list in place and does not call the expand callback.
     */
    public void addMoreList(List<CommentBlock> moreList){
        if (!CheckUtils.isEmptyList(moreList)){
            chatList.addAll(moreList);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the id of the first chat block, or an empty string when the list is empty, the block
     * is null or its id is null.
     */
    public String getSinceId(){
        String sinceId = "";
        if (CheckUtils.isNoEmptyList(chatList)){
            CommentBlock cb = chatList.get(0);
            if (cb != null){
                sinceId = chatList.get(0).getComment_id();
            }
        }
        return sinceId == null?"":sinceId;
    }
    /**
     * Returns the id of the last chat block, with the same empty-string fallbacks as getSinceId.
     */
    public String getMaxId(){
        String maxId = "";
        if (CheckUtils.isNoEmptyList(chatList)){
            // Group 2 is never 0, so getChildrenCount returns chatList.size() and c - 1 is the
            // last index.
            int c = getChildrenCount(2);
            CommentBlock cb = chatList.get(c-1);
            if (cb != null){
                maxId = chatList.get(c-1).getComment_id();
            }
        }
        return maxId == null?"":maxId;
    }

    public void setCallBack(ExpandCallBack callBack) {
        this.callBack = callBack;
    }
    public ExpandCallBack getCallBack(){
        return callBack;
    }

    /**
     * Caches the header title and the line under it so recycled header views skip findViewById.
     */
    public static class InterViewholder{
        TextView title;
        ImageView line;
    }
}

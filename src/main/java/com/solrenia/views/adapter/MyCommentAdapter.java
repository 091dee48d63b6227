/*
 * Backs the list in MyCommentActivity that shows the user's own comments, each with text, time,
 * like and reply counts, a reply notice and the commented article's title. In normal mode, tapping
 * the comment opens MyCommentDetailActivity and tapping the title jumps to the article. In edit
 * mode those clicks are removed, and a checkbox per row adds or removes its comment id in
 * deleteItems. Checkbox changes push the selection count, select-all state and delete button state
 * back into the activity through its getters. The activity switches modes with inEditMode or
 * inNormalMode, both of which clear the selection, and reads the chosen ids through
 * getDeleteItems.
 */
package com.solrenia.views.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.entry.MyComment;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.usercenter.UserCenterManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.utils.TimeUtils;
import com.solrenia.views.R;
import com.solrenia.views.listener.DetailsDispatcher;
import com.solrenia.views.ui.MyCommentActivity;
import com.solrenia.views.ui.MyCommentDetailActivity;
import com.solrenia.views.widget.ExpandableTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class MyCommentAdapter extends BaseAdapter {

    /**
     * Held as the concrete activity because rows call its getters and showTvRight; the constructor
     * casts the context, so any other Context type fails there.
     */
    private MyCommentActivity ctx;
    private LayoutInflater mInflater;
    private List<MyComment> list;
    /**
     * Controls only the first row's top divider.
     */
    private boolean isEnableFisrtDivider = true;
    /**
     * 删除的条目
     */
    private HashSet<String> deleteItems = new HashSet<String>();
    /**
     * 是否是编辑模式
     */
    private boolean isEditMode = false;
    /**
     * 是否是夜间模式
     */
    private boolean isNightMode;

    /**
     * 展开评论的 状态集合
     */
    SparseBooleanArray mCollapsedStatus;

    public MyCommentAdapter(Context context) {
        ctx = (MyCommentActivity) context;
        list = new ArrayList<MyComment>();
        mInflater = LayoutInflater.from(context);
        mCollapsedStatus = new SparseBooleanArray();
        // Read once, so the layout variant inflated for rows is fixed for this adapter's lifetime,
        // while the colours in getView re-read the style on each bind.
        isNightMode = StyleManager.getInstance().isNightMode();
    }

    /**
     * An empty or null list is ignored and the previous rows stay. A non-empty one replaces the
     * list, redraws and calls showTvRight on the activity.
     */
    public void setData(List<MyComment> myCommentData) {
        if (CheckUtils.isNoEmptyList(myCommentData)) {
            list = myCommentData;
            MyCommentAdapter.this.notifyDataSetChanged();
            ctx.showTvRight();
        }
    }

    /**
     * 是否加入列表第一条分割线
     *
     * @param isEnable true:是，否则否
     */
    public void setEnableFisrtDivider(boolean isEnable) {
        isEnableFisrtDivider = isEnable;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            if (isNightMode) {
                convertView = mInflater.inflate(R.layout.item_mycomment_night, null);
            } else {
                convertView = mInflater.inflate(R.layout.item_mycomment, null);
            }
            holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_love = (TextView) convertView.findViewById(R.id.tv_mycomments_love);
            holder.tv_commentcount = (TextView) convertView.findViewById(R.id.tv_mycomments_count);
            holder.cb_delete = (CheckBox) convertView.findViewById(R.id.cb_delete);
            holder.tv_newsTitle = (TextView) convertView.findViewById(R.id.tv_newsTitle);
            holder.divide1 = convertView.findViewById(R.id.divide1);
            holder.tv_replynotice = (TextView) convertView.findViewById(R.id.tv_replynotice);
            holder.tv_myComment = (ExpandableTextView) convertView.findViewById(R.id.expand_text_view);
            holder.rl_comment = (RelativeLayout) convertView.findViewById(R.id.rl_comment);
            holder.rl_newstitle = (RelativeLayout) convertView.findViewById(R.id.rl_newstitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 设置主题相关属性
        if (StyleManager.getInstance().isNightMode()) {
            holder.tv_username.setTextColor(App.getInstance()
                    .getResources().getColor(R.color.night_item_ask_blue_color));
            holder.tv_date.setTextColor(App.getInstance()
                    .getResources().getColor(R.color.comment_date_night));
            holder.tv_love.setTextColor(App.getInstance()
                    .getResources().getColor(R.color.comment_love_count_night));
            holder.tv_commentcount.setTextColor(App.getInstance()
                    .getResources().getColor(R.color.comment_love_count_night));
            holder.cb_delete.setTextColor(App.getInstance().getResources().getColor(R.color.night_item_ask_blue_color));
            holder.tv_newsTitle.setTextColor(App.getInstance().getResources().getColor(R.color.comment_parent_content_night));
            convertView.setBackgroundColor(App.getInstance().getResources().getColor(R.color.night_item_bg_color));
            holder.rl_newstitle.setBackgroundColor(App.getInstance().getResources().getColor(R.color.night_item_bg_color));
            holder.tv_replynotice.setTextColor(App.getInstance().getResources().getColor(R.color.comment_replynotice_night));
        } else {
            holder.tv_username.setTextColor(App.getInstance()
                    .getResources().getColor(R.color.ask_tab_text_color));
            holder.tv_date.setTextColor(App.getInstance()
                    .getResources().getColor(R.color.comment_parent_name_color));
            holder.tv_love.setTextColor(App.getInstance()
                    .getResources().getColor(R.color.comment_parent_name_color));
        }
        if (isEditMode) {
            holder.cb_delete.setVisibility(View.VISIBLE);
        } else {
            holder.cb_delete.setVisibility(View.GONE);
        }

        // Only row 0 consults isEnableFisrtDivider.
        if (position == 0) {
            if (isEnableFisrtDivider) {
                holder.divide1.setVisibility(View.VISIBLE);
            } else {
                holder.divide1.setVisibility(View.GONE);
            }
        }

        final MyComment comment = list.get(position);
        final String commentId = comment.getComment_id();
        String content = comment.getContent();
        holder.tv_myComment.setText(content, mCollapsedStatus, position);

        // In edit mode the listener is cleared, so tapping a row does not navigate while the user
        // is selecting.
        if (isEditMode) {
            holder.rl_comment.setOnClickListener(null);
        } else {
            holder.rl_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the new-reply flag on the model first; the notice hides the next time
                    // the row is bound, for example after changeReplyState.
                    comment.setHasNewReply(false);

                    // Navigation needs a non-empty comment id. The detail screen is started for a
                    // result with request code 520, which the activity's result handling has to
                    // match to recognise it.
                    if (CheckUtils.isNoEmptyStr(commentId)) {
                        Intent intent = new Intent(ctx,
                                MyCommentDetailActivity.class);
                        intent.putExtra("comment_id", commentId);
                        intent.putExtra("articleid", comment.getNews_id());
                        intent.putExtra("tagid", comment.getNews_taget_id());
                        intent.putExtra("article_type", comment.getType());
                        intent.putExtra("news_title", comment.getNews_title());
                        ctx.startActivityForResult(intent, 520);
                        ctx.overridePendingTransition(R.anim.common_in_from_right,
                                R.anim.common_out_to_left);
                        // 统计
                        StatisticUtils.setClickDb("MY_COMMENT_ENTET_COMMENT");
                    }

                }
            });
        }

        // 发表评论的时间
        try {
            // Times shorter than 13 digits are taken as seconds and scaled to milliseconds, so
            // "1500000000" (10 digits) becomes 1500000000000. A non-numeric time throws, the
            // exception is ignored, and the date text is left unchanged.
            long timelong = Long.parseLong(comment.getTime());
            if (Long.toString(timelong).length() < 13) {
                timelong = 1000 * timelong;
                holder.tv_date.setText(TimeUtils.formatCommentTime(timelong));
            } else {
                holder.tv_date.setText(TimeUtils.formatCommentTime(timelong));
            }
        } catch (Exception e) {
        }

        // 点赞数
        String love = comment.getZan_num();
        // 评论数
        String count = comment.getReply_num();

        // An empty or "0" count hides its label instead of showing a zero; a like count of "12"
        // shows as 12 followed by the like suffix.
        if (CheckUtils.isNoEmptyStr(love) && !"0".equals(love)) {
            holder.tv_love.setText(love + "赞");
            holder.tv_love.setVisibility(View.VISIBLE);
        } else {
            holder.tv_love.setVisibility(View.GONE);
        }
        if (CheckUtils.isNoEmptyStr(count) && !"0".equals(count)) {
            holder.tv_commentcount.setText(count + "评");
            holder.tv_commentcount.setVisibility(View.VISIBLE);
        } else {
            holder.tv_commentcount.setVisibility(View.GONE);
        }

        if (comment.isHasNewReply()) {
            holder.tv_replynotice.setText(R.string.my_comment_replynotice);
            holder.tv_replynotice.setVisibility(View.VISIBLE);
        } else {
            holder.tv_replynotice.setVisibility(View.GONE);
        }

        holder.tv_newsTitle.setText("原文：" + comment.getNews_title());

        // Every row shows the name UserCenterManager returns, or a fixed fallback label when it is
        // empty.
        String username = UserCenterManager.getUserName(ctx);

        if (CheckUtils.isNoEmptyStr(username)) {
            holder.tv_username.setText(username);
        } else {
            holder.tv_username.setText("网友");
        }

        if (isEditMode) {
            holder.rl_newstitle.setOnClickListener(null);
        } else {
            holder.rl_newstitle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The item is fetched from list at tap time, not captured when the row was
                    // bound.
                    onClickItem(list.get(position));
                }
            });
        }

        if (position < getCount()) {
            // The listener is detached before the checked state is restored from deleteItems.
            // Otherwise setChecked would fire the listener left on this recycled checkbox by its
            // previous row and add or remove that row's id.
            holder.cb_delete.setOnCheckedChangeListener(null);
            if (deleteItems.contains(commentId)) {
                holder.cb_delete.setChecked(true);
            } else {
                holder.cb_delete.setChecked(false);
            }
            holder.cb_delete
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            if (isChecked) {
                                addDeteleItem(commentId);
                                // When the selection size reaches the row count, the activity's
                                // select-all box is ticked. With three rows, ticking the third
                                // after the other two makes the size 3 and ticks it; unticking any
                                // row clears select-all.
                                if (deleteItems.size() == MyCommentAdapter.this.getCount()) {
                                    ctx.getCb_selectall().setChecked(true);
                                }
                            } else {
                                removeDeleteItem(commentId);
                                ctx.getCb_selectall()
                                        .setChecked(false);
                            }

                            // The delete button is enabled only while at least one id is selected,
                            // and the counter shows the size in parentheses, such as (2).
                            if (deleteItems.size() == 0) {
                                ctx.getRl_delete().setEnabled(false);
                            } else {
                                ctx.getRl_delete().setEnabled(true);
                            }
                            ctx.getTv_delete_number().setText(
                                    "(" + deleteItems.size() + ")");
                        }
                    });
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_username;
        TextView tv_date;
        TextView tv_love;
        TextView tv_commentcount;
        CheckBox cb_delete;
        TextView tv_newsTitle;
        View divide1;
        TextView tv_replynotice;
        ExpandableTextView tv_myComment;
        RelativeLayout rl_comment;
        RelativeLayout rl_newstitle;
    }

    /**
     * Builds the extra parameters for the article jump: the news id, the source tag my_comment
     * and, for the government type, a gov_detail entry. It hands them with the tag id, link, type
     * and title to DetailsDispatcher.doJump and plays the slide-in transition.
     */
    private void onClickItem(MyComment comment) {
        HashMap<String, String> extension = new HashMap<String, String>();
        extension.put("id", comment.getNews_id());
        extension.put("intent_name", "my_comment");
        String newsType = comment.getType();

        if ("government".equals(newsType)) {
            extension.put("gov_detail", "gov_detail");
        }
        String news_link = comment.getNews_link();
        String tagId = comment.getNews_taget_id();

        DetailsDispatcher.doJump(ctx, tagId, news_link,
                newsType, comment.getNews_title(),
                extension);
        ctx.overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
        // 统计
        StatisticUtils.setClickDb("MY_COMMENT_ENTET_CONTENT");

    }

    /**
     * 进入正常模式
     */
    public void inNormalMode() {
        // Leaving edit mode drops the selection so it cannot carry into a later edit session.
        deleteItems.clear();
        isEditMode = false;
        this.notifyDataSetChanged();
    }

    /**
     * 进入编辑模式
     */
    public void inEditMode() {
        // Each edit session starts with nothing selected.
        deleteItems.clear();
        isEditMode = true;
        this.notifyDataSetChanged();
    }

    private void addDeteleItem(String id) {
        MLog.s("adidid--" + id);
        // deleteItems is a set, so ticking the same comment twice keeps one id.
        deleteItems.add(id);
    }

    private void removeDeleteItem(String id) {
        deleteItems.remove(id);
    }

    /**
     * Only sets the flag: unlike inEditMode it neither clears the selection nor redraws, so a
     * notifyDataSetChanged must follow before rows change.
     */
    public void setEditMode(boolean isChecked) {
        isEditMode = isChecked;
    }

    /**
     * Adds the id of every loaded comment and redraws so each checkbox is restored as ticked. It
     * updates the counter but not the delete button or the select-all box.
     */
    public void selectAll() {
        for (MyComment item : list) {
            deleteItems.add(item.getComment_id());
        }
        this.notifyDataSetChanged();
        ctx.getTv_delete_number().setText("(" + deleteItems.size() + ")");
    }

    /**
     * Clears the selection, redraws so every box is unticked, and resets the counter to (0).
     */
    public void unselectAll() {
        deleteItems.clear();
        this.notifyDataSetChanged();
        ctx.getTv_delete_number().setText("(" + deleteItems.size() + ")");
    }

    /**
     * Returns the live set rather than a copy, so changes made by the caller show in rows on their
     * next bind.
     */
    public HashSet<String> getDeleteItems() {
        return deleteItems;
    }

    public List<MyComment> getList() {
        return list;
    }

    /**
     * Replaces the list reference outright, even with an empty list, unlike setData, which ignores
     * empty input and also calls showTvRight.
     */
    public void setRefreshData(ArrayList<MyComment> mList) {
        list = mList;
        this.notifyDataSetChanged();
    }

    public void setMoreData(List<MyComment> mList) {
        // Appends in place to the current list object, the one last given to setData or
        // setRefreshData, and ignores empty input.
        if (CheckUtils.isNoEmptyList(mList)) {
            list.addAll(mList);
            this.notifyDataSetChanged();
        }
    }

    /**
     * 修改回复提醒消除状态
     */
    public void changeReplyState() {
        // Only redraws, so rows pick up hasNewReply flags already changed on the models.
        this.notifyDataSetChanged();
    }
}

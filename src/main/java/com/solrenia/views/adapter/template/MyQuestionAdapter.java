/*
 * Renders a user's own or followed questions as list rows, each with a title, a number, a
 * handled-count line, a status icon and a row of action buttons. getView creates or reuses a row
 * and fills the fields shared by both modes. It then hands the row to initQuestionStatus or
 * initAttentionStatus, chosen by the type string given to the constructor; these set button
 * labels, enabled state and handlers from the question's status fields. Every clickable view gets
 * a MyQuestionOnClickListener holding the row's holder, its Question and a ClickType, and onClick
 * sends it to urge, share, evaluate, follow, like, comment or a detail page. Network actions run
 * through AskManager callbacks that change the holder's views and the Question object in place,
 * and urge and evaluate results are also kept in key-value files so rows stay marked after
 * rebinding.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.entry.DataCount;
import com.solrenia.entry.Question;
import com.solrenia.entry.Result;
import com.solrenia.http.NetCallBack;
import com.solrenia.manager.AskManager;
import com.solrenia.manager.MyAskManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.datacounts.DataCountsUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.FileUtils;
import com.solrenia.utils.StringUtils;
import com.solrenia.utils.ToastUtils;
import com.solrenia.views.R;
import com.solrenia.views.listener.DetailsDispatcher;
import com.solrenia.views.ui.AskDiscussActivity;
import com.solrenia.views.ui.EvaluateActivity;
import com.solrenia.views.widget.ShareDialog;
import com.solrenia.views.widget.TwoTipTwoBtnDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The adapter keeps a reference to the caller's question list rather than a copy, and its click
 * handlers change Question objects in that list directly, such as the like count, isConcerned and
 * ispress.
 */
public class MyQuestionAdapter extends BaseAdapter {
    /**
     * Changed only through setEnableFisrtDivider, which also redraws the list.
     */
    private boolean isEnableFisrtDivider = true;
    /**
     * Only the two values listed pick a status binder in getView; with any other value, including
     * null, rows get their shared fields, reply and row clicks, but no action-button handlers.
     */
    private String type = ""; // "question_fragment" "attention_fragment"
    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts as an empty list, so getCount returns 0 until setQuestionList supplies data.
     */
    private List<Question> questionList = new ArrayList<Question>();

    public MyQuestionAdapter(Context context, String type) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.type = type;
    }

    /**
     * A null or empty list counts as zero rows, so the list shows nothing instead of failing.
     */
    public int getCount() {
        return CheckUtils.isNoEmptyList(questionList) ? questionList.size()
                : 0;
    }

    /**
     * Returns null for an empty list; for a non-empty list the position is passed straight to
     * List.get without a range check.
     */
    public Object getItem(int position) {
        return CheckUtils.isNoEmptyList(questionList) ? questionList
                .get(position) : null;
    }

    /**
     * Rows have no stable identity of their own; the id is just the position.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one row. If the question at this position is null, convertView is returned as it came
     * in and nothing is bound.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        AdapterUtils.MyQuestionViewHolder holder;
        Question question = questionList.get(position);
        if (question != null) {
            // On first use the row is inflated and each child is looked up once and cached in a
            // holder stored as the view's tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.my_question_item, null);
                holder = new AdapterUtils.MyQuestionViewHolder();
                holder.mParent = (RelativeLayout) convertView
                        .findViewById(R.id.my_question_parent);
                holder.mReply = (TextView) convertView
                        .findViewById(R.id.tv_official_replay);
                holder.mReplyCount = (TextView) convertView
                        .findViewById(R.id.tv_handle_count);
                holder.mQuestionTitle = (TextView) convertView
                        .findViewById(R.id.tv_question_title);
                holder.mStatus = (ImageView) convertView
                        .findViewById(R.id.iv_question_status);
                holder.mReturnCode = (TextView) convertView
                        .findViewById(R.id.tv_question_no);

                holder.mActionLayout = (LinearLayout) convertView
                        .findViewById(R.id.ll_action_layout);
                holder.mAction1 = (Button) convertView
                        .findViewById(R.id.btn_question_action1);
                holder.mAction2 = (Button) convertView
                        .findViewById(R.id.btn_question_action2);
                holder.mAction3 = (Button) convertView
                        .findViewById(R.id.btn_question_action3);
                holder.mAction4 = (Button) convertView
                        .findViewById(R.id.btn_question_action4);
                holder.ll_praise = (LinearLayout) convertView.findViewById(R.id.ll_question_action_praise);
                holder.iv_praise = (ImageView) convertView.findViewById(R.id.iv_question_action_praise);
                holder.tv_praise = (TextView) convertView.findViewById(R.id.tv_question_action_praise);

                holder.mDivider2 = convertView
                        .findViewById(R.id.my_question_divider2);
                holder.line3 = convertView.findViewById(R.id.iv_line3);

                // The parent background is chosen only when a row is inflated: the first row gets
                // a flat fill and later rows get a bordered drawable, each with a night-mode
                // variant.
                if (position == 0) {
                    if (StyleManager.getInstance().isNightMode()) {
                        holder.mParent.setBackgroundColor(Color
                                .parseColor("#465568"));
                    } else {
                        holder.mParent.setBackgroundColor(Color.WHITE);
                    }
                } else {
                    if (StyleManager.getInstance().isNightMode()) {
                        holder.mParent
                                .setBackgroundResource(R.drawable.my_question_item_border_night);
                    } else {
                        holder.mParent
                                .setBackgroundResource(R.drawable.my_question_item_border);
                    }
                }

                convertView.setTag(holder);
            } else {
                holder = (AdapterUtils.MyQuestionViewHolder) convertView.getTag();
            }
            // Title and number are set on every bind because a recycled row still shows the
            // previous question's text.
            holder.mQuestionTitle.setText(question.getTitle());
            holder.mReturnCode.setText(question.getReturnCode());
            // Shows the handled count as a partly colored string; see setReplyText.
            setReplyText(holder.mReplyCount, question.getCount());
            // Button backgrounds are reapplied on every bind, so a change of night mode shows up
            // once rows are rebound.
            setButtonBackGround(holder);
            // New listeners are made on every bind and hold this row's holder and question, so
            // clicks on a recycled row act on the question it now shows.
            MyQuestionOnClickListener replyListener = new MyQuestionOnClickListener(
                    holder, question, ClickType.ClickReply);
            MyQuestionOnClickListener viewListener = new MyQuestionOnClickListener(
                    holder, question, ClickType.ClickView);
            holder.mReply.setOnClickListener(replyListener);
            convertView.setOnClickListener(viewListener);
            // The constant goes first in each comparison, so a null type simply matches neither
            // mode.
            if ("question_fragment".equals(type)) {
                initQuestionStatus(holder, question);
            } else if ("attention_fragment".equals(type)) {
                initAttentionStatus(holder, question);
            }
        }

        return convertView;
    }

    /**
     * Null or empty input is ignored and the old list kept, so an empty result never clears the
     * rows. It does not redraw; the caller must call notifyDataSetChanged.
     */
    public void setQuestionList(List<Question> askList) {
        if (CheckUtils.isNoEmptyList(askList)) {
            questionList = askList;
        }
    }

    /**
     * Binds a row for the user's own question by status code: "0" or empty means waiting and hides
     * the action bar; "1" and "2" offer urge and share; "3" (replied) offers share and evaluate,
     * which depends on the evaluation step.
     */
    private void initQuestionStatus(final AdapterUtils.MyQuestionViewHolder holder,
                                    final Question question) {
        MyQuestionOnClickListener urgeListener = new MyQuestionOnClickListener(
                holder, question, ClickType.ClickUrge);
        MyQuestionOnClickListener shareListener = new MyQuestionOnClickListener(
                holder, question, ClickType.ClickShare);
        MyQuestionOnClickListener evaluateListener = new MyQuestionOnClickListener(
                holder, question, ClickType.ClickEvaluate);
        String status = question.getStatus();
        // The reply label starts as the government name with a trailing arrow; status "3" replaces
        // it with the reply text.
        holder.mReply.setText(question.getGovernmentName() + " >");// 可点击
        holder.mAction1.setText(context
                .getString(R.string.my_question_reminde));
        holder.mAction2.setText(context
                .getString(R.string.my_question_share));
        holder.mAction3.setText(context
                .getString(R.string.my_question_evaluate));
        // Labels, visibility and enabled state are reset to defaults before branching, because the
        // holder may still carry another question's state.
        holder.mAction1.setVisibility(View.VISIBLE);
        holder.mAction2.setVisibility(View.VISIBLE);
        holder.mAction1.setEnabled(true);
        holder.mAction2.setEnabled(true);
        holder.mAction3.setVisibility(View.INVISIBLE);
        holder.mAction4.setVisibility(View.INVISIBLE);
        holder.mActionLayout.setVisibility(View.VISIBLE);
        // Waiting questions have no actions, so the whole action layout and the second divider are
        // hidden and only the wait icon is shown.
        if ("0".equals(status) || CheckUtils.isEmptyStr(status)) {
            holder.mActionLayout.setVisibility(View.GONE);
            holder.mDivider2.setVisibility(View.GONE);
            if (StyleManager.getInstance().isNightMode()) {
                holder.mStatus.setImageResource(R.drawable.my_question_wait_night);
            } else {
                holder.mStatus.setImageResource(R.drawable.my_question_wait);
            }
        } else if ("2".equals(status) || "1".equals(status)) {
            // The urge button counts as already used if the server flag ispress is "1" or the
            // local press file maps this id to "1". urgeQuestion writes that entry on success, so
            // the button stays disabled even when the server data has not caught up.
            if ("1".equals(question.getIspress()) || "1".equals(FileUtils.getKeyValue(question.getId(), String.class, FileUtils.getAskIsPressFilePath()))) {
                holder.mAction1.setText(context
                        .getString(R.string.my_question_reminded));
                holder.mAction1.setEnabled(false);
            } else {
                holder.mAction1.setText(context
                        .getString(R.string.my_question_reminde));
                holder.mAction1.setEnabled(true);
            }
            holder.mAction2.setText(context
                    .getString(R.string.my_question_share));
            // Status "2" uses one in-progress icon in both modes; status "1" has separate day and
            // night success icons.
            if ("2".equals(status)) {
                holder.mStatus.setImageResource(R.drawable.my_question_doing);
            } else if ("1".equals(status)) {
                if (StyleManager.getInstance().isNightMode()) {
                    holder.mStatus.setImageResource(R.drawable.my_question_success_night);
                } else {
                    holder.mStatus.setImageResource(R.drawable.my_question_success);
                }
            }
            // Urge and share are bound only for statuses "1" and "2"; the evaluate listener made
            // above is not used in this branch.
            holder.mAction1.setOnClickListener(urgeListener);
            holder.mAction2.setOnClickListener(shareListener);
        } else if ("3".equals(status)) {
            holder.mReply.setText(question.getReply() + " >");// 可点击
            holder.mAction1.setText(context
                    .getString(R.string.my_question_share));
            // The step value and two local files decide the evaluate button. Step "0" hides it and
            // step "3" shows it as done. Step "1" shows done only if the evaluate file holds "3",
            // and step "2" needs both the step-2 file at "1" and the evaluate file at "3". Any
            // other case leaves it active. For example, step "2" with the step-2 file at "1" but
            // no evaluate entry ends in the else branch with evaluate enabled.
            if ("0".equals(question.getStep())) {
                holder.mAction2.setVisibility(View.INVISIBLE);
            } else if ("3".equals(question.getStep())) {
                holder.mAction2.setText(context
                        .getString(R.string.my_question_evaluated));
                holder.mAction2.setEnabled(false);
            } else if ("1".equals(question.getStep()) && "3".equals(FileUtils.getKeyValue(question.getId(), String.class, FileUtils.getAskEvaluateFilePath()))) {
                holder.mAction2.setText(context
                        .getString(R.string.my_question_evaluated));
                holder.mAction2.setEnabled(false);
            } else if ("2".equals(question.getStep()) && "1".equals(FileUtils.getKeyValue(question.getId(), String.class, FileUtils.getAskEvaluateSetp2FilePath())) && "3".equals(FileUtils.getKeyValue(question.getId(), String.class, FileUtils.getAskEvaluateFilePath()))) {
                holder.mAction2.setText(context
                        .getString(R.string.my_question_evaluated));
                holder.mAction2.setEnabled(false);
            } else {
                holder.mAction2.setText(context
                        .getString(R.string.my_question_evaluate));
                holder.mAction2.setEnabled(true);
                // 评价
                holder.mAction2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole Question is put into the bundle as a Serializable under the
                        // key ask_question.
                        Intent intent = new Intent(context,
                                EvaluateActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ask_question", question);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });

            }
            // Replied questions use a single icon for both day and night mode.
            holder.mStatus.setImageResource(R.drawable.my_question_replyed);
            // The share listener and evaluate listener are bound at the end of this branch
            // whatever the step, so they are the handlers left on both buttons.
            holder.mAction1.setOnClickListener(shareListener);
            holder.mAction2.setOnClickListener(evaluateListener);
        }
    }

    /**
     * Binds a row for a followed question. The first button is hidden and replaced by the like
     * layout; the others become comment, share and follow toggle. All four handlers are bound
     * whatever the status, which only changes the icon and, for "3", the reply label.
     */
    private void initAttentionStatus(final AdapterUtils.MyQuestionViewHolder holder,
                                     final Question question) {
        if (question != null) {
            MyQuestionOnClickListener praiseListenr = new MyQuestionOnClickListener(
                    holder, question, ClickType.ClickPraise);
            MyQuestionOnClickListener sayListenr = new MyQuestionOnClickListener(
                    holder, question, ClickType.ClickSay);
            MyQuestionOnClickListener shareListenr = new MyQuestionOnClickListener(
                    holder, question, ClickType.ClickShare);
            MyQuestionOnClickListener concernListenr = new MyQuestionOnClickListener(
                    holder, question, ClickType.ClickConcern);
            holder.mReply.setText(question.getGovernmentName()
                    + " >");// 可点击
            String status = question.getStatus();

            holder.mAction1.setVisibility(View.GONE);
            holder.ll_praise.setVisibility(View.VISIBLE);
            // Draws the like count and whether this question is already liked; see setPraise.
            setPraise(holder.ll_praise, holder.iv_praise, holder.tv_praise, question);
            holder.mAction2.setText(context
                    .getString(R.string.my_question_say));
            holder.mAction3.setText(context
                    .getString(R.string.my_question_share));

            // An isConcerned of "1" or empty counts as followed, so the button offers to unfollow;
            // "0" offers to follow. Any other value leaves the label from the last bind.
            // ClickConcern uses the same test, so the label and the action agree.
            if ("1".equals(question.getIsConcerned()) || CheckUtils.isEmptyStr(question.getIsConcerned())) {
                holder.mAction4.setText(context
                        .getString(R.string.my_question_cancelattention));
            } else if ("0".equals(question.getIsConcerned())) {
                holder.mAction4.setText(context
                        .getString(R.string.my_question_attention));
            }
            holder.ll_praise.setOnClickListener(praiseListenr);
            holder.mAction2.setOnClickListener(sayListenr);
            holder.mAction3.setOnClickListener(shareListenr);
            holder.mAction4.setOnClickListener(concernListenr);
            holder.mAction4.setTag("1");
            holder.mActionLayout.setVisibility(View.VISIBLE);
            // Same status codes as the own-question binder, but the action layout stays visible
            // for every status.
            if ("0".equals(status) || CheckUtils.isEmptyStr(status)) {
                if (StyleManager.getInstance().isNightMode()) {
                    holder.mStatus.setImageResource(R.drawable.my_question_wait_night);
                } else {
                    holder.mStatus.setImageResource(R.drawable.my_question_wait);
                }
            } else if ("1".equals(status)) {
                if (StyleManager.getInstance().isNightMode()) {
                    holder.mStatus.setImageResource(R.drawable.my_question_success_night);
                } else {
                    holder.mStatus.setImageResource(R.drawable.my_question_success);
                }
            } else if ("2".equals(status)) {
                holder.mStatus.setImageResource(R.drawable.my_question_doing);
            } else if ("3".equals(status)) {
                holder.mReply.setText(question.getReply()
                        + " >");// 可点击
                holder.mStatus.setImageResource(R.drawable.my_question_replyed);
            }
        }
    }

    /**
     * Sends an urge request for the question. Without a holder, a question or an id it shows the
     * failure toast and makes no request.
     */
    private void urgeQuestion(final AdapterUtils.MyQuestionViewHolder holder,
                              final Question question) {
        if (holder != null && question != null
                && !CheckUtils.isEmptyStr(question.getId())) {
            AskManager.getInstance().urgeQuestion(question.getId(),
                    context, new NetCallBack() {

                        @Override
                        public void onSuccess(int tag, Object object, Result r) {
                            // On success the button is disabled and relabeled at once, without
                            // waiting for a rebind.
                            holder.mAction1.setEnabled(false);
                            holder.mAction1.setText(context
                                    .getString(R.string.my_question_reminded));
                            // Records id to "1" in the press file and sets ispress, so
                            // initQuestionStatus keeps the button disabled on later binds.
                            FileUtils.appendKeyValue(question.getId(),
                                    "1",
                                    FileUtils.getAskIsPressFilePath());

                            question.setIspress("1");
                            // Then offers to share through the tip dialog.
                            showTipDialog(holder, question);
                        }

                        @Override
                        public void onFailure(int statusCode, Throwable error,
                                              Result r) {
                            ToastUtils
                                    .show(context
                                            .getString(R.string.my_question_reminde_fail));
                        }

                        @Override
                        public void onNetworkUnavailable(int code) {
                            ToastUtils
                                    .show(context
                                            .getString(R.string.error_web_notify_text));
                        }
                    });
        } else {
            ToastUtils.show(context
                    .getString(R.string.my_question_reminde_fail));
        }

    }

    /**
     * Likes a question once. The formatted id is checked with AskManager.isAskSupport first, and
     * an already-liked question sends no request. Failure and no-network callbacks do nothing and
     * show no message.
     */
    private void supportQuestion(final Question question) {
        if (question != null && !CheckUtils.isEmptyStr(question.getId())) {
            final String questionId = AskManager.getInstance().formateQuestionId(question.getId());
            if (!AskManager.getInstance().isAskSupport(questionId)) {
                AskManager.getInstance().supportAsk(question.getId(), context, new NetCallBack() {

                    @Override
                    public void onSuccess(int tag, Object object, Result r) {
                        // DataCountsUtils gets the count as it was before the increment below.
                        DataCountsUtils.getInstance().addCount(questionId, question.getLike_num(), DataCount.TYPE_LIKE, 1);
                        // An empty count becomes "1"; otherwise it is parsed and raised by one,
                        // for example "12" becomes "13".
                        if (CheckUtils.isEmptyStr(question.getLike_num())) {
                            question.setLike_num("1");
                        } else {
                            int count = Integer.valueOf(question.getLike_num());
                            question.setLike_num(String.valueOf(count + 1));
                        }
                        // A full redraw makes setPraise show the new count and the liked style on
                        // this row.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error,
                                          Result r) {

                    }

                    @Override
                    public void onNetworkUnavailable(int code) {

                    }
                });
            }
        }

    }

    /**
     * Unfollows the question through AskManager.unFollowAsk, which gets the id and the context.
     * Without a holder, a question or an id it shows the failure toast and makes no request.
     */
    private void cancelConcern(final AdapterUtils.MyQuestionViewHolder holder, String url,
                               final Question question) {
        if (holder != null && question != null
                && !CheckUtils.isEmptyStr(question.getId())) {
            AskManager.getInstance().unFollowAsk(question.getId(), context,
                    new NetCallBack() {

                        @Override
                        public void onSuccess(int tag, Object object, Result r) {
                            // On success the button offers to follow again, isConcerned becomes
                            // "0" so the next click follows, and MyAskManager is asked to sync the
                            // attention list.
                            holder.mAction4.setText(context
                                    .getString(R.string.my_question_attention));
                            question.setIsConcerned("0");
                            MyAskManager.getInstance().synAttentionList();
                            ToastUtils
                                    .show(context
                                            .getString(R.string.my_question_cancelattention_success));
                        }

                        @Override
                        public void onFailure(int statusCode, Throwable error,
                                              Result r) {
                            ToastUtils
                                    .show(context
                                            .getString(R.string.my_question_cancelattention_fail));
                        }

                        @Override
                        public void onNetworkUnavailable(int code) {
                            ToastUtils
                                    .show(context
                                            .getString(R.string.error_web_notify_text));
                        }
                    });
        } else {
            ToastUtils.show(context
                    .getString(R.string.my_question_cancelattention_fail));
        }
    }

    /**
     * Mirror of cancelConcern: follows through AskManager.followAsk and, on success, sets the
     * button to unfollow and isConcerned to "1" before syncing the attention list.
     */
    private void addConcern(final AdapterUtils.MyQuestionViewHolder holder, String url,
                            final Question question) {
        if (holder != null && question != null
                && !CheckUtils.isEmptyStr(question.getId())) {
            AskManager.getInstance().followAsk(question.getId(), context,
                    new NetCallBack() {

                        @Override
                        public void onSuccess(int tag, Object object, Result r) {
                            holder.mAction4.setText(context
                                    .getString(R.string.my_question_cancelattention));
                            question.setIsConcerned("1");
                            MyAskManager.getInstance().synAttentionList();
                            ToastUtils
                                    .show(context
                                            .getString(R.string.my_question_concern_success));
                        }

                        @Override
                        public void onFailure(int statusCode, Throwable error,
                                              Result r) {
                            ToastUtils
                                    .show(context
                                            .getString(R.string.my_question_concern_fail));
                        }

                        @Override
                        public void onNetworkUnavailable(int code) {
                            ToastUtils
                                    .show(context
                                            .getString(R.string.error_web_notify_text));
                        }
                    });
        } else {
            ToastUtils.show(context.getString(R.string.my_question_concern_fail));
        }
    }

    /**
     * Builds a share dialog with the share_dialog style when none is passed in. A new dialog is
     * kept only in the local parameter, not in the holder.
     */
    private void shareQuestion(Question question, ShareDialog shareDialog) {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(context, R.style.share_dialog);
        }
        if (question != null) {
            // Fills the dialog from the question's id, title, slogan, share link, image link and
            // logo, with four empty strings between them. A null question shows nothing.
            shareDialog.setData(question.getId(),
                    question.getTitle(),
                    question.getShare_slogan(),
                    question.getShare_url(),
                    question.getImg_url(),
                    "",
                    "",
                    "",
                    "",
                    question.getShare_logo());
            // Shows the dialog only if it is not already showing, so a repeated tap does not stack
            // a second one.
            if (!shareDialog.isShowing()) {
                shareDialog.show();
            }
        }
    }

    /**
     * 显示催办成功提示对话框
     */
    public void showTipDialog(AdapterUtils.MyQuestionViewHolder viewHolder, final Question question) {
        // Each call builds a new dialog and stores it on the holder, replacing any earlier one.
        // The left button shares the question and the right one only closes the dialog.
        if (viewHolder != null) {
            viewHolder.mTipDialog = new TwoTipTwoBtnDialog(context,
                    R.style.dm_alert_dialog, 0);
            if (viewHolder.mTipDialog != null) {
                TextView tvTitle = viewHolder.mTipDialog.getTitleView();
                TextView tvMsg = viewHolder.mTipDialog.getMagView();
                Button btnLeft = viewHolder.mTipDialog.getLeftBtn();
                Button btnRight = viewHolder.mTipDialog.getRightBtn();
                tvTitle.setText(context.getString(R.string.my_question_urg_tip_title));
                // Fake bold is set on the paint, so the title looks bold without a bold font.
                tvTitle.getPaint().setFakeBoldText(true);
                tvMsg.setText(context
                        .getString(R.string.my_question_urg_tip_content));
                btnLeft.setText(context.getString(R.string.share_now));
                btnRight.setText(context.getString(R.string.getit));
                btnRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolder.mTipDialog.dismiss();
                    }
                });

                btnLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tip dialog closes before sharing starts, so the share dialog is the
                        // only one left on screen.
                        viewHolder.mTipDialog.dismiss();
                        shareQuestion(question, viewHolder.mShareDialog);
                    }
                });
            }
            // Shows the dialog only if it is not already showing.
            if (!viewHolder.mTipDialog.isShowing()) {
                viewHolder.mTipDialog.show();
            }
        }
    }


    /**
     * Draws the like button. The count is blank for empty or "0" and otherwise goes through
     * CommonUtils.getNumberFormat. A liked question gets red text, no layout background and a
     * filled icon; otherwise it gets the button background, neutral text and an outline icon, each
     * with a night variant. With an empty id the colors and icons from the last bind stay.
     */
    private void setPraise(LinearLayout layout, ImageView iv, TextView tv, Question question) {
        if (tv != null && question != null) {
            if (CheckUtils.isEmptyStr(question.getLike_num()) || "0".equals(question.getLike_num())) {
                tv.setText("");
            } else {
                tv.setText(CommonUtils.getNumberFormat(question.getLike_num()));
            }
            if (!CheckUtils.isEmptyStr(question.getId())) {
                String tempId = AskManager.getInstance().formateQuestionId(question.getId());
                if (AskManager.getInstance().isAskSupport(tempId)) {
                    tv.setTextColor(context.getResources().getColor(R.color.red_p));
                    layout.setBackgroundResource(0);
                    if (StyleManager.getInstance().isNightMode()) {
                        iv.setBackgroundResource(R.drawable.ic_liked_small_night);
                    } else {
                        iv.setBackgroundResource(R.drawable.ic_liked_small);
                    }
                } else {
                    if (StyleManager.getInstance().isNightMode()) {
                        layout.setBackgroundResource(R.drawable.my_question_do_bg_night);
                        tv.setTextColor(context.getResources().getColor(R.color.night_text_defaultcolor));
                        iv.setBackgroundResource(R.drawable.ic_like_small_night);
                    } else {
                        layout.setBackgroundResource(R.drawable.my_question_do);
                        tv.setTextColor(Color.parseColor("#666666"));
                        iv.setBackgroundResource(R.drawable.ic_like_small);
                    }
                }
            }
        }
    }

    /**
     * Formats the count, places it between a four-character prefix and one final character, and
     * colors only the number. For "25" the string is seven characters, so start is 4 and end is 6,
     * which bound the two digits. If the formatted count is empty, the TextView keeps its old
     * text.
     */
    private void setReplyText(TextView replyTv, String count) {
        if (replyTv != null) {
            String s = StringUtils.formatNumber(count);
            if (CheckUtils.isNoEmptyStr(s)) {
                String s1 = String.format("共处理:%s件", s);
                int start = 4;
                int end = s1.length() - 1;
                SpannableStringBuilder builder = StringUtils.setStringColor(s1, start, end, R.color.my_question_replycolor);
                if (builder != null) {
                    replyTv.setText(builder);
                }
            }

        }
    }

    /**
     * Each of the four action buttons gets the same pill background, with a night variant, on
     * every bind.
     */
    private void setButtonBackGround(AdapterUtils.MyQuestionViewHolder holder) {
        if (StyleManager.getInstance().isNightMode()) {
            holder.mAction1.setBackgroundResource(R.drawable.my_question_do_bg_night);
            holder.mAction2.setBackgroundResource(R.drawable.my_question_do_bg_night);
            holder.mAction3.setBackgroundResource(R.drawable.my_question_do_bg_night);
            holder.mAction4.setBackgroundResource(R.drawable.my_question_do_bg_night);
        } else {
            holder.mAction1.setBackgroundResource(R.drawable.my_question_do);
            holder.mAction2.setBackgroundResource(R.drawable.my_question_do);
            holder.mAction3.setBackgroundResource(R.drawable.my_question_do);
            holder.mAction4.setBackgroundResource(R.drawable.my_question_do);
        }
    }

    /**
     * Stores the flag and redraws every row.
     */
    public void setEnableFisrtDivider(boolean isEnableFisrtDivider) {
        this.isEnableFisrtDivider = isEnableFisrtDivider;
        notifyDataSetChanged();
    }

    /**
     * An inner (non-static) class, so handlers can use the adapter's context and its helper
     * methods. Each instance is bound to one view of one row and reads its holder and question
     * when clicked.
     */
    class MyQuestionOnClickListener implements View.OnClickListener {
        private Question question;
        private ClickType clickType;
        private AdapterUtils.MyQuestionViewHolder holder;

        public MyQuestionOnClickListener(AdapterUtils.MyQuestionViewHolder holder,
                                         Question question, ClickType clickType) {
            super();
            this.question = question;
            this.clickType = clickType;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Each case handles one ClickType; getView and the two status binders decide which
            // type goes on which view.
            switch (clickType) {
                case ClickUrge:
                    urgeQuestion(holder, question);
                    break;
                case ClickShare:
                    // Shares using the holder's cached share dialog, or a new one if none is
                    // cached.
                    shareQuestion(question, holder.mShareDialog);
                    break;
                case ClickEvaluate:
                    if (question != null) {
                        Intent intent = new Intent(context, EvaluateActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ask_question", question);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                    break;
                case ClickConcern:
                    // Same test as the follow label in initAttentionStatus: "1" or empty
                    // unfollows, "0" follows, and any other value does nothing.
                    if ("1".equals(question.getIsConcerned()) || CheckUtils.isEmptyStr(question.getIsConcerned())) {
                        cancelConcern(
                                holder,
                                "http://userinfo.example/userinfo/api/v3/ask/concern/delete",
                                question);
                    } else if ("0".equals(question.getIsConcerned())) {
                        addConcern(
                                holder,
                                "http://userinfo.example/userinfo/api/v3/ask/concern/add",
                                question);
                    }
                    break;
                case ClickPraise:
                    // 支持
                    supportQuestion(question);
                    break;
                case ClickSay:
                    // 评论
                    if (question != null
                            && !CheckUtils.isEmptyStr(question.getNews_link())
                            && !CheckUtils.isEmptyStr(question.getTitle())
                            && !CheckUtils.isEmptyStr(question.getId())) {
                        Intent discussIntent = new Intent(context, AskDiscussActivity.class);
                        discussIntent.putExtra("ask_id", question.getId());
                        discussIntent.putExtra("title", question.getTitle());
                        context.startActivity(discussIntent);
                    }
                    break;
                case ClickReply:
                    // Opens the government's ranking page through DetailsDispatcher with jump type
                    // "rank". It needs both government id and name, which go in as gid and title,
                    // with rank_type fixed to rank_question.
                    if (question != null
                            && !CheckUtils.isEmptyStr(question.getGovernmentId())
                            && !CheckUtils.isEmptyStr(question.getGovernmentName())) {
                        HashMap<String, String> replyMap = new HashMap<String, String>();
                        replyMap.put("gid",
                                question.getGovernmentId());
                        replyMap.put("title",
                                question.getGovernmentName());
                        replyMap.put("rank_type",
                                "rank_question");
                        DetailsDispatcher.doJump(context, "", question.getNews_link(),
                                "rank", question.getTitle(), replyMap);
                    }
                    break;
                case ClickView:
                    // 进入问政详情
                    if (question != null
                            && !CheckUtils.isEmptyStr(question.getId())) {
                        HashMap<String, String> values = new HashMap<String, String>();
                        values.put("ask_status", question.getStatus());
                        DetailsDispatcher.doJump(context, "", question.getNews_link(),
                                "ask", question.getTitle(), values);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * ClickReply and ClickView are bound in both modes, to the reply label and the whole row. Urge
     * and evaluate are bound only for own questions, praise, say and concern only for followed
     * ones, and share in both.
     */
    public enum ClickType {
        ClickUrge, // 催办
        ClickShare, // 分享
        ClickEvaluate, // 评价
        ClickPraise, // 赞
        ClickSay, // 评论
        ClickConcern, // 关注
        ClickReply, // 回复政府
        ClickView // 查看详情
    }
}

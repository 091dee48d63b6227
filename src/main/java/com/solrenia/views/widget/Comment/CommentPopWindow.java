/*
 * A popup menu with share and reply actions for one comment. Each action calls the matching
 * CommentCallback method and then dismisses the window. The two constructors differ in where the
 * callback arguments come from. The first reads them from a CommentView when the user taps. The
 * second reads the articleId and commentBlock fields, which the setters must fill before a tap.
 * showPopupWindow picks a background by type and places the window left of the anchor, centred on
 * it vertically. Calling it again while the window is showing dismisses it instead.
 */
package com.solrenia.views.widget.Comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.entry.CommentBlock;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.views.R;

@SuppressLint("NewApi")
public class CommentPopWindow extends PopupWindow {


    // 样式（0：右下，1：右中）
    public static final int TYPE_RIGHT = 0;
    public static final int TYPE_MIDDLE = 1;

    /**
     * Root view inflated from R.layout.pop. It is placed inside a FrameLayout that becomes the
     * window content, so getContentView returns that wrapper, not this view.
     */
    private View conentView;
    private ImageView pop_bg;
    /**
     * The layout whose background showPopupWindow swaps to match the requested type.
     */
    private LinearLayout l_bg;
    private String articleId;

    /**
     * Read by the second constructor's click handlers at tap time, so it must be set before the
     * popup can be tapped.
     */
    private CommentBlock commentBlock;

    public CommentBlock getCommentBlock() {
        return commentBlock;
    }

    public void setCommentBlock(CommentBlock commentBlock) {
        this.commentBlock = commentBlock;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    /**
     * Only articleid is captured here. The handlers query commentView for the parent id, reply id,
     * user id, names and share data at click time, so they reflect whatever that view holds when
     * the user taps.
     */
    public CommentPopWindow(Context mContext, final CommentView.CommentCallback commentCallback, final String articleid, final CommentView commentView) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop, null);
        pop_bg = (ImageView) conentView.findViewById(R.id.pop_bg);
        l_bg = (LinearLayout) conentView.findViewById(R.id.lay);
        FrameLayout mWrap = new FrameLayout(mContext);
        mWrap.addView(conentView);
        setContentView(mWrap);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setOutsideTouchable(true);
         /* 刷新状态 */
        update();
        /* 实例化一个ColorDrawable颜色为透明 */
        ColorDrawable dw = new ColorDrawable(0);
        /* 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作 */
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.popwin_anim_style);

        TextView share = (TextView) conentView.findViewById(R.id.share);
        TextView feedbbck = (TextView) conentView.findViewById(R.id.feedback);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the parent comment id as the comment id, plus the share text, main
                // comment name and share URL held by commentView.
                commentCallback.share(articleid, commentView.getParentCommentId(), commentView.getShare_content(), commentView.getMainCommentName(), commentView.getShare_url());
                dismiss();
            }
        });
        feedbbck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentCallback.replyComments(articleid, commentView.getParentCommentId(), commentView.getRecommentId(), commentView.getRepUserid(), commentView.getMainCommentName());
                dismiss();
            }
        });

    }

    /**
     * The click handlers read the articleId and commentBlock fields when tapped, not when
     * constructed. A null commentBlock at that moment throws in either handler.
     */
    public CommentPopWindow(Context mContext, final CommentView.CommentCallback commentCallback) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop, null);
        pop_bg = (ImageView) conentView.findViewById(R.id.pop_bg);
        l_bg = (LinearLayout) conentView.findViewById(R.id.lay);
        FrameLayout mWrap = new FrameLayout(mContext);
        mWrap.addView(conentView);
        setContentView(mWrap);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setOutsideTouchable(true);
        /* 刷新状态 */
        update();
        /* 实例化一个ColorDrawable颜色为透明 */
        ColorDrawable dw = new ColorDrawable(0);
        /* 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作 */
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.popwin_anim_style);

        TextView share = (TextView) conentView.findViewById(R.id.share);
        TextView feedbbck = (TextView) conentView.findViewById(R.id.feedback);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentCallback.share(articleId, commentBlock.getComment_id(), commentBlock.getContent(), commentBlock.getReply_to(), commentBlock.getShare_url());
                dismiss();
            }
        });
        feedbbck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The block's comment id is passed as both the parent id and the reply id. The
                // reply target's id and name come from the block's user, which therefore must be
                // non-null.
                commentCallback.replyComments(articleId, commentBlock.getComment_id(), commentBlock.getComment_id(), commentBlock.getUser().getUser_id(), commentBlock.getUser().getUser_name());
                dismiss();
            }
        });

    }


    /**
     * type is one of the TYPE_ constants; any other value keeps the current background. The anchor
     * view also gets its pressed comment icon.
     */
    public void showPopupWindow(View view, int type) {

        switch (type) {
            case TYPE_RIGHT:
                l_bg.setBackgroundResource(R.drawable.commentpop_bg);
                break;
            case TYPE_MIDDLE:
                l_bg.setBackgroundResource(R.drawable.commentpop_bg2);
                break;
            default:
        }

        /* 刷新状态 */
        update();
        if (!this.isShowing()) {
            // 有偏移，矫正显示位置
            View contentView = getContentView();
            // Passing zero specs (UNSPECIFIED) makes the content report its natural size before it
            // is shown, which the offsets below need.
            contentView.measure(0, 0);
            int[] location = new int[2];
            view.getLocationOnScreen(location);   //这里可以打印x,y分别是多少
            // showAsDropDown puts the popup's top-left at the anchor's bottom-left, so a negative
            // x of width plus 10dp ends the popup 10dp left of the anchor. Example: width 200px
            // and 10dp = 30px gives -230, so the popup spans anchor.left-230 to anchor.left-30.
            int xoffset = contentView.getMeasuredWidth() + DeviceParameter.dip2px(App.getInstance(), 10);
            // Lifting the popup by half the summed heights centres it on the anchor. Example:
            // anchor 60px, popup 100px gives 80. The top lands at anchorTop+60-80 = anchorTop-20,
            // so the popup's centre is anchorTop+30, the anchor's centre.
            int yoffset = (view.getHeight() + contentView.getMeasuredHeight()) / 2;
            showAsDropDown(view, -xoffset, -yoffset);

            // A TextView gets the pressed icon as its left compound drawable; an ImageView gets it
            // as its image. Nothing in this class sets the icon back.
            if (view instanceof TextView) {
                ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(
                        App.getContext().getResources().getDrawable(R.drawable.comment_icon_press),
                        null, null, null);
            } else if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(R.drawable.comment_icon_press);
            }

        } else {
            // A second call while showing closes the window, so the same call toggles it.
            this.dismiss();
        }
    }
}

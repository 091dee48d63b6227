/*
 * A ListView that shows CommentBlock items through a CommentsAdapter. It also holds the reply and
 * share context (parent id, reply id, user id, names, share text and URL) that CommentPopWindow
 * reads at tap time. addComment shows a new comment at once by building it locally: a top-level
 * block appended to the list, or a reply attached to the block whose id matches parentCommentId.
 * onMeasure forces the list to its full content height. init calls set(), which computes comment
 * text widths from screen and dimension values and stores them in preferences before the adapter
 * is created.
 */
package com.solrenia.views.widget.Comment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.solrenia.base.App;
import com.solrenia.entry.Comment;
import com.solrenia.entry.CommentBlock;
import com.solrenia.entry.CommentUser;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.usercenter.UserCenterManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.utils.MLog;
import com.solrenia.utils.PreferenceUtils;
import com.solrenia.views.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CommentView extends ListView {


    /**
     * Display name for locally added comments when the user centre has no non-empty name.
     */
    public static final String DEFAULY_NAME = "网友";

    private Context context;
    //评论的回调
    private CommentCallback commentCallback;
    //文章的id
    private String articleid;

    private String share_url;

    private String share_content;
    private String mainCommentName;

    public String getParentCommentId() {
        return parentCommentId;
    }

    public void setParentCommentId(String parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    /**
     * Selects which block addCommentsComment attaches a reply to; the popup also reads it as the
     * parent id.
     */
    private String parentCommentId;

    public String getReplyToName() {
        return replyToName;
    }

    public void setReplyToName(String replyToName) {
        this.replyToName = replyToName;
    }

    private String replyToName;

    private String recommentId;

    private String repUserid;

    public String getRecommentId() {
        return recommentId;
    }

    public void setRecommentId(String recommentId) {
        this.recommentId = recommentId;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getRepUserid() {
        return repUserid;
    }

    public void setRepUserid(String repUserid) {
        this.repUserid = repUserid;
    }

    public ArrayList<CommentBlock> getCommentBlocks() {
        return commentBlocks;
    }

    /**
     * Replaces the list and tells the adapter to redraw. The private overload below also passes
     * the parent id of the block that just changed.
     */
    public void setCommentBlocks(ArrayList<CommentBlock> commentBlocks) {
        this.commentBlocks = commentBlocks;
        adapter.setComments(commentBlocks);
        adapter.notifyDataSetChanged();
    }

    private void setCommentBlocks(ArrayList<CommentBlock> commentBlocks, String parentComentntId) {
        this.commentBlocks = commentBlocks;
        adapter.setComments(commentBlocks, parentComentntId);
        adapter.notifyDataSetChanged();
    }


    //评论用户的名字
    private String userName;

    private ArrayList<CommentBlock> commentBlocks;

    private CommentsAdapter adapter;

    /**
     * Only this constructor sets articleid and userName. With the others, both stay null, the
     * adapter receives a null article id, and local comments carry a null name.
     */
    public CommentView(Context context, CommentCallback commentCallback, String articleid) {
        super(context);
        this.context = context;
        this.commentCallback = commentCallback;
        this.articleid = articleid;
        userName = CheckUtils.isNoEmptyStr(UserCenterManager.getUserName(context)) ? UserCenterManager.getUserName(context) : DEFAULY_NAME;
        init();
    }

    public CommentView(Context context, AttributeSet attrs, CommentCallback commentCallback) {
        super(context, attrs);
        this.context = context;
        this.commentCallback = commentCallback;
        init();
    }

    public CommentView(Context context, AttributeSet attrs, int defStyle, CommentCallback commentCallback) {
        super(context, attrs, defStyle);
        this.context = context;
        this.commentCallback = commentCallback;
        init();
    }

    /**
     * set() runs first so the width preferences are saved before the adapter is built.
     */
    private void init() {
        set();
        adapter = new CommentsAdapter(context, commentCallback, articleid, this);
        setDividerHeight(0);
        setSelector(R.drawable.trans);

        if (StyleManager.getInstance().isNightMode()) {
            setBackgroundResource(R.drawable.bg_night);
        } else {
            setBackgroundResource(R.drawable.bg_day);
        }
        setAdapter(adapter);
    }

    /**
     * Builds a placeholder block with an empty id, user id and avatar, stamped with the current
     * time. It is appended to the end of the list, which is created if still null.
     */
    private void addArticleComment(String content) {
        CommentBlock commentBlock = new CommentBlock();
        commentBlock.setContent(content);
        commentBlock.setComment_id("");
        commentBlock.setTime(getTime());
        commentBlock.setArea("");
        commentBlock.setLike_num("");

        CommentUser commentUser = new CommentUser();
        commentUser.setName(userName);
        commentUser.setUser_id("");
        commentUser.setAvatar("");
        commentUser.setUser_type("");
        commentBlock.setUser(commentUser);
        commentBlock.setReply_to("");
        if (commentBlocks == null) {
            commentBlocks = new ArrayList<CommentBlock>();
        }
        commentBlocks.add(commentBlock);
        setCommentBlocks(commentBlocks);
    }

    /**
     * Every block whose id equals parentCommentId gets the reply, not only the first match.
     * commentBlocks must be non-null and each block's id must be non-null, since equals is called
     * on it.
     */
    private void addCommentsComment(String content) {
        String parentCommentId = getParentCommentId();
        String replyToName = getReplyToName();

        Comment comment = null;
        CommentUser commentUser = null;
        MLog.s("commentParent::addChildComment:parentCommentId" + parentCommentId);
        for (CommentBlock commentBlock : commentBlocks) {
            if (commentBlock.getComment_id().equals(parentCommentId)) {
                comment = new Comment();
                comment.setComment_id("");
                comment.setContent(content);
                comment.setTime(getTime());
                commentUser = new CommentUser();
                commentUser.setName(userName);
                commentUser.setAvatar("");
                commentUser.setUser_id("");
                commentUser.setUser_type("");
                comment.setUser(commentUser);
                comment.setReply_to(replyToName);
                ArrayList<Comment> comments = commentBlock.getReply_comment();
                // The reply list is created on first use, then re-read from the block so the add
                // targets the stored list.
                if (comments == null) {
                    ArrayList<Comment> commentlist = new ArrayList<Comment>();
                    commentBlock.setReply_comment(commentlist);
                }
                commentBlock.getReply_comment().add(comment);
            }
        }
        setCommentBlocks(commentBlocks, parentCommentId);
    }

    /**
     * commentId only decides the branch. An empty value adds a top-level comment; otherwise the
     * reply goes under the block named by the parentCommentId field, not by commentId.
     */
    public void addComment(String commentId, String content) {
        //二级评论
        if (CheckUtils.isEmptyStr(commentId)) {
            addArticleComment(content);

        }
        //三级评论
        else {
            addCommentsComment(content);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size that fits a MeasureSpec's size bits. With AT_MOST,
        // the list measures every row and takes their full height, so it does not scroll on its
        // own.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    private String getTime() {
        // A new formatter is made on each call, using the default locale and time zone; the
        // pattern yields a 19-character local timestamp.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        java.util.Date curDate = new Date(System.currentTimeMillis());
        String str = sdf.format(curDate);
        return str;
    }

    public String getMainCommentName() {
        return mainCommentName;
    }

    public void setMainCommentName(String mainCommentName) {
        this.mainCommentName = mainCommentName;
    }

    /**
     * Implemented by the host. Both methods receive the article id and the ids and names that
     * CommentPopWindow gathers.
     */
    public interface CommentCallback {
        void replyComments(String articleid, String parentCommentid, String recommentid, String repUserid, String repName);

        void share(String articleid, String parentCommentid, String content, String replyTo, String url);
    }


    /**
     * Saves two widths in pixels as float preferences. One is the parent content width: screen
     * width minus both side paddings, the avatar width and the avatar's right margin. The other is
     * the child width, which also drops the child left padding twice. Example: 1080 screen,
     * padding 30, avatar 120, margin 20 gives 880; child padding 40 gives 800.
     */
    public void set() {

        float screen_w = DeviceParameter.getScreenWidth();
        float comment_parent_content = screen_w
                - App.getInstance().getResources().getDimensionPixelSize(R.dimen.news_list_item_side_pading)
                * 2
                - App.getInstance().getResources()
                .getDimensionPixelSize(R.dimen.comment_ava_w)
                * 1
                - App.getInstance().getResources()
                .getDimensionPixelSize(R.dimen.comment_ava_right) * 1;

        MLog.s("comment_parent_content" + comment_parent_content);

        PreferenceUtils.saveFloatPreference("comment_parent_w",
                comment_parent_content, context);

        float comment_child_content = comment_parent_content - App
                .getInstance().getResources()
                .getDimensionPixelSize(R.dimen.comment_child_pad_left)
                * 2;

        PreferenceUtils.saveFloatPreference("comment_child_w",
                comment_child_content, context);

    }


    /**
     * Sets the adapter's my-comment flag to true; nothing in this view clears it.
     */
    public void setMyComment() {
        adapter.setMyComment(true);
    }

}

/*
 * Runs the app's comment features end to end under Robolectric, against a backend loaded from a
 * JSON file before each test and stopped after it. Each test starts screens through the shared
 * Phone helper and acts as the user by clicking views. It plays the web page's part by calling the
 * screen's JavaScript interface through reflection. It then checks both the texts on screen and
 * the comment records the backend holds, which posted reads back. The helpers below find list rows
 * by their shown text, deliver editor results to the calling screen, and wait on conditions for up
 * to 10 s.
 */
package com.solrenia.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrenia.entry.MyPraise;
import com.solrenia.manager.CommentPraiseManager;
import com.solrenia.manager.praise.PraiseDataUtils;
import com.solrenia.pulltorefresh.library.PullToRefreshListView;
import com.solrenia.start.Phone;
import com.solrenia.views.ui.CommentEditActivity;
import com.solrenia.views.ui.CommentsActivity;
import com.solrenia.views.ui.LoginActivity;
import com.solrenia.views.ui.MyCommentActivity;
import com.solrenia.views.ui.MyCommentDetailActivity;
import com.solrenia.views.ui.SubjectActivity;
import com.solrenia.views.widget.AutomaticWrapViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Server;

/** Comments — read (hot and latest, paged), post, praise, my comments. */
@RunWith(RobolectricTestRunner.class)
public class CommentsJobTest {

    /**
     * JUnit 4 makes a new instance of the class for each test method, so every test drives its own
     * Phone.
     */
    private final Phone phone = new Phone();

    @Before
    public void setUp() throws Exception {
        // Every test starts from the same comments because the backend reloads this file here;
        // tearDown stops it so the next setUp can start it again.
        Phone.startBackend(new File("src/test/resources/data/comments.json"));
    }

    @After
    public void tearDown() {
        Server.stop();
    }

    /** A topic's page shows its hot comments, most liked first; its comments page shows the latest, then the next page. */
    @Test
    public void readsHotAndLatestCommentsPaged() throws Exception {
        Activity subject = openTopic();
        // Positions in the joined shown texts give the order of the hot list: most liked, then
        // middle, then least liked.
        String shown = Phone.texts(subject).toString();
        assertTrue(shown, shown.indexOf("赞最多的评论") < shown.indexOf("赞居中的评论"));
        assertTrue(shown, shown.indexOf("赞居中的评论") < shown.indexOf("赞最少的评论"));

        // Tapping the comment count on the topic screen starts CommentsActivity, which
        // openCommentPage waits for.
        subject.findViewById(R.id.good_num).performClick();
        final WebView web = openCommentPage();
        String first = shadowOf(web).getLastLoadedUrl();
        // The first page must be rendered through renderNewComment and hold the most-liked
        // comment, but not the least-liked one, which only the next page brings.
        assertTrue(first, first.startsWith("javascript:indexRender.renderNewComment(") && first.contains("第22条")
                && first.contains("赞最多的评论") && !first.contains("赞最少的评论"));

        // the page, scrolled to its end, asks for the comments after the last one it shows
        jsCall(web, "loadMore", "803");
        // The screen answers by loading a javascript: URL that calls renderNewCommentAppend; the
        // shadow records it as the last loaded URL.
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return shadowOf(web).getLastLoadedUrl().contains("renderNewCommentAppend");
            }
        });
        String next = shadowOf(web).getLastLoadedUrl();
        // The appended page holds the two remaining hot comments and not the first page's comment,
        // so the two pages do not overlap.
        assertTrue(next, next.contains("赞最少的评论") && next.contains("赞居中的评论") && !next.contains("第22条"));
    }

    /** A comment and a reply written on the comments page are posted, and the page shows them when opened again. */
    @Test
    public void postsCommentAndReply() throws Exception {
        openTopic().findViewById(R.id.good_num).performClick();
        WebView web = openCommentPage();
        // After openCommentPage the comments screen is the one on top; write needs it as the
        // caller that receives the editor's result.
        Activity comments = phone.top();

        comments.findViewById(R.id.comment_list_comment_edit_layout).performClick();
        write(comments, "我也来说两句");
        // write has already waited for a new toast, so the latest toast is the answer to the post.
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // the page's reply link on a comment of 街坊: (commentid|replyuserid|replyusername|floor), (repcommentid|...)
        jsCall(web, "comment", "801|2|街坊|1", "801|街坊|专题|0|赞居中的评论");
        // The reply link opens the editor. Its hint is built from the reply user name given in the
        // first argument.
        Activity edit = phone.runUntil(CommentEditActivity.class, 5000);
        assertEquals("回复街坊", ((EditText) edit.findViewById(R.id.edit)).getHint().toString());
        // The reply result also goes to the comments screen, which posts it with the reply target
        // taken from the link.
        write(comments, "回复一下");

        // Finishing the comments screen leaves the topic on top; the page is then opened afresh so
        // its first render shows the backend's current comments.
        phone.top().finish();
        phone.run(200);
        phone.top().findViewById(R.id.good_num).performClick();
        String page = shadowOf(openCommentPage()).getLastLoadedUrl();
        // The newest text comes first, so the reply, posted last, appears before the earlier
        // comment.
        assertTrue(page, page.indexOf("回复一下") < page.indexOf("我也来说两句"));
        JsonObject reply = posted("content", "回复一下");
        // The stored reply links back to comment 801, the commentid given as the first field of
        // the link's first argument.
        assertEquals("801", reply.getAsJsonArray("reply_comment").get(0).getAsJsonObject().get("comment_id").getAsString());
    }

    /** A blank comment is refused on the editor: it stays open and hands nothing back to post. */
    @Test
    public void blankCommentIsRefused() {
        // The topic screen's own edit bar opens the editor directly, without the comments page.
        openTopic().findViewById(R.id.comment_edit_layout).performClick();
        Activity edit = phone.runUntil(CommentEditActivity.class, 5000);
        ((EditText) edit.findViewById(R.id.edit)).setText("  ");
        edit.findViewById(R.id.save).performClick();
        assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // With no result intent set, the caller has nothing to post.
        assertEquals(null, shadowOf(edit).getResultIntent());
    }

    /** A comment praised in the hot list is counted once: its praise stays off, also when the topic is opened again. */
    @Test
    public void praiseIsKeptOnce() {
        // row finds the hot-list row by its exact text, so zan is the praise button of that
        // comment only.
        final TextView zan = (TextView) row(openTopic(), "赞最多的评论").findViewById(R.id.zan);
        zan.performClick();
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                // The test waits for the button to turn disabled, which it expects once the praise
                // has been handled.
                return !zan.isEnabled();
            }
        });
        // The count shown on the button and the like_num the backend stored must match.
        assertEquals("10", zan.getText().toString());
        assertEquals("10", posted("comment_id", "803").get("like_num").getAsString());

        phone.top().finish();
        phone.run(200);
        // After the topic is reopened, the praise button of that comment is still disabled.
        assertFalse(row(openTopic(), "赞最多的评论").findViewById(R.id.zan).isEnabled());

        // the record of a praise: saved again it replaces the earlier one, taken back it is gone
        PraiseDataUtils.savePraiseCommentId("803", true, "11");
        // Saving a praise for a comment that already has one leaves a single MyPraise row, now
        // holding the new count.
        assertEquals(1, DataSupport.where("commentid = ?", "803").find(MyPraise.class).size());
        assertEquals("11", PraiseDataUtils.getPraiiseNum("803"));
        // Saving with false removes the record, so isPraise then reports no praise.
        PraiseDataUtils.savePraiseCommentId("803", false, "11");
        assertFalse(PraiseDataUtils.isPraise("803"));
        CommentPraiseManager.getInstance().add("801");
        CommentPraiseManager.getInstance().add("801");
        // A separately created manager reads back a single entry, so the duplicate add must not be
        // stored twice.
        assertEquals(Arrays.asList("801"), new CommentPraiseManager().getSyn());
    }

    /** Signed in, the user sees their comments, opens one with its replies, and deletes another. */
    @Test
    public void myCommentsSignedIn() {
        final Activity login = phone.start(new Intent(Phone.app(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.login_name)).setText("reader");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret123");
        // The login screen finishing is taken as the sign-in succeeding; MyCommentActivity then
        // loads this user's comments.
        login.findViewById(R.id.login_commit).performClick();
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return login.isFinishing();
            }
        });

        final Activity mine = phone.start(new Intent(Phone.app(), MyCommentActivity.class));
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return Phone.texts(mine).contains("我的第二条评论");
            }
        });
        // Each of my comments is listed with the title of the article it was written on.
        assertTrue(Phone.texts(mine).contains("原文：老街区焕新"));

        // rl_comment is the clickable part of the row, which opens the detail screen with the
        // comment's replies.
        row(mine, "我的第一条评论").findViewById(R.id.rl_comment).performClick();
        final Activity detail = phone.runUntil(MyCommentDetailActivity.class, 5000);
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return Phone.texts(detail).contains("说得好");
            }
        });
        detail.finish();
        phone.run(200);

        // The right-hand title button switches the list into edit mode, where each row offers a
        // delete checkbox.
        mine.findViewById(R.id.tv_right).performClick(); // 编辑
        ((CheckBox) row(mine, "我的第二条评论").findViewById(R.id.cb_delete)).setChecked(true);
        mine.findViewById(R.id.rl_delete).performClick();
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return "删除成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(Phone.texts(mine).contains("我的第二条评论"));
        // Deleting marks the backend record with del set to "1".
        assertEquals("1", posted("comment_id", "702").get("del").getAsString());
    }

    private Activity openTopic() {
        // The three extras select one topic article in category 7.
        Intent topic = new Intent(Phone.app(), SubjectActivity.class).putExtra("categoryid", "7")
                .putExtra("articleid", "20001").putExtra("articletype", "topic");
        final Activity subject = phone.start(topic);
        final ListView list = ((PullToRefreshListView) subject.findViewById(R.id.list)).getListView();
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                // Each poll scrolls to the last row, so the list builds the comment rows at its
                // bottom; polling stops once the least-liked hot comment, the last of them, is
                // shown.
                list.setSelection(list.getCount() - 1); // the user scrolls down to the comments
                return Phone.texts(subject).contains("赞最少的评论");
            }
        });
        return subject;
    }

    /** The comments screen the app starts, with its page loaded (the web view's part: the page finishes). */
    private WebView openCommentPage() {
        Activity comments = phone.runUntil(CommentsActivity.class, 5000);
        final WebView web = (WebView) comments.findViewById(R.id.comment_list_act_webview);
        // Robolectric's WebView neither loads the asset nor runs its script, so the test reports
        // the page finished itself; the screen reacts by loading the comments into the page
        // through a javascript: URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/new_detail/comment.html");
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return shadowOf(web).getLastLoadedUrl().contains("renderNewComment(");
            }
        });
        return web;
    }

    /** Types into the comment editor on top, saves, and hands its result back to the caller as the system does. */
    private void write(Activity caller, String text) {
        final Activity edit = phone.runUntil(CommentEditActivity.class, 5000);
        ((EditText) edit.findViewById(R.id.edit)).setText(text);
        edit.findViewById(R.id.save).performClick();
        // Saving with text must finish the editor; the blank case is the only one where it stays
        // open.
        assertTrue(edit.isFinishing());
        // Hands the editor's result code and intent to the caller's onActivityResult, which posts
        // the comment.
        shadowOf(caller).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // Counting toasts before the wait lets it end only on a new toast, the answer to this
        // post, and not on an earlier one.
        final int toasts = ShadowToast.shownToastCount();
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return ShadowToast.shownToastCount() > toasts;
            }
        });
    }

    /** The comment the backend stand-in holds whose field has the value. */
    private static JsonObject posted(String field, String value) {
        // The backend's comments entry is a JSON object of arrays keyed by article. Every comment
        // of every article is scanned, and the first whose field has the value as a string is
        // returned.
        for (Map.Entry<String, JsonElement> article
                : JsonParser.parseString(Server.backend().get("comments")).getAsJsonObject().entrySet()) {
            for (JsonElement comment : article.getValue().getAsJsonArray()) {
                if (value.equals(comment.getAsJsonObject().get(field).getAsString())) {
                    return comment.getAsJsonObject();
                }
            }
        }
        // Failing with the field and value names the record the test expected the app to have
        // sent.
        throw new AssertionError("no comment with " + field + " " + value);
    }

    /** The row of a list on screen (a list view, or the wrapping group of hot words) that shows the text. */
    static View row(Activity activity, String text) {
        // The search starts at the decor view, so rows of any list in the window are found.
        View row = row(activity.getWindow().getDecorView(), text);
        assertTrue("no row shows " + text, row != null);
        return row;
    }

    /**
     * The search is depth-first in child order. A child counts as a row only when its direct
     * parent is a list or the hot-word group and the text appears anywhere inside it; otherwise
     * the search goes down into the child, so rows of nested lists are found too.
     */
    private static View row(View view, String text) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if ((view instanceof AbsListView || view instanceof AutomaticWrapViewGroup) && shows(child, text)) {
                    return child;
                }
                View found = row(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        // Only an exact match of the whole text counts, so a comment whose text merely contains
        // the searched text is not taken.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A tap on a list row: the row's own click, else the list's item click. */
    static void tap(View row) {
        // A row with its own click listener, or one outside a list, is clicked directly; otherwise
        // the tap goes through the list, with the position and id the list gives for that row
        // view.
        if (row.hasOnClickListeners() || !(row.getParent() instanceof AbsListView)) {
            row.performClick();
        } else {
            AbsListView list = (AbsListView) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
    }

    /** A page's script calling the screen's "jsObj". */
    static void jsCall(WebView web, String name, String... args) throws Exception {
        Object js = shadowOf(web).getJavascriptInterface("jsObj");
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        // getDeclaredMethod finds only methods declared on the interface object's own class, with
        // one String parameter for each argument.
        Method method = js.getClass().getDeclaredMethod(name, types);
        // Lets the invoke go through even when the method or its class is not public.
        method.setAccessible(true);
        // The cast passes the array as the argument list, so each string fills one parameter.
        method.invoke(js, (Object[]) args);
    }

    private void waitFor(BooleanSupplier condition) {
        // On time-out, the message lists the texts of the screen on top.
        assertTrue("timed out on " + Phone.texts(phone.top()), phone.waitFor(condition, 10000));
    }
}

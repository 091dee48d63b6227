/*
 * Drives the app's user-centre screens end to end under Robolectric, against a backend loaded from
 * a JSON fixture, and checks both what the screens show and what the backend stores. Each test
 * starts screens through the Phone helper, types into fields and clicks views by id, then waits on
 * a condition until the app's asynchronous work has landed. A screen started for a result does not
 * hand it back by itself here, so the test calls returnResult to play the system's part. The
 * backend's "users" record is read back as one string and searched for the expected fragments.
 */
package com.solrenia.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.solrenia.entry.CollectionItem;
import com.solrenia.manager.CollectManager;
import com.solrenia.manager.usercenter.UserCenterManager;
import com.solrenia.pulltorefresh.library.PullToRefreshListView;
import com.solrenia.start.Phone;
import com.solrenia.views.ui.AlipayInfoActivity;
import com.solrenia.views.ui.CollectionActivity;
import com.solrenia.views.ui.EmailRegisterActivity;
import com.solrenia.views.ui.HomeActivity;
import com.solrenia.views.ui.LoginActivity;
import com.solrenia.views.ui.MyLoveActivity;
import com.solrenia.views.ui.NewsDetailActivity;
import com.solrenia.views.ui.PayActivity;
import com.solrenia.views.ui.RegisterActivity;
import com.solrenia.views.ui.UserEMailActivity;
import com.solrenia.views.ui.UserInfoActivity;
import com.solrenia.views.ui.UserNickNameActivity;
import com.solrenia.views.ui.UserPasswordActivity;
import com.solrenia.views.ui.UserPhoneActivity;
import com.solrenia.views.ui.UserSortActivity;
import com.solrenia.views.widget.AttendLoginDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.function.BooleanSupplier;

import backend.Server;

/** The user centre: sign up, sign in and out, profile, collections, my love, the "my" tab, the sign-in prompt. */
@RunWith(RobolectricTestRunner.class)
public class UserJobTest {

    /**
     * Created fresh for every test and shared by the helpers at the bottom, which read its top
     * screen and let it run the main looper.
     */
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        // The backend is started from the same fixture file before each test, and tearDown stops
        // it, so no test depends on what another test wrote to "users".
        Phone.startBackend(new File("src/test/resources/data/user.json"));
        phone = new Phone();
    }

    @After
    public void tearDown() {
        // Pairs with startBackend in setUp; leaving the server running would carry one test's
        // state into the next.
        Server.stop();
    }

    @Test
    public void signInFromMyTabAndOut() throws Exception {
        final Activity home = phone.start(new Intent(Phone.app(), HomeActivity.class));
        // Before anyone signs in, the avatar name on this tab shows the sign-in label, and tapping
        // the avatar area opens LoginActivity rather than the profile.
        home.findViewById(R.id.tab3).performClick();
        assertEquals("登录", text(home, R.id.avatar_name));

        home.findViewById(R.id.avatar_lay_bg).performClick();
        Activity login = until(LoginActivity.class);
        type(login, R.id.login_name, "reader");
        type(login, R.id.login_password, "secret123");
        login.findViewById(R.id.login_commit).performClick();
        // After a successful sign-in, the login screen closes and home is on top again. Home only
        // refreshes its avatar name once the login result is delivered through returnResult.
        waitFor(() -> phone.top() == home);
        returnResult(home, login);
        assertEquals("读者", text(home, R.id.avatar_name));

        home.findViewById(R.id.avatar_lay_bg).performClick();
        Activity info = until(UserInfoActivity.class);
        assertEquals("13800000000", text(info, R.id.phone_text));
        // Signing out asks for confirmation first; the unnumbered next line presses the dialog's
        // positive button.
        info.findViewById(R.id.user_exit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> phone.top() == home);
        returnResult(home, info);
        assertEquals("登录", text(home, R.id.avatar_name));
        // Either state counts as signed out: a false-login flag on the manager, or no login at
        // all.
        assertTrue(UserCenterManager.isFalseLogin(home) || !UserCenterManager.isLogined(home));
    }

    @Test
    public void signInRefusals() throws Exception {
        Activity login = phone.start(new Intent(Phone.app(), LoginActivity.class));
        // The empty-name and empty-password tips are asserted at once, without waitFor, so these
        // checks happen on the screen before any request. The wrong-password tip below needs
        // waitFor because it comes back from the backend.
        login.findViewById(R.id.login_commit).performClick();
        assertEquals("请输入账号", text(login, R.id.login_tips));
        type(login, R.id.login_name, "reader");
        login.findViewById(R.id.login_commit).performClick();
        assertEquals("请输入密码", text(login, R.id.login_tips));
        type(login, R.id.login_password, "wrong");
        login.findViewById(R.id.login_commit).performClick();
        waitFor(() -> "密码错误".equals(text(login, R.id.login_tips)));
        assertTrue(!UserCenterManager.isLogined(login) && phone.top() == login);

        // third-party sign-in: the ShareSDK stand-in answers as a user who cancels
        login.findViewById(R.id.login_weibo).performClick();
        // Lets the third-party flow run for a while, then requires that nothing changed: still
        // signed out, and the login screen still on top.
        phone.run(300);
        assertTrue(!UserCenterManager.isLogined(login) && phone.top() == login);
    }

    @Test
    public void signUpByPhoneWithVerifyCode() throws Exception {
        Activity login = phone.start(new Intent(Phone.app(), LoginActivity.class));
        login.findViewById(R.id.login_register).performClick();
        Activity register = until(RegisterActivity.class);
        type(register, R.id.register_phone, "13900000001");
        register.findViewById(R.id.register_phone_get_code).performClick();
        // The code only exists once the backend has answered the request, so the test polls for it
        // and then reads it back.
        waitFor(() -> !Server.backend().verifyCode("13900000001").isEmpty());
        String code = Server.backend().verifyCode("13900000001");
        type(register, R.id.register_phone_password, "pw13900");
        // Types a code that is sure to be wrong. For example, code "123456" parses to 123456, and
        // 999999 − 123456 = 876543. No integer equals 999999 minus itself, so the typed value
        // always differs from the real one.
        type(register, R.id.register_phone_code, String.valueOf(999999 - Integer.parseInt(code)));
        register.findViewById(R.id.register_phone_commit).performClick();
        waitFor(() -> "验证码错误".equals(text(register, R.id.register_phone_tips)));

        type(register, R.id.register_phone_code, code);
        register.findViewById(R.id.register_phone_commit).performClick();
        // A correct code closes the register screen. Once its result is handed back, login
        // finishes too, and the new phone number is already stored as the signed-in user's.
        waitFor(() -> phone.top() == login);
        returnResult(login, register);
        assertTrue(login.isFinishing());
        assertEquals("13900000001", UserCenterManager.getUserPhone(login));
        assertTrue(Server.backend().get("users").contains("13900000001"));
    }

    @Test
    public void signUpByEmailThenSignIn() throws Exception {
        Activity login = phone.start(new Intent(Phone.app(), LoginActivity.class));
        login.findViewById(R.id.login_register).performClick();
        Activity register = until(RegisterActivity.class);
        register.findViewById(R.id.register_phone_to_email).performClick();
        // Opens the email form and uses its link back to phone sign-up, to check that the link
        // returns to the register screen before the email form is opened again.
        until(EmailRegisterActivity.class).findViewById(R.id.register_email_to_phone_).performClick(); // 手机注册
        waitFor(() -> phone.top() == register);
        register.findViewById(R.id.register_phone_to_email).performClick();
        Activity email = until(EmailRegisterActivity.class);
        type(email, R.id.register_email, "new.reader");
        type(email, R.id.register_password, "pw-new");
        ((CheckBox) email.findViewById(R.id.register_cb)).setChecked(true);
        email.findViewById(R.id.register_commit).performClick();
        // "new.reader" has no @ part, so the commit is refused on the screen with an address tip
        // and nothing is sent.
        assertEquals("请输入正确的邮箱账号!", text(email, R.id.register_email_layout_tips));

        type(email, R.id.register_email, "new@example.com");
        email.findViewById(R.id.register_commit).performClick();
        // A valid email sign-up returns to the register screen, not to login, so the test backs
        // out by hand and then signs in with the new account.
        waitFor(() -> phone.top() == register);
        assertTrue(Server.backend().get("users").contains("new@example.com"));

        register.findViewById(R.id.back_layout).performClick();
        waitFor(() -> phone.top() == login);
        signIn(login, "new@example.com", "pw-new");
        assertEquals("new@example.com", UserCenterManager.getLoginName(login));
    }

    @Test
    public void profileNicknameRegionAndHeader() throws Exception {
        signIn(phone.start(new Intent(Phone.app(), LoginActivity.class)), "reader", "secret123");
        Activity info = phone.start(new Intent(Phone.app(), UserInfoActivity.class));

        info.findViewById(R.id.user_nickname).performClick();
        Activity nick = until(UserNickNameActivity.class);
        assertEquals("读者", text(nick, R.id.user_nickname_edt));
        // A single space is refused like an empty nickname, so the check looks at the trimmed
        // text.
        type(nick, R.id.user_nickname_edt, " ");
        nick.findViewById(R.id.user_nickname_commit).performClick();
        assertEquals("请输入昵称", text(nick, R.id.user_nickname_tips));
        type(nick, R.id.user_nickname_edt, "老读者");
        nick.findViewById(R.id.user_nickname_commit).performClick();
        waitFor(() -> phone.top() == info);
        returnResult(info, nick);
        assertEquals("老读者", text(info, R.id.nick_name));

        info.findViewById(R.id.user_local).performClick();
        Activity sort = until(UserSortActivity.class);
        ListView regions = (ListView) sort.findViewById(R.id.user_sort_list);
        // The region list fills from the backend, so the test waits for its two entries before it
        // clicks the first. That choice shows "北京" and is stored as homeRegionChildId "1".
        waitFor(() -> regions.getAdapter().getCount() == 2);
        regions.performItemClick(regions.getChildAt(0), 0, 0);
        waitFor(() -> phone.top() == info);
        returnResult(info, sort);
        assertEquals("北京", text(info, R.id.local_text));

        // a new header: picked from the album, then cropped
        info.findViewById(R.id.user_head_image).performClick();
        // Tapping the header opens a plain Dialog; clickText walks its decor view to find the
        // album option by its label.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从本地相册选取");
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        // Handing back a picked image makes the profile start a second activity for a result, a
        // crop. Its result carries the bitmap under the "data" extra.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        Bitmap picture = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        // The avatar is uploaded after the crop. The stored URL starts with the user id (1) and a
        // dash, and the same URL must then appear in the backend record.
        waitFor(() -> UserCenterManager.getUserAvatar(info).startsWith("http://userinfo.example/userinfo/avatar/1-"));
        String users = Server.backend().get("users");
        assertTrue(users.contains("老读者") && users.contains("\"homeRegionChildId\":\"1\"")
                && users.contains(UserCenterManager.getUserAvatar(info)));

        // signed out and in again: the profile read from the account shows the region and the gender kept
        info.findViewById(R.id.user_exit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming sign-out closes the profile screen.
        waitFor(info::isFinishing);
        signIn(phone.start(new Intent(Phone.app(), LoginActivity.class)), "reader", "secret123");
        Activity again = phone.start(new Intent(Phone.app(), UserInfoActivity.class));
        // This test never sets the gender, so "男" can only come from the account's profile as read
        // after signing in again.
        waitFor(() -> "北京".equals(text(again, R.id.local_text)) && "男".equals(text(again, R.id.gender_text)));
    }

    @Test
    public void profilePhoneEmailAndPassword() throws Exception {
        signIn(phone.start(new Intent(Phone.app(), LoginActivity.class)), "reader", "secret123");
        Activity info = phone.start(new Intent(Phone.app(), UserInfoActivity.class));

        info.findViewById(R.id.user_phone).performClick();
        Activity bind = until(UserPhoneActivity.class);
        type(bind, R.id.user_phone_edt, "13900000002");
        bind.findViewById(R.id.user_phone_get_code).performClick();
        waitFor(() -> !Server.backend().verifyCode("13900000002").isEmpty());
        // The code is read back from the backend and typed straight in, so the bind succeeds on
        // the first commit.
        type(bind, R.id.user_phone_code, Server.backend().verifyCode("13900000002"));
        bind.findViewById(R.id.user_phone_commit).performClick();
        waitFor(() -> phone.top() == info);
        returnResult(info, bind);
        assertEquals("13900000002", text(info, R.id.phone_text));

        info.findViewById(R.id.user_email).performClick();
        Activity mail = until(UserEMailActivity.class);
        type(mail, R.id.user_mail_layout_edt, "reader@example.org");
        mail.findViewById(R.id.user_mail_layout_commit).performClick();
        waitFor(() -> phone.top() == info);
        returnResult(info, mail);
        assertEquals("reader@example.org", text(info, R.id.email_text));

        info.findViewById(R.id.user_password).performClick();
        Activity password = until(UserPasswordActivity.class);
        type(password, R.id.user_password_old, "not-mine");
        type(password, R.id.user_password_new, "secret789");
        password.findViewById(R.id.user_password_commit).performClick();
        // A wrong old password is refused by the backend, so the tip arrives asynchronously.
        // Retyping only the old field keeps the new password from the first try.
        waitFor(() -> "原密码错误".equals(text(password, R.id.user_password_tips)));
        type(password, R.id.user_password_old, "secret123");
        password.findViewById(R.id.user_password_commit).performClick();
        waitFor(() -> phone.top() == info);

        String users = Server.backend().get("users");
        // All three changes must reach the account: the phone under authPhone, the email, and the
        // new password.
        assertTrue(users.contains("\"authPhone\":\"13900000002\"") && users.contains("reader@example.org")
                && users.contains("secret789"));
    }

    @Test
    public void collectFromDetailKeptAfterSyncAndDeleted() throws Exception {
        Activity login = phone.start(new Intent(Phone.app(), LoginActivity.class));
        signIn(login, "reader", "secret123");
        Activity detail = phone.start(new Intent(Phone.app(), NewsDetailActivity.class)
                .putExtra("categoryid", "7").putExtra("articleid", "10001").putExtra("articletype", "news"));
        WebView page = find(detail.getWindow().getDecorView(), WebView.class);
        // Waits until the detail page has started loading its URL, so the collect button acts on a
        // loaded article.
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        detail.findViewById(R.id.iv_collect).performClick();
        // Collecting while signed in is synced to the account, not only kept locally.
        waitFor(() -> Server.backend().get("users").contains("\"news_id\":\"10001\""));

        // signed out (the local collection is cleared) and in again: the account's collection comes back
        Activity info = phone.start(new Intent(Phone.app(), UserInfoActivity.class));
        info.findViewById(R.id.user_exit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Sign-out must finish the profile screen and empty the local collect list. The title
        // found later can then only come from the account.
        waitFor(() -> info.isFinishing() && CollectManager.getInstance().getCollectList().isEmpty());
        signIn(phone.start(new Intent(Phone.app(), LoginActivity.class)), "reader", "secret123");
        Activity collection = phone.start(new Intent(Phone.app(), CollectionActivity.class));
        waitFor(() -> Phone.texts(collection).contains("城市更新让老街区焕发新活力"));

        ListView list = ((PullToRefreshListView) collection.findViewById(R.id.collection_layout_listview_coll))
                .getListView();
        // Adapter positions on a pull-to-refresh ListView count its header views, so the scan
        // starts after them and moves forward until it reaches the row whose news_id is 10001.
        int row = list.getHeaderViewsCount();
        while (!"10001".equals(((CollectionItem) list.getItemAtPosition(row)).getNews_id())) {
            row++;
        }
        // The long-click listener is called directly with a null view. The delete dialog it opens
        // is confirmed, and the item must leave both the backend and the screen.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.collection_del_yes).performClick();
        waitFor(() -> !Server.backend().get("users").contains("\"news_id\":\"10001\""));
        waitFor(() -> !Phone.texts(collection).contains("城市更新让老街区焕发新活力"));
    }

    @Test
    public void signInPromptBeforeMyCollection() throws Exception {
        // Opening the collection while signed out shows the sign-in prompt at once. Cancelling it
        // leaves the screen open with the layout_login bar visible.
        Activity collection = phone.start(new Intent(Phone.app(), CollectionActivity.class));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof AttendLoginDialog && prompt.isShowing());
        prompt.cancel();
        phone.run(300);
        View bar = collection.findViewById(R.id.layout_login);
        assertEquals(View.VISIBLE, bar.getVisibility());

        bar.performClick();
        Activity login = until(LoginActivity.class);
        signIn(login, "reader", "secret123");
        waitFor(() -> phone.top() == collection);
        returnResult(collection, login);
        // The bar is hidden once the login result reaches the collection screen. The account's own
        // entries then load into the list.
        assertEquals(View.GONE, bar.getVisibility());
        waitFor(() -> Phone.texts(collection).contains("夏粮收购进展顺利"));  // the account's collection
    }

    @Test
    public void myLoveShownAndRemoved() throws Exception {
        signIn(phone.start(new Intent(Phone.app(), LoginActivity.class)), "reader", "secret123");
        Activity love = phone.start(new Intent(Phone.app(), MyLoveActivity.class));
        ListView list = ((PullToRefreshListView) love.findViewById(R.id.love_layout_listview)).getListView();
        waitFor(() -> Phone.texts(love).contains("夏粮收购进展顺利"));  // recommended
        // The recommended title appears first. The loved title is waited for only after the list
        // is moved to its last row.
        list.setSelection(list.getCount() - 1);
        waitFor(() -> Phone.texts(love).contains("城市更新让老街区焕发新活力"));  // loved

        // The title's right button, the select-all box and the delete row are clicked in this
        // order. The account's loves list ends up empty, while the recommended entry stays on
        // screen.
        love.findViewById(R.id.tv_right).performClick();
        love.findViewById(R.id.cb_selectall_love).performClick();
        love.findViewById(R.id.rl_delete_love).performClick();
        waitFor(() -> Server.backend().get("users").contains("\"loves\":[]"));
        waitFor(() -> !Phone.texts(love).contains("城市更新让老街区焕发新活力")
                && Phone.texts(love).contains("夏粮收购进展顺利"));
    }

    @Test
    public void boundAlipayAccountOpensPayPage() throws Exception {
        signIn(phone.start(new Intent(Phone.app(), LoginActivity.class)), "reader", "secret123");
        // With state 0 and the fixture's bound account, "enter" opens the pay page. Its URL
        // carries the account's access token and Alipay user id as query parameters.
        Activity alipay = phone.start(new Intent(Phone.app(), AlipayInfoActivity.class).putExtra("state", 0));
        alipay.findViewById(R.id.enter).performClick();
        Activity pay = until(PayActivity.class);
        WebView page = (WebView) pay.findViewById(R.id.pay_webview);
        assertEquals("https://api.example/govservice/pass?access_token=tok1&alipay_user_id=2088001",
                shadowOf(page).getLastLoadedUrl());
    }

    // ---------------------------------------------------------------- the user's part

    private void signIn(Activity login, String name, String password) throws Exception {
        type(login, R.id.login_name, name);
        type(login, R.id.login_password, password);
        login.findViewById(R.id.login_commit).performClick();
        // Returns once the login screen is finishing. It does not deliver the result, so callers
        // whose screen must react to the sign-in call returnResult themselves.
        waitFor(login::isFinishing);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Phone.find searches the tree with an instance test; the cast only narrows the returned
        // View to the requested type.
        return type.cast(Phone.find(view, type::isInstance));
    }

    private static void clickText(View view, String text) {
        // Depth-first over the whole tree. It clicks every TextView whose text matches exactly,
        // not just the first one, and a blank or missing match clicks nothing.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        // Throws if the id is absent from the screen or names a view that is not a TextView, which
        // fails the test at that step.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private Activity until(Class<? extends Activity> screen) {
        // Runs the phone until the given screen is on top or the limit is reached. It then asserts
        // on whatever is on top, and the failure message names that screen.
        Activity top = phone.runUntil(screen, 5000);
        assertTrue("expected " + screen.getSimpleName() + ", on " + top, screen.isInstance(top));
        return top;
    }

    private void waitFor(BooleanSupplier condition) {
        // On timeout, the message names the top screen and all its texts, so a failed wait shows
        // where the app actually stopped.
        assertTrue("timed out on " + phone.top() + " " + Phone.texts(phone.top()), phone.waitFor(condition, 8000));
    }

    /** The system's part when a screen started for a result finishes: hands its result to the screen below. */
    private void returnResult(Activity caller, Activity finished) {
        // Passes the finished screen's own start intent, so Robolectric can match the result to
        // the request the caller made. It then hands over that screen's result code and data.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        // Lets the caller's onActivityResult and any work it starts run before the test checks the
        // caller's views.
        phone.run(300);
    }
}

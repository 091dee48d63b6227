/*
 * Plays a user through settings, feedback, a push message, sharing, the statistics service,
 * connection notices and the stored-row managers, under Robolectric. freshProcess runs before
 * every test and nulls the kept instances of four manager classes, and one test calls it again to
 * model a restart. Most tests begin with home(), which starts the backend from settings.json,
 * launches the app, passes the guide if it shows and waits for the home list. tap and back act on
 * the screen on top and then run the looper 300 ms, so each step meets the screen the previous one
 * opened; results are read from views, dialogs, toasts and the backend.
 */
package com.solrenia.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrenia.entry.MessageData;
import com.solrenia.manager.PeopleUpdateManager;
import com.solrenia.manager.PushMessageManager;
import com.solrenia.manager.SystemManager;
import com.solrenia.manager.controlstatistics.NewStatisticsDBManage;
import com.solrenia.manager.controlstatistics.dbbeen.Share;
import com.solrenia.manager.message.MessageDBManager;
import com.solrenia.manager.praise.PraiseDBManager;
import com.solrenia.service.StatisticsService;
import com.solrenia.start.Phone;
import com.solrenia.views.ui.FeedbackActivity;
import com.solrenia.views.ui.GuidePageActivity;
import com.solrenia.views.ui.HomeActivity;
import com.solrenia.views.ui.NewsDetailActivity;
import com.solrenia.views.ui.PushMessageActivity;
import com.solrenia.views.ui.RecommendActivity;
import com.solrenia.views.ui.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import backend.Server;

/** Settings, feedback, push, sharing and the background services, as the user meets them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    /**
     * Headline of the article in settings.json; home() waits for it, and the push payload reuses
     * it.
     */
    private static final String TITLE = "城市更新让老街区焕发新活力";
    /**
     * JUnit makes a new test instance for each method, so each test has its own Phone.
     */
    private final Phone phone = new Phone();

    @Test
    public void fontSizeChosenInSettingsIsUsedByTheDetailText() throws Exception {
        home();
        tap(R.id.tab3);
        tap(R.id.setting);
        setFontLarge();
        assertEquals("大", text(R.id.fontSizeTv));
        back();
        tap(R.id.tab1);
        tapText(TITLE);
        // detailPage returns what the screen loaded after the page finished, and the large font
        // must arrive in it as fontSize 5.
        assertTrue(detailPage().contains("\"fontSize\":5"));
    }

    @Test
    public void settingsAreKeptThroughClearingTheCacheAndARestart() throws Exception {
        home();
        tap(R.id.tab3);
        tap(R.id.pushImg);
        // Push is switched off from the my tab, before the settings screen is opened.
        assertDrawable(R.drawable.off, R.id.pushImg);
        tap(R.id.setting);
        setFontLarge();
        tap(R.id.switchWifiImg);
        assertDrawable(R.drawable.on, R.id.switchWifiImg);
        tap(R.id.clearCache);
        // Clearing runs asynchronously, so the cache label is polled until it reads 0M.
        assertTrue(phone.waitFor(() -> "0M".equals(text(R.id.cache_size)), 5000));
        // The notice is a dialog holding clean_text, found as the latest shown dialog with that
        // view.
        assertEquals("清理成功", ((TextView) shown(R.id.clean_text).findViewById(R.id.clean_text)).getText());

        // the app is closed and started again
        while (phone.top() != null) {
            phone.top().finish();
            phone.run(100);
        }
        freshProcess();
        home();
        tap(R.id.tab3);
        assertDrawable(R.drawable.off, R.id.pushImg);
        tap(R.id.setting);
        assertEquals("大", text(R.id.fontSizeTv));
        assertDrawable(R.drawable.on, R.id.switchWifiImg);
    }

    @Test
    public void updateChecksShowTheNewVersionOfTheBackend() throws Exception {
        home();
        // checked by itself a few seconds after the start
        assertTrue(phone.waitFor(() -> updateDialog() != null && shownOn(updateDialog()) instanceof HomeActivity,
                15000));
        updateDialog().findViewById(R.id.close).performClick();
        // and from the settings
        tap(R.id.tab3);
        tap(R.id.setting);
        tap(R.id.update);
        // shown picks the latest dialog with a content view, so this is the dialog raised by the
        // settings screen.
        assertTrue(phone.waitFor(() -> shownOn(updateDialog()) instanceof SettingActivity, 5000));
        assertTrue(updateDialog().isShowing());
        assertEquals("修复已知问题", ((TextView) updateDialog().findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void feedbackIsSentToTheBackend() throws Exception {
        home();
        tap(R.id.tab3);
        tap(R.id.setting);
        tap(R.id.feedback);
        ((TextView) phone.top().findViewById(R.id.messageEt)).setText("希望增加更多地方新闻");
        ((TextView) phone.top().findViewById(R.id.contactEt)).setText("reader@example.com");
        // Kept before tapping because the top screen changes once the feedback is sent.
        Activity feedback = phone.top();
        tap(R.id.btn_feedbackid);
        assertTrue(phone.waitFor(feedback::isFinishing, 5000));
        assertTrue(Server.backend().get("feedback").contains("希望增加更多地方新闻"));
        assertEquals("反馈提交成功，谢谢", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        home();
        tap(R.id.tab3);
        tap(R.id.setting);
        tap(R.id.feedback);
        ((TextView) phone.top().findViewById(R.id.messageEt)).setText("   ");
        // The send button is disabled when only blanks are typed; the tap is still made to show
        // that no request follows.
        assertFalse(phone.top().findViewById(R.id.btn_feedbackid).isEnabled());
        tap(R.id.btn_feedbackid);
        phone.run(500);
        assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof FeedbackActivity);
        // The backend reports the text null for feedback because nothing was posted.
        assertEquals("null", Server.backend().get("feedback"));
    }

    @Test
    public void pushShowsANotificationThatOpensTheArticleAndIsListed() throws Exception {
        Activity home = home();
        String payload = "{\"title\":\"" + TITLE + "\",\"description\":\"一批老旧小区完成改造\",\"custom_content\":"
                + "{\"aid\":\"10001\",\"content_type\":\"news\",\"tagId\":\"7\",\"newslink\":\"1|10001\"}}";
        // what Getui hands to the app's receiver when a message arrives
        Intent getui = new Intent("com.igexin.sdk.action.solrenia").setPackage(home.getPackageName())
                .putExtra("action", 10001).putExtra("payload", payload.getBytes("UTF-8"));
        home.sendBroadcast(getui);
        phone.run(300);
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification must appear, titled with the pushed headline.
        assertEquals(1, shown.size());
        assertEquals(TITLE, shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // Starting the intent saved in the notification's PendingIntent plays the user's tap on
        // the notification.
        phone.start(shadowOf(shown.get(0).contentIntent).getSavedIntent());
        assertTrue(detailPage().contains("记者走访多个老街区"));
        back();
        // The message entry of home lists the received push, and its row opens the article again.
        tap(R.id.message_lay);
        assertTrue(phone.top() instanceof PushMessageActivity);
        assertTrue(Phone.texts(phone.top()).contains(TITLE));
        tapText(TITLE);
        assertTrue(phone.top() instanceof NewsDetailActivity);
    }

    @Test
    public void aboutProtocolAndRecommendationsShowTheirContent() throws Exception {
        home();
        tap(R.id.tab3);
        tap(R.id.setting);
        tap(R.id.about);
        assertTrue(Phone.texts(phone.top()).contains("关于我们"));
        // The version line must begin with the v prefix; the number after it is not checked.
        assertTrue(text(R.id.about_version).startsWith("版本号 : v"));
        back();
        // Two backs leave the about and settings screens and return to the my tab, where the
        // avatar is.
        back();
        // the protocol, from the sign-up by e-mail
        tap(R.id.avatar_lay_bg);
        tap(R.id.login_register);
        tap(R.id.register_phone_to_email);
        tap(R.id.register_protocol);
        // Sign-up by phone is switched to sign-up by e-mail, whose protocol link opens the user
        // agreement.
        assertTrue(text(R.id.user_pro).startsWith("用户协议"));
        // the app recommendations (no first-commit screen has an entry to them: opened by their intent)
        phone.start(new Intent(Phone.app(), RecommendActivity.class));
        WebView web = (WebView) Phone.find(phone.top().getWindow().getDecorView(), v -> v instanceof WebView);
        // The page address is set asynchronously, so it is polled for; any parameters after it are
        // not checked.
        assertTrue(phone.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null, 5000));
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://www.example/recommend.html"));
        assertTrue(Phone.texts(phone.top()).contains("推荐应用"));
    }

    @Test
    public void nightModeCoversTheScreenUntilSwitchedOff() throws Exception {
        home();
        tap(R.id.tab3);
        tap(R.id.night_mode_iv);
        // The label offers the opposite mode, so after night mode is switched on it reads 日间模式.
        assertEquals("日间模式", text(R.id.night_mode_tv));
        assertTrue(nightMask());
        tap(R.id.night_mode_iv);
        assertEquals("夜间模式", text(R.id.night_mode_tv));
        assertFalse(nightMask());
    }

    @Test
    public void articleIsSharedFromTheShareDialogToAPlatform() throws Exception {
        home();
        tapText(TITLE);
        // detailPage waits for the article screen and finishes its page load before the share
        // button is tapped.
        detailPage();
        tap(R.id.text_comment_share);
        Dialog share = shown(R.id.shareGridView);
        GridView platforms = (GridView) share.findViewById(R.id.shareGridView);
        // Position 0 of the share grid is the first platform, checked by its label.
        View wechat = platforms.getAdapter().getView(0, null, platforms);
        assertEquals("微信好友", ((TextView) wechat.findViewById(R.id.name)).getText().toString());
        platforms.performItemClick(wechat, 0, 0);
        phone.run(300);
        assertFalse(share.isShowing());
        // the stand-in platform answers as a user who closes its page without sharing
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
        // and the share is kept for the statistics as cancelled (ShareManager's SHARE_CANCELL)
        assertEquals(1, DataSupport.where("state = ?", "2").find(Share.class).size());
    }

    @Test
    public void statisticsServicePostsTheCollectedEventsOnce() throws Exception {
        home();
        tap(R.id.tab3);
        tap(R.id.setting);
        runStatisticsService();
        // The backend reports the text null until something is posted.
        assertTrue(phone.waitFor(() -> !"null".equals(Server.backend().get("statistics")), 5000));
        String posted = Server.backend().get("statistics");
        // The post must name the source DEFAULT and hold the LD_OPTION_BTN event, gathered during
        // the taps before it.
        assertTrue(posted.contains("\"source\":\"DEFAULT\"") && posted.contains("LD_OPTION_BTN"));
        // what was posted is not posted again
        phone.run(500);
        runStatisticsService();
        phone.run(1000);
        // An unchanged record after the second run shows the posted events were not sent again.
        assertEquals(posted, Server.backend().get("statistics"));
    }

    @Test
    public void lossOfTheNetworkIsNoticedOnce() throws Exception {
        Activity home = home();
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored later in the test.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        phone.run(200);
        assertEquals("网络连接已断开", ShadowToast.getTextOfLatestToast());
        // Toast count after the first notice; a repeated offline broadcast must not raise it.
        int toasts = ShadowToast.shownToastCount();
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        phone.run(200);
        assertEquals(toasts, ShadowToast.shownToastCount());
        // back online, then lost again: told again
        shadowOf(connectivity).setActiveNetworkInfo(online);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        phone.run(200);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        phone.run(200);
        // Going back online and then offline again gives exactly one more notice.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    /** Rows kept by the LitePal stand-in, through the managers' own calls. */
    @Test
    public void rowsAreSavedFoundUpdatedAndDeletedThroughTheManagers() {
        MessageData counts = new MessageData();
        counts.setAsk(2);
        counts.setComment(3);
        // The saved counts are 2 questions and 3 comments; updateMessageData(MSG_ASK) zeroes only
        // the question count.
        assertTrue(MessageDBManager.getInstance().saveMessageData(counts));
        assertEquals(2, MessageDBManager.getInstance().getMessageDisplay(MessageDBManager.MSG_ASK));
        assertTrue(MessageDBManager.getInstance().updateMessageData(MessageDBManager.MSG_ASK));
        assertEquals(0, MessageDBManager.getInstance().getMessageDisplay(MessageDBManager.MSG_ASK));
        assertEquals(3, MessageDBManager.getInstance().getMessageDisplay(MessageDBManager.MSG_COMMENT));

        // Praising 900001 with count 6 stores both values; saving false for it makes isPraised
        // false again, and an id never saved is not praised.
        assertTrue(PraiseDBManager.savePraiseId("900001", true, "6"));
        assertTrue(PraiseDBManager.isPraised("900001"));
        assertEquals("6", PraiseDBManager.getPraiiseNum("900001"));
        assertFalse(PraiseDBManager.isPraised("900002"));
        assertTrue(PraiseDBManager.savePraiseId("900001", false, ""));
        assertFalse(PraiseDBManager.isPraised("900001"));
    }

    // ---------------------------------------------------------------- the user's and the phone's part

    /** A new process of the app: the singletons the app keeps in memory start empty again. */
    @Before
    public void freshProcess() throws Exception {
        // For each of the four classes, every static field typed as the class itself, which holds
        // the kept instance, is set to null; other static fields stay.
        for (Class<?> c : new Class<?>[] {SystemManager.class, PushMessageManager.class, NewStatisticsDBManage.class,
                PeopleUpdateManager.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    private Activity home() throws Exception {
        // The backend is started from settings.json on every call, including the second home()
        // after a restart.
        Phone.startBackend(new File("src/test/resources/data/settings.json"));
        phone.launch();
        // runUntil returns the top screen after at most 3 s, so the guide is passed only when it
        // appeared.
        Activity top = phone.runUntil(GuidePageActivity.class, 3000);
        if (top instanceof GuidePageActivity) {
            Phone.passGuide(top);
        }
        top = phone.runUntil(HomeActivity.class, 5000);
        // Home is ready once the TITLE headline shows in its list.
        assertTrue(phone.waitFor(() -> Phone.texts(phone.top()).contains(TITLE), 5000));
        return top;
    }

    private Activity tap(int id) {
        phone.top().findViewById(id).performClick();
        // Runs 300 ms so the screen the tap opens is on top for the next step, then returns what
        // phone.run returns.
        return phone.run(300);
    }

    private void back() {
        phone.top().finish();
        phone.run(300);
    }

    private String text(int id) {
        return ((TextView) phone.top().findViewById(id)).getText().toString();
    }

    private void assertDrawable(int drawable, int id) {
        ImageView image = (ImageView) phone.top().findViewById(id);
        // Compares the resource the image's drawable was made from, so a toggle reads as on or
        // off.
        assertEquals(drawable, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    /** Taps the list row or the view showing the text. */
    private void tapText(String text) {
        // Finds a shown TextView whose trimmed text equals the given text, waiting up to 5 s.
        java.util.function.Supplier<View> shown = () -> Phone.find(phone.top().getWindow().getDecorView(),
                v -> v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString().trim()));
        assertTrue(phone.waitFor(() -> shown.get() != null, 5000));
        View view = shown.get();
        // Climbs from the text: the first view with a click listener is clicked; failing that, a
        // direct child of an AdapterView is item-clicked at its position; reaching the root clicks
        // nothing.
        while (view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            if (view.hasOnClickListeners()) {
                view.performClick();
                break;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                break;
            }
            view = parent;
        }
        phone.run(300);
    }

    /** The user slides the font bar of the settings' font dialog to its end. */
    private void setFontLarge() {
        tap(R.id.contentSize);
        Dialog dialog = shown(R.id.news_details_more_font_seek);
        SeekBar seek = (SeekBar) dialog.findViewById(R.id.news_details_more_font_seek);
        // setProgress alone does not end a drag, so onStopTrackingTouch is called by hand for the
        // listener to store the size.
        seek.setProgress(100);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        dialog.dismiss();
        phone.run(100);
    }

    /** What the detail page is given once the web view has loaded it (the web view's part done here). */
    private String detailPage() {
        assertTrue(phone.waitFor(() -> phone.top() instanceof NewsDetailActivity, 5000));
        WebView web = (WebView) Phone.find(phone.top().getWindow().getDecorView(), v -> v instanceof WebView);
        // The article screen first loads its local page, and the wait is for that address,
        // index.html in the app's assets.
        assertTrue(phone.waitFor(() -> "file:///android_asset/new_detail/index.html".equals(shadowOf(web).getLastLoadedUrl()),
                5000));
        // Plays the end of that load; whatever the screen then loads is returned below and carries
        // the article data that callers check.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        return shadowOf(web).getLastLoadedUrl();
    }

    /** The phone's part: the statistics alarm the app set goes off and the service it names is run. */
    private void runStatisticsService() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) Phone.app().getSystemService(Context.ALARM_SERVICE));
        // Fires the first scheduled alarm whose PendingIntent names StatisticsService, as the
        // phone would when the alarm falls due.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (StatisticsService.class.getName().equals(
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                alarms.fireAlarm(alarm);
                break;
            }
        }
        Intent started;
        // Skips other started services until it reaches the StatisticsService start that the alarm
        // made.
        do {
            started = shadowOf(Phone.app()).getNextStartedService();
        } while (!StatisticsService.class.getName().equals(started.getComponent().getClassName()));
        // Creates the service with that intent and delivers one start with flags 0 and start id 1.
        Robolectric.buildService(StatisticsService.class, started).create().startCommand(0, 1);
    }

    /** The dialog telling of a new version, if one was shown. */
    private static Dialog updateDialog() {
        // The update dialog is told apart by its content view; the result is null when no such
        // dialog has been shown.
        return shown(R.id.content);
    }

    /** The last dialog shown that holds the view (the update dialog of the start may come after the others). */
    private static Dialog shown(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searched from the last shown dialog backwards, so the newest matching dialog wins.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The screen a dialog was made for. */
    private static Context shownOn(Dialog dialog) {
        Context context = dialog.getContext();
        // Dialogs may hold a wrapped context, so wrappers are peeled until an Activity or a
        // context that wraps nothing is reached.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    /** Whether the night mask (a view of the night colour over the window) is on screen. */
    private static boolean nightMask() {
        int night = Phone.app().getResources().getColor(R.color.night_mode);
        // Scans the root view of every window for an attached view whose plain colour background
        // equals night_mode.
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view.getBackground() instanceof ColorDrawable && view.isAttachedToWindow()
                    && ((ColorDrawable) view.getBackground()).getColor() == night) {
                return true;
            }
        }
        return false;
    }
}

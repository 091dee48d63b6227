/*
 * Plays a user through local news, government services, institution subscriptions, an enrolment
 * form and the cover tab under Robolectric, against a backend started from local.json before each
 * test and stopped after it. Each test starts a screen through a Phone, taps views and list items,
 * and checks both the texts on screen and what the backend recorded. The helpers wait by running
 * the looper in short steps until a screen, row or text appears, and fail after a few seconds.
 * Choosers finish with a result that giveResult hands to the screen that started them, innermost
 * first, so choices flow back as the system would deliver them.
 */
package com.solrenia.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solrenia.manager.SubscribeManager;
import com.solrenia.start.FreshApp;
import com.solrenia.start.Phone;
import com.solrenia.views.fragment.GovSerFragment;
import com.solrenia.views.fragment.TabCoverFragment;
import com.solrenia.views.listener.DetailsDispatcher;
import com.solrenia.views.ui.AdWebActivity;
import com.solrenia.views.ui.AlipayInfoActivity;
import com.solrenia.views.ui.CityChannelListActivity;
import com.solrenia.views.ui.CityChannelSecondListActivity;
import com.solrenia.views.ui.FlexibleFormActivity;
import com.solrenia.views.ui.GovSubscriptionActivity;
import com.solrenia.views.ui.HomeActivity;
import com.solrenia.views.ui.LifeServiceActivity;
import com.solrenia.views.ui.LoadingAdWebActivity;
import com.solrenia.views.ui.LocalDetailActivity;
import com.solrenia.views.ui.LocalSetActivity;
import com.solrenia.views.ui.LoginActivity;
import com.solrenia.views.ui.PayActivity;
import com.solrenia.views.ui.SelectCityActivity;
import com.solrenia.views.ui.SelectHelpTypeActivity;
import com.solrenia.views.ui.SelectLocalCityActivity;
import com.solrenia.views.widget.VerticalViewPager;

import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Local news and government services, against the backend stand-in with data/local.json. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class LocalJobTest {

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own Phone.
     */
    private final Phone phone = new Phone();

    @Before
    public void startBackend() throws Exception {
        // Each test starts from the data in local.json; the form test also calls this method
        // directly to bring the backend back after stopping it.
        Phone.startBackend(new File("src/test/resources/data/local.json"));
    }

    @After
    public void stopBackend() {
        // Stopping after every test lets the next @Before start the server again from the file.
        Server.stop();
    }

    @Test
    public void cityChosenOnHomeBringsItsLocalNews() {
        Activity home = phone.start(new Intent(Phone.app(), HomeActivity.class));
        phone.run(1500);
        // Opens the province chooser from the city label of the home screen.
        home.findViewById(R.id.city_lay).performClick();
        Activity provinces = shown(CityChannelListActivity.class);
        tapItem(provinces.findViewById(R.id.city_channel_grid), "广东");
        Activity cities = shown(CityChannelSecondListActivity.class);
        tapItem(cities.findViewById(R.id.city_channel_grid), "广州");
        // Results are handed back innermost first: the city chooser's goes to the province
        // chooser, then the province chooser's goes to home, each after that screen finishes.
        giveResult(cities, provinces);
        giveResult(provinces, home);
        // The news list reloads for the chosen city from the backend, so its headline is polled
        // for before the label is checked.
        waitForText(home, "广州：花城绿道全线贯通");
        assertEquals("广州", ((TextView) home.findViewById(R.id.city)).getText().toString());
    }

    @Test
    public void governmentServicesFollowTheCityChosenByHand() throws Exception {
        Activity host = phone.start(FragmentHost.of(GovSerFragment.class));
        phone.run(500);
        // location is offline: the services of Beijing are shown until the user picks a city
        assertEquals("北京", text(host, R.id.title_city));
        // page fetches the address the WebView last loaded, so the check is on what the backend
        // serves for that city rather than on the view.
        assertTrue(page(lastUrl(host)).contains("北京城市服务"));
        host.findViewById(R.id.title_city).performClick();
        Activity cities = shown(SelectLocalCityActivity.class);
        tapItem(cities.findViewById(R.id.tsc_aListView), "上海");
        // The city choice returns to the host as an activity result, and the fragment is then
        // expected to reload for 上海.
        giveResult(cities, host);
        phone.run(300);
        assertEquals("上海", text(host, R.id.title_city));
        String services = page(lastUrl(host));
        assertTrue(services, services.contains("上海城市服务") && services.contains("http://www.example/shebao.html"));
        // a life service of the page opens in its own screen
        WebView web = webView(host);
        // A tap on a link is played by calling the fragment's WebViewClient with that link, as the
        // WebView would; it must open LifeServiceActivity loading the same link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example/shebao.html");
        Activity life = shown(LifeServiceActivity.class);
        assertEquals("http://www.example/shebao.html", lastUrl(life));
    }

    @Test
    public void alipayBoundUserEntersGovernmentPassAndUnbinds() throws Exception {
        Activity host = phone.start(FragmentHost.of(GovSerFragment.class));
        phone.run(500);
        // Without a session, tapping the image leads to LoginActivity, and the sign-in result then
        // goes back to the host screen.
        host.findViewById(R.id.img).performClick();
        Activity login = shown(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_name)).setText("reader");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret123");
        login.findViewById(R.id.login_commit).performClick();
        giveResult(login, host);
        shown(FragmentHost.class);
        View bind = host.findViewById(R.id.bind_lay);
        // bind_lay becomes visible asynchronously after the sign-in, so it is polled for instead
        // of read at once.
        waitFor(() -> bind.getVisibility() == View.VISIBLE);
        bind.performClick();
        Activity alipay = shown(AlipayInfoActivity.class);
        alipay.findViewById(R.id.enter).performClick();
        Activity pay = shown(PayActivity.class);
        // PayActivity must load a page that greets the signed-in reader as authorised, checked by
        // fetching its address.
        assertTrue(page(lastUrl(pay)).contains("读者，您已通过支付宝授权"));
        pay.finish();
        shown(AlipayInfoActivity.class);
        // Back on AlipayInfoActivity, unbinding must swap in bind_btn, toast success and drop the
        // token tok-1 from the backend's users record.
        alipay.findViewById(R.id.relieve_bind_btn).performClick();
        waitFor(() -> alipay.findViewById(R.id.bind_btn).getVisibility() == View.VISIBLE);
        assertTrue(ShadowToast.showedToast("解绑成功"));
        assertFalse(Server.backend().get("users").contains("tok-1"));
    }

    @Test
    public void subscribesToAnInstitutionAndFindsItInMySubscriptions() throws Exception {
        Activity home = signedInHome("reader", "secret123");
        home.findViewById(R.id.tab2).performClick();
        phone.run(300);
        home.findViewById(R.id.rb_dingyue).performClick();
        // waitForRow scrolls the lists as it waits, since the 教育部 row may lie below the visible
        // part.
        View row = waitForRow(home, "教育部");
        assertTrue(Phone.texts(home).contains("国务院部门"));
        row.findViewById(R.id.img_read).performClick();
        // The subscription is confirmed on the backend side, where the users record must gain
        // org_id o1.
        waitFor(() -> Server.backend().get("users").contains("\"org_id\":\"o1\""));
        home.findViewById(R.id.tab3).performClick();
        phone.run(300);
        home.findViewById(R.id.govsub).performClick();
        Activity mine = shown(GovSubscriptionActivity.class);
        phone.run(300);
        // Comparing the whole text list pins the screen to the back button, the title and exactly
        // one subscription.
        assertEquals("[返回, 我的订阅, 教育部]", Phone.texts(mine).toString());
        tapItem(mine.findViewById(R.id.gov_subscription_list), "教育部");
        Activity institution = shown(LocalDetailActivity.class);
        waitForText(institution, "关注量：120");
        assertEquals("教育部", text(institution, R.id.tv_name));
        // kept on the phone: after a restart "my subscriptions" still lists it
        restart();
        Activity again = phone.start(new Intent(Phone.app(), GovSubscriptionActivity.class));
        assertEquals("[返回, 我的订阅, 教育部]", Phone.texts(again).toString());
    }

    @Test
    public void institutionSetPageShowsItsQrCodeAndUnsubscribes() throws Exception {
        Activity home = signedInHome("neighbour", "secret456");
        // the subscriptions of the account come with the sign-in
        waitFor(() -> SubscribeManager.getInstance().query("o2"));
        home.findViewById(R.id.govsub).performClick();
        Activity mine = shown(GovSubscriptionActivity.class);
        tapItem(mine.findViewById(R.id.gov_subscription_list), "交通运输部");
        Activity institution = shown(LocalDetailActivity.class);
        waitForText(institution, "关注量：80");
        institution.findViewById(R.id.img_about).performClick();
        Activity set = shown(LocalSetActivity.class);
        assertEquals("中华人民共和国交通运输部", text(set, R.id.tv_fullname));
        ImageView code = (ImageView) set.findViewById(R.id.img_code);
        waitFor(() -> code.getDrawable() instanceof BitmapDrawable);
        // The QR code drawn on the set page must decode to the institution's page address.
        assertEquals("http://www.example/gov/o2.html", decodeQr(((BitmapDrawable) code.getDrawable()).getBitmap()));
        // On the set page the img_about control unsubscribes, and success means the backend's
        // users record has lost org_id o2.
        set.findViewById(R.id.img_about).performClick();
        waitFor(() -> !Server.backend().get("users").contains("\"org_id\":\"o2\""));
        set.finish();
        institution.finish();
        shown(GovSubscriptionActivity.class);
        // After the two screens above it finish, the subscription list must show its empty label.
        phone.run(300);
        assertEquals("[返回, 我的订阅, 暂无订阅]", Phone.texts(mine).toString());
        // the cancellation is kept on the phone as well
        restart();
        // A new GovSubscriptionActivity after the restart must also be empty, so the removal was
        // stored and not only held in memory.
        assertEquals("[返回, 我的订阅, 暂无订阅]", Phone.texts(phone.start(new Intent(Phone.app(), GovSubscriptionActivity.class))).toString());
    }

    @Test
    public void fillsInTheFormPickingAreaAndHelpTypeAndSubmitsIt() throws Exception {
        Activity home = phone.start(new Intent(Phone.app(), HomeActivity.class));
        // The form is reached from a row of the home list, which waitForRow finds even if the row
        // must be scrolled into view.
        waitForRow(home, "志愿者报名").performClick();
        Activity form = shown(FlexibleFormActivity.class);
        waitForText(form, "提交报名");
        assertTrue(Phone.texts(form).containsAll(Arrays.asList("志愿者报名", "报名参加社区志愿活动", "姓名", "所在地区", "求助类型", "备注")));
        ((EditText) field(form, "姓名")).setText("张三");
        field(form, "所在地区").performClick();
        Activity provinces = shown(SelectCityActivity.class);
        tapItem(provinces.findViewById(R.id.listView), "北京市");
        // The area chooser opens on top of the province list; its class is not needed, so the new
        // top screen is taken as it is.
        waitFor(() -> phone.top() != provinces);
        Activity areas = phone.top();
        tapItem(areas.findViewById(R.id.listView), "东城区");
        // Results travel back innermost first: from the area chooser to the province chooser, then
        // to the form, as with the city choice on home.
        giveResult(areas, provinces);
        giveResult(provinces, form);
        field(form, "求助类型").performClick();
        Activity types = shown(SelectHelpTypeActivity.class);
        tapItem(types.findViewById(R.id.listView), "法律援助");
        giveResult(types, form);
        shown(FlexibleFormActivity.class);
        // The two picks are joined into one text, province first and area second.
        assertEquals("北京市东城区", ((TextView) field(form, "所在地区")).getText().toString());
        // with the backend down the form says so and stays, with what was typed
        Server.stop();
        form.findViewById(R.id.submit).performClick();
        waitFor(() -> ShadowToast.showedToast("提交失败"));
        assertFalse(form.isFinishing());
        assertEquals("张三", ((EditText) field(form, "姓名")).getText().toString());
        startBackend();
        form.findViewById(R.id.submit).performClick();
        // The backend records the submission under formSubmissions, and waiting for the help type
        // shows the picked value was sent.
        waitFor(() -> Server.backend().get("formSubmissions").contains("法律援助"));
        String sent = Server.backend().get("formSubmissions");
        // The submission must carry the article id 80001 from the home row, together with the
        // typed name and the picked area.
        assertTrue(sent, sent.contains("\"articleid\":\"80001\"") && sent.contains("张三") && sent.contains("北京市东城区"));
        waitFor(() -> ShadowToast.showedToast("提交成功!"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void formRefusesARequiredFieldLeftEmpty() {
        // Opened as a detail link would open it, through DetailsDispatcher with the id pair
        // 1|80001, the enroll type and no extra parameters, so no home list is involved.
        Activity form = phone.start(DetailsDispatcher.getDetailIntent(Phone.app(), "2", "1|80001", "enroll", "志愿者报名",
                new HashMap<String, String>(), false));
        waitForText(form, "提交报名");
        // blanks only are no value
        ((EditText) field(form, "姓名")).setText("   ");
        form.findViewById(R.id.submit).performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        // a picked field is required as well as a typed one
        ((EditText) field(form, "姓名")).setText("张三");
        form.findViewById(R.id.submit).performClick();
        // With 姓名 filled, the refusal moves on to the next required field, the unpicked 所在地区.
        assertEquals("请填写所在地区", ShadowToast.getTextOfLatestToast());
        phone.run(500);
        // The text "null" for formSubmissions shows nothing was stored, even after half a second
        // in which a request could have arrived.
        assertEquals("null", Server.backend().get("formSubmissions"));
        assertFalse(form.isFinishing());
    }

    @Test
    public void tabCoverOpensItsAdvertPages() {
        Activity host = phone.start(FragmentHost.of(TabCoverFragment.class));
        // 1/2 is the cover counter: the first of two covers from the backend is on screen.
        waitForText(host, "1/2");
        assertEquals("城市更新", text(host, R.id.cover_title));
        ViewGroup covers = (ViewGroup) host.findViewById(R.id.cover_vertical_pager);
        // The first cover opens AdWebActivity and, further down, the second opens
        // LoadingAdWebActivity, each loading its own address.
        cover(covers, 0).performClick();
        Activity advert = shown(AdWebActivity.class);
        assertEquals("http://www.example/ad.html", lastUrl(advert));
        advert.finish();
        shown(FragmentHost.class);
        // the user turns to the next cover
        ((VerticalViewPager) covers).setCurrentItem(1);
        waitForText(host, "2/2");
        assertEquals("夏日活动", text(host, R.id.cover_title));
        cover(covers, 1).performClick();
        Activity event = shown(LoadingAdWebActivity.class);
        assertEquals("http://www.example/event.html", lastUrl(event));
    }

    @Test
    public void tabCoverLeftBeforeItsCoversComeStillKeepsThem() {
        // the answer comes once the screen is gone
        PausedExecutorService network = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(network);
        // Builds the host and runs it to resumed, then pauses, stops and destroys it while the
        // request is still held.
        Robolectric.buildActivity(FragmentHost.class, FragmentHost.of(TabCoverFragment.class)).setup().pause().stop().destroy();
        // Resetting before runAll leaves later AsyncTasks, such as those of the second screen, on
        // the usual executor.
        ShadowPausedAsyncTask.reset();
        // Delivers the held answer after the screen is gone; the answer must still be stored on
        // the phone.
        network.runAll();
        phone.run(500);
        // offline, the covers of that answer are shown from the phone
        ConnectivityManager connectivity = (ConnectivityManager) Phone.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the second screen must find the covers in storage, and 1/2 on
        // screen shows both came back.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        waitForText(phone.start(FragmentHost.of(TabCoverFragment.class)), "1/2");
    }

    @Test
    public void institutionPageIsHandedItsAddressWhole() throws Exception {
        // The apostrophe would end a single-quoted script string, yet the address must still reach
        // the page exactly.
        String url = "http://www.example/gov/o1.html?from=People's";
        Activity institution = phone.start(new Intent(Phone.app(), LocalDetailActivity.class)
                .putExtra("institution_id", "o1").putExtra("institution_name", "教育部").putExtra("institution_url", url));
        WebView web = webView(institution);
        // onPageFinished is called by hand, as a WebView would call it after loading, so the
        // screen runs its init script.
        shadowOf(web).getWebViewClient().onPageFinished(web, lastUrl(institution));
        String script = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("pageRend.router.init(") && script.endsWith(")"));
        // The text between "pageRend.router.init(" and the last ")" must parse as one JSON value
        // equal to the address, for example a quoted string that keeps People's intact.
        assertEquals(url, new JSONTokener(script.substring("pageRend.router.init(".length(), script.length() - 1)).nextValue());
    }

    // ---------------------------------------------------------------- the user's and the system's part

    /** Runs until the screen on top is of the class. */
    private Activity shown(Class<? extends Activity> cls) {
        // phone.runUntil returns whatever is on top after up to 5 s, so on a timeout the assertion
        // message names the wrong screen.
        Activity top = phone.runUntil(cls, 5000);
        assertTrue(cls.getSimpleName() + " on top, not " + top, cls.isInstance(top));
        return top;
    }

    /** The page of the vertical pager at the position. */
    private View cover(ViewGroup pager, int position) {
        // Runs the looper first so the pager has laid out its pages after any page change.
        phone.run(300);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A page is matched by its top edge, taking page p to sit p pager heights down; in a
            // pager 800 high, the tops are 0 and 800.
            if (pager.getChildAt(i).getTop() == position * pager.getHeight()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no cover on screen");
    }

    /** The input of the form's field with the title. */
    private static View field(Activity form, String title) {
        // Each child of the form is a row with a title label and a content view; rows without a
        // title are passed over.
        ViewGroup fields = (ViewGroup) form.findViewById(R.id.form);
        for (int i = 0; i < fields.getChildCount(); i++) {
            View item = fields.getChildAt(i);
            TextView label = (TextView) item.findViewById(R.id.title);
            if (label != null && title.equals(label.getText().toString())) {
                return item.findViewById(R.id.content);
            }
        }
        throw new AssertionError("no field " + title);
    }

    /** A restart of the app: the subscriptions it keeps in memory are gone, its files stay. */
    private static void restart() {
        // Nulls the static instance so the next SubscribeManager.getInstance builds a new one,
        // which can only know what was stored.
        SubscribeManager.subscribeManager = null;
    }

    /** Reads the QR code of the picture, as a phone's scanner would. */
    private static String decodeQr(Bitmap bitmap) throws Exception {
        // Copies the bitmap's ARGB pixels row by row for ZXing; QRCodeReader throws if it finds no
        // code, which fails the test.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** The home screen after the user signed in from the "my" tab. */
    private Activity signedInHome(String name, String password) {
        // Signs in through the avatar of the my tab; the looper runs first so the home tabs are
        // built before tab3 is tapped.
        Activity home = phone.start(new Intent(Phone.app(), HomeActivity.class));
        phone.run(1000);
        home.findViewById(R.id.tab3).performClick();
        phone.run(300);
        home.findViewById(R.id.avatar_lay_bg).performClick();
        Activity login = shown(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_name)).setText(name);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_commit).performClick();
        giveResult(login, home);
        // After the login result is handed back, home must be on top again.
        shown(HomeActivity.class);
        return home;
    }

    /** The row of a list on screen that shows the text (waits for it). */
    private View waitForRow(Activity activity, String text) {
        // For up to 8 s, looks for a shown TextView with exactly the text, then climbs its parents
        // to the view that is a direct child of an AdapterView.
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            View view = find(activity.getWindow().getDecorView(), text);
            // A match outside any list climbs to the root and becomes null, so only list rows are
            // returned.
            while (view != null && !(view.getParent() instanceof AdapterView)) {
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
            if (view != null) {
                return view;
            }
            // When no row has matched yet, scrolls every list that has the text and lets 100 ms
            // pass so the views can update.
            scrollTo(activity.getWindow().getDecorView(), text);
            phone.run(100);
        }
        throw new AssertionError("no row " + text + " in " + Phone.texts(activity));
    }

    /** The user's scrolling: brings the row with the text into view in the list that has it. */
    private static void scrollTo(View view, String text) {
        // Only a shown list with an adapter is searched; each row view is built anew from the
        // adapter to read its texts, and the first match is selected.
        if (view instanceof ListView && view.isShown() && ((ListView) view).getAdapter() != null) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                    list.setSelection(i);
                    return;
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollTo(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static View find(View view, String text) {
        // Matches only a shown TextView whose trimmed text equals the wanted text exactly, unlike
        // texts, which keeps hidden views.
        return Phone.find(view, v -> v instanceof TextView && v.isShown()
                && text.equals(((TextView) v).getText().toString().trim()));
    }

    /** A screen holding one fragment, for the fragments of the code that no screen of this version holds. */
    public static class FragmentHost extends FragmentActivity {
        static Intent of(Class<? extends Fragment> fragment) {
            // The fragment travels as its class name and is built by reflection in onCreate.
            return new Intent(Phone.app(), FragmentHost.class).putExtra("fragment", fragment.getName());
        }

        /** With the arguments a tab would hand it. */
        static Intent of(Class<? extends Fragment> fragment, Bundle arguments) {
            return of(fragment).putExtra("arguments", arguments);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            // android.R.id.custom serves as the container id, so no layout resource is needed.
            frame.setId(android.R.id.custom);
            setContentView(frame);
            // Fragment.instantiate builds the class by name through its public no-argument
            // constructor; the arguments bundle is null when the one-argument of was used.
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra("fragment"),
                    getIntent().getBundleExtra("arguments"));
            getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commit();
        }
    }

    /** Taps the item of the list or grid that shows the text (waits for it to be loaded). */
    private void tapItem(View list, String text) {
        // The view must be an AdapterView; the adapter is read again each round because it may
        // only be set once data arrives.
        AdapterView<?> view = (AdapterView<?>) list;
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            ListAdapter adapter = (ListAdapter) view.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                // Builds the item view fresh, without a recycled view, to read its texts, then
                // clicks with that view, its position and the adapter's id, as a tap on that row
                // would.
                View item = adapter.getView(i, null, (ViewGroup) view);
                if (texts(item).contains(text)) {
                    view.performItemClick(item, i, adapter.getItemId(i));
                    return;
                }
            }
            // Nothing has matched yet, so 100 ms pass before the next try, up to 5 s in all.
            phone.run(100);
        }
        throw new AssertionError("no item " + text);
    }

    /** Runs until the activity finishes, then hands its result to the one that started it, as the system does. */
    private static void giveResult(Activity from, Activity to) {
        long end = System.currentTimeMillis() + 5000;
        // Idles the main looper 50 ms at a time until the chooser calls finish, up to 5 s.
        while (!from.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(from + " finished", from.isFinishing());
        // receiveResult matches the request by the intent that started from, then delivers from's
        // result code and data to onActivityResult of to.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private void waitFor(java.util.function.BooleanSupplier condition) {
        // Polls through Phone for up to 8 s and fails when the condition never holds.
        assertTrue(phone.waitFor(condition, 8000));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first WebView of the screen. */
    private static WebView webView(Activity activity) {
        List<View> views = new ArrayList<>();
        views.add(activity.getWindow().getDecorView());
        // The search is breadth-first: children are appended as the list is walked, so the first
        // WebView in level order is returned.
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view instanceof WebView) {
                return (WebView) view;
            }
            if (view instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) view).getChildCount(); j++) {
                    views.add(((ViewGroup) view).getChildAt(j));
                }
            }
        }
        throw new AssertionError("no WebView");
    }

    private static String lastUrl(Activity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    /** The WebView's part: the page at the url, through the proxy as the app reaches its servers. */
    private static String page(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Responses of 400 and above are read from the error stream, so the page text is still
        // returned for the assertions.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read gives -1 and decodes the gathered bytes as UTF-8 only at the end,
            // so a multibyte character split across 4096-byte chunks stays whole.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    private void waitForText(Activity activity, String text) {
        long end = System.currentTimeMillis() + 8000;
        // Polls 100 ms at a time for up to 8 s, then asserts once more, listing every text of the
        // screen on failure.
        while (!Phone.texts(activity).contains(text) && System.currentTimeMillis() < end) {
            phone.run(100);
        }
        assertTrue(text + " in " + Phone.texts(activity), Phone.texts(activity).contains(text));
    }

    /**
     * Collects depth-first the trimmed text of every TextView in the tree, hidden ones included.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}

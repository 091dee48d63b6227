package com.solrenia.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.pulltorefresh.library.PullToRefreshListView;
import com.solrenia.start.FreshApp;
import com.solrenia.start.Phone;
import com.solrenia.views.adapter.HomePagerAdapter;
import com.solrenia.views.adapter.NewsSingleItemAdapter;
import com.solrenia.views.listener.DetailsDispatcher;
import com.solrenia.views.ui.AdWebActivity;
import com.solrenia.views.ui.AskDetailActivity;
import com.solrenia.views.ui.GuidePageActivity;
import com.solrenia.views.ui.HomeActivity;
import com.solrenia.views.ui.ListenSubjectListActivity;
import com.solrenia.views.ui.LiveRoomActivity;
import com.solrenia.views.ui.LocalDetailActivity;
import com.solrenia.views.ui.NewsDetailActivity;
import com.solrenia.views.ui.NewsListActivity;
import com.solrenia.views.ui.PictureDetailActivity;
import com.solrenia.views.ui.SubjectActivity;
import com.solrenia.views.ui.VRPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import backend.Server;

/**
 * Read the news: the jobs from the home screen against the backend stand-in (data/news.json, 2 groups a
 * page); a vote, help and a performance in the 资讯 list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsJobTest {

    /** How long the app may take at most for a step (a cold JVM loads its classes slowly); waits end once done. */
    private static final long LIMIT = 30000;

    private static final String DATA = "src/test/resources/data/news.json";
    private final Phone phone = new Phone();

    @After
    public void stopBackend() {
        // Stop after every test so the next one starts its backend from the data file.
        Server.stop();
    }

    @Test
    public void tabsShowEachChannelsList() throws Exception {
        HomeActivity home = home();
        // The tabs lie outside the pager page, so search the whole window.
        tap(home.getWindow().getDecorView(), "资讯");
        assertTrue(shows(() -> page(home), "资讯一：夏粮收购进展顺利"));
        tap(home.getWindow().getDecorView(), "首页");
        assertTrue(shows(() -> page(home), "要闻一：经济运行稳中向好"));
    }

    @Test
    public void scrollLoadsTheNextPageAndPullRefreshes() throws Exception {
        HomeActivity home = home();
        PullToRefreshListView list = (PullToRefreshListView) page(home).findViewById(R.id.listView);
        for (long end = System.currentTimeMillis() + LIMIT; !Phone.texts(page(home)).contains("要闻五：夏粮收购进展顺利")
                && System.currentTimeMillis() < end; ) {
            // Selecting the last row stands for the user scrolling to the end. Each pass then
            // gives the app 100 ms.
            list.getListView().setSelection(list.getListView().getCount() - 1); // the user scrolls to the end
            phone.run(100);
        }
        assertTrue(Phone.texts(page(home)).contains("要闻五：夏粮收购进展顺利"));
        // the next page follows the last item shown (maxid): in order, none twice
        assertEquals(Arrays.asList("101", "102", "103", "104", "105"), ids(list));
        // past the last page the list neither loads again nor adds another "no more" footer
        int footers = list.getListView().getFooterViewsCount();
        // Three more scrolls past the last page must change neither the footer count nor show the
        // no-more toast.
        for (int i = 0; i < 3; i++) {
            list.getListView().setSelection(list.getListView().getCount() - 1);
            phone.run(500);
        }
        assertEquals(footers, list.getListView().getFooterViewsCount());
        assertFalse(ShadowToast.showedToast("暂无更多数据"));

        // the server has news since; the user scrolls back up and pulls the list down
        File fresh = File.createTempFile("news", ".json");
        Files.write(fresh.toPath(), new String(Files.readAllBytes(new File(DATA).toPath()), StandardCharsets.UTF_8)
                .replace("要闻一：经济运行稳中向好", "要闻一：最新消息").getBytes(StandardCharsets.UTF_8));
        // The copy differs from the data only in the first headline, so seeing it proves the list
        // was fetched again.
        Phone.startBackend(fresh);
        // Wait until no refresh is running, so the pull below starts a new one against the edited
        // data.
        for (long end = System.currentTimeMillis() + LIMIT; list.isRefreshing() && System.currentTimeMillis() < end; ) {
            phone.run(100);
        }
        // A pull only refreshes from the top of the list, so scroll back first.
        list.getListView().setSelection(0);
        phone.run(300);
        pull(list);
        assertTrue(shows(() -> page(home), "要闻一：最新消息"));
        assertFalse(Phone.texts(page(home)).contains("要闻一：经济运行稳中向好"));
    }

    @Test
    public void openingAnItemReachesTheScreenForItsType() throws Exception {
        HomeActivity home = home();
        tap(page(home), "要闻一：经济运行稳中向好");
        Activity detail = phone.runUntil(NewsDetailActivity.class, LIMIT);
        assertTrue(pageGets(detail, "主要经济指标持续回升"));
        back(home);

        tap(page(home), "要闻二：图说春耕");
        Activity pictures = phone.runUntil(PictureDetailActivity.class, LIMIT);
        assertTrue(shows(() -> pictures.getWindow().getDecorView(), "1/2  要闻二：图说春耕"));
        assertTrue(Phone.texts(pictures).contains("田间播种忙"));
        ((ViewPager) find(pictures.getWindow().getDecorView(), ViewPager.class)).setCurrentItem(1); // the user swipes
        assertTrue(shows(() -> pictures.getWindow().getDecorView(), "2/2  要闻二：图说春耕"));
        assertTrue(Phone.texts(pictures).contains("农机下地"));
        back(home);

        tap(page(home), "要闻三：乡村振兴专题");
        Activity topic = phone.runUntil(SubjectActivity.class, LIMIT);
        assertTrue(shows(() -> topic.getWindow().getDecorView(), "专题文章：民宿带动增收"));
        back(home);

        tap(page(home), R.id.card_toupiao);
        Activity listPage = phone.runUntil(NewsListActivity.class, LIMIT);
        assertTrue(shows(() -> listPage.getWindow().getDecorView(), "投票"));
        assertTrue(shows(() -> listPage.getWindow().getDecorView(), "要闻一：经济运行稳中向好"));
    }

    @Test
    public void withoutNetworkTheListsCachedOnDiskShow() throws Exception {
        HomeActivity first = home();
        // With the backend stopped, nothing can arrive over the network.
        Server.stop();
        ConnectivityManager cm = (ConnectivityManager) Phone.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        phone.launch();
        HomeActivity home = (HomeActivity) phone.runUntil(HomeActivity.class, LIMIT);
        // A new HomeActivity instance shows that the list came from disk, not from the first
        // screen's memory.
        assertTrue(home != first);
        assertTrue(shows(() -> page(home), "要闻一：经济运行稳中向好"));
    }

    @Test
    public void dispatcherPicksTheScreenByLinkAndType() {
        Object[][] cases = {
                {"1|1", "news", NewsDetailActivity.class}, {"1|1", "img", PictureDetailActivity.class},
                {"1|1", "ask", AskDetailActivity.class}, {"1|1", "live", LiveRoomActivity.class},
                {"1|1", "vrvideo", VRPlayerActivity.class}, {"1|1", "unknown", NewsDetailActivity.class},
                {"3|http://www.example/a.html", "news", AdWebActivity.class}, {"4|1", "", LocalDetailActivity.class},
                {"5|1", "topic", SubjectActivity.class}, {"6|1", "audio", ListenSubjectListActivity.class},
        };
        for (Object[] c : cases) {
            Intent intent = DetailsDispatcher.getDetailIntent(Phone.app(), "2", (String) c[0], (String) c[1], "",
                    new HashMap<String, String>(), true);
            assertEquals(c[0] + " " + c[1], ((Class<?>) c[2]).getName(), intent.getComponent().getClassName());
        }
        // A link with no "n|" prefix gets no intent at all.
        assertNull(DetailsDispatcher.getDetailIntent(Phone.app(), "2", "http://www.example/a.html", "news", "",
                new HashMap<String, String>(), true));
    }

    /**
     * A list vote counts on the server and turns both options off; its page gets the survey with that vote marked;
     * a vote made on a page counts.
     */
    @Test
    public void aVoteCountsInTheListAndOnAPage() throws Exception {
        HomeActivity home = news();
        tap(page(home), R.id.icon_yes); // 支持 (p11), 3 votes in the data
        View yes = find(page(home), R.id.icon_yes), no = find(page(home), R.id.icon_no);
        // Three votes in the data plus this one make 4. Both buttons must also end disabled.
        assertTrue(phone.waitFor(() -> polls("p11", 4) && !yes.isEnabled() && !no.isEnabled(), LIMIT));
        tap(page(home), "投票：垃圾分类该不该入法");
        Activity detail = phone.runUntil(NewsDetailActivity.class, LIMIT);
        assertTrue(pageGets(detail, "\"survey\":{\"survey_id\":\"9001\""));
        // The page marks the chosen option as "survey id|option id".
        assertTrue(pageGets(detail, "\"survey_id\":\"9001|p11\""));
        back(home);

        // another vote's page, not voted yet: its script calls the screen's jsObj when the user picks an option
        tap(page(home), "调查：你每天读几篇新闻");
        Activity survey = phone.runUntil(NewsDetailActivity.class, LIMIT);
        assertTrue(pageGets(survey, "\"survey\":{\"survey_id\":\"9002\""));
        // This calls the page's script bridge the way the page would when the user picks p22.
        CommentsJobTest.jsCall((WebView) find(survey.getWindow().getDecorView(), WebView.class), "userSurvey", "9002",
                "p22");
        // This counts on top of the 5 votes in the data.
        assertTrue(phone.waitFor(() -> polls("p22", 6), LIMIT)); // 5 in the data
    }

    /** The help button adds one to the count the row shows (12 to 13) and to the server's likes. */
    @Test
    public void helpAddsOne() throws Exception {
        HomeActivity home = news();
        tap(page(home), R.id.iv_help);
        // All texts of the help layout are joined in order. The result must end with the new count
        // 13.
        assertEquals("00013", String.join("", Phone.texts(find(page(home), R.id.template_base_type_help_layout))));
        assertTrue(phone.waitFor(() -> Server.backend().get("counts").contains("\"704\":{\"like\":1}"), LIMIT));
    }

    /** A performance's phone button asks to dial its number and counts the call on the server. */
    @Test
    public void performancePhoneDialsAndCounts() throws Exception {
        HomeActivity home = news();
        tap(page(home), R.id.phone_btn);
        // a dial intent names no screen of the app (the phone's dialer takes it): read it before the app runs on
        Intent dial = shadowOf(Phone.app()).getNextStartedActivity();
        // A missing dial intent fails here with a message instead of a NullPointerException, so
        // the next line only runs with a non-null intent.
        assertEquals("tel:010-65001234", dial == null ? null : dial.getDataString());
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(phone.waitFor(() -> Server.backend().get("counts").contains("\"705\":{\"performance\":1}"), LIMIT));
    }

    // ---- the user's part

    private HomeActivity home() throws Exception {
        Phone.startBackend(new File(DATA));
        phone.launch();
        assertTrue(Phone.passGuide(phone.runUntil(GuidePageActivity.class, LIMIT)));
        HomeActivity home = (HomeActivity) phone.runUntil(HomeActivity.class, LIMIT);
        assertTrue(shows(() -> page(home), "要闻一：经济运行稳中向好"));
        return home;
    }

    /** The home screen on its 资讯 tab; its list ends with a vote, a vote shown as news, help and a performance. */
    private HomeActivity news() throws Exception {
        HomeActivity home = home();
        tap(home.getWindow().getDecorView(), "资讯");
        assertTrue(shows(() -> page(home), "资讯一：夏粮收购进展顺利"));
        return home;
    }

    private void back(HomeActivity home) {
        phone.top().onBackPressed();
        // Back must return to the same home instance, not a new one.
        assertTrue(phone.runUntil(HomeActivity.class, LIMIT) == home);
    }

    /** The page of the home pager on screen. */
    private static View page(HomeActivity home) {
        // This is the fragment at the pager's current index. Its view can still be null.
        return ((HomePagerAdapter) home.getPager().getAdapter()).getFragments().get(home.getPager().getCurrentItem())
                .getView();
    }

    interface Screen {
        View get();
    }

    /** Lets the app run until the part of the screen shows the text, or the time is up. */
    private boolean shows(Screen screen, String text) {
        // Each wait gets LIMIT (30 s) of its own and returns as soon as the text shows.
        long end = System.currentTimeMillis() + LIMIT;
        while (System.currentTimeMillis() < end) {
            // The pager page's view is null until its fragment is created, so keep waiting until
            // then.
            if (screen.get() != null && Phone.texts(screen.get()).contains(text)) {
                return true;
            }
            phone.run(100);
        }
        return false;
    }

    /** Lets the detail's page load until it is given the text. */
    private boolean pageGets(Activity detail, String text) {
        long end = System.currentTimeMillis() + LIMIT;
        while (System.currentTimeMillis() < end) {
            Phone.loadPages(detail);
            WebView web = (WebView) find(detail.getWindow().getDecorView(), WebView.class);
            // The page's data travels in the loaded URL, so the text is looked for there.
            String url = web == null ? null : shadowOf(web).getLastLoadedUrl();
            if (url != null && url.contains(text)) {
                return true;
            }
            phone.run(100);
        }
        return false;
    }

    /** Taps what shows the text (scrolling the lists to it): the nearest view around it that takes taps. */
    private void tap(View root, Object text) {
        View view = find(root, text);
        // When the text isn't on screen, this selects list positions 0 to 19, one per step. Root
        // must then hold a shown ListView.
        for (int step = 0; view == null && step < 20; step++) {
            ListView list = (ListView) find(root, ListView.class);
            list.setSelection(step);
            phone.run(100);
            view = find(root, text);
        }
        // Text views seldom take taps themselves, so this climbs to the nearest ancestor with a
        // click listener. If none is found, view ends as null and the assertion below fails.
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertTrue("nothing to tap on " + text, view != null && view.performClick());
    }

    /** Drags the list down from its top and lets go. */
    private static void pull(View view) {
        // All events share the down time t. The finger goes down at y 20 and moves in 20 px steps
        // from 40 to 400, which is 19 moves. It lifts at t+500, a 380 px drag in all.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 20, 0));
        for (int y = 40; y <= 400; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 160, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 160, 400, 0));
    }

    private static View find(View view, Object what) {
        // An Integer matches a view id, a Class matches a view type, and anything else matches a
        // TextView's trimmed text. Only shown views count, so hidden pages and rows are skipped.
        return Phone.find(view, v -> v.isShown() && (what instanceof Integer ? v.getId() == (Integer) what
                : what instanceof Class ? ((Class<?>) what).isInstance(v)
                : v instanceof TextView && what.equals(((TextView) v).getText().toString().trim())));
    }

    /** Whether the backend stand-in holds this many votes for the poll. */
    private static boolean polls(String pollId, int votes) {
        // (?s) lets .* span line breaks. [^}]* keeps the count inside the same object as the
        // poll_id. The count is matched as a quoted string, so polls("p11", 4) looks for
        // "poll_count":"4".
        return Server.backend().get("lists")
                .matches("(?s).*\"poll_id\":\"" + pollId + "\",[^}]*\"poll_count\":\"" + votes + "\".*");
    }

    private static List<String> ids(PullToRefreshListView list) {
        ListAdapter adapter = list.getListView().getAdapter();
        // A ListView with headers or footers wraps its adapter, so unwrap it to reach the
        // NewsSingleItemAdapter.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<String> ids = new ArrayList<>();
        for (NewsGroup group : ((NewsSingleItemAdapter) adapter).getNewsGroups()) {
            // A group without data counts as empty.
            for (GroupData item : group.getGroup_data() == null ? new ArrayList<GroupData>() : group.getGroup_data()) {
                ids.add(item.getId());
            }
        }
        return ids;
    }
}

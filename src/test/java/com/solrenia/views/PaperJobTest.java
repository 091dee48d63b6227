package com.solrenia.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.base.ImageCache;
import com.solrenia.entry.TopChannel;
import com.solrenia.manager.SystemManager;
import com.solrenia.pulltorefresh.library.PullToRefreshListView;
import com.solrenia.start.FreshApp;
import com.solrenia.start.Phone;
import com.solrenia.utils.IntentUtils;
import com.solrenia.views.fragment.PaperFragment;
import com.solrenia.views.ui.NewsDetailActivity;
import com.solrenia.views.widget.HotAreaImageView;
import com.solrenia.views.widget.VerticalViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;

import backend.Server;

/** The daily paper — today's pages and list, an article from a page or a title, an earlier day, offline. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class PaperJobTest {

    /**
     * Each wait gives up after 30000 ms of wall-clock time, not of the app's clock.
     */
    private static final long WAIT = 30000; // time limit of each wait (loaded machines)
    private final Phone phone = new Phone();
    private PaperFragment paper;

    // the stand-in is left running after each test: the next start stops it, and the app's late requests get answers
    @Before
    public void setUp() throws Exception {
        Phone.startBackend(new File("src/test/resources/data/paper.json"));
    }

    @Test
    public void pagesOfTodaysPaperAndItsList() throws Exception {
        open();
        // today's paper is asked, by today's date (the stand-in answers the latest issue on or before it): page 1,
        // its picture and its two article areas
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()), App.getInstance().getDate());
        assertEquals("red.png", picture(waitForPage(0, 2)));
        assertEquals("01版", text(R.id.pdf_select));
        // a swipe up brings page 2
        swipeUp();
        assertEquals("blue.png", picture(waitForPage(1, 2)));
        assertEquals("02版", text(R.id.pdf_select));
        // the page chooser lists the pages; choosing 01版 goes back to it
        click(R.id.paper_tab_pdf);
        GridView pages = dialogGrid(2);
        assertEquals("01版", ((TextView) pages.getChildAt(0).findViewById(R.id.select_pdf_popup_text)).getText().toString());
        pages.performItemClick(pages.getChildAt(0), 0, 0);
        assertEquals("red.png", picture(waitForPage(0, 2)));
        assertEquals("01版", text(R.id.pdf_select));
        // the list: the day, each page's heading and its titles (two on one row where they share it)
        click(R.id.paper_tab_list);
        assertEquals(Arrays.asList("2024年05月20日", "01版：要闻", "头版：夏粮丰收在望", "头版：绿色发展新篇章", "02版：经济",
                "经济：消费市场回暖", "经济：外贸稳中有进"), listTexts());
    }

    @Test
    public void anArticleFromAPageAreaOrAListTitle() throws Exception {
        open();
        // The point 160,190 lies inside the second area of page 1 as that page is laid out in this
        // test.
        tap(waitForPage(0, 2), 160, 190); // the second area of page 1
        assertTrue(article("71002").contains("绿色转型稳步推进"));
        phone.top().onBackPressed();
        // The article screen needs time to close before the list tab of the paper is clicked.
        phone.run(300);
        click(R.id.paper_tab_list);
        listTexts(); // scrolled down to the last row
        tapText("经济：外贸稳中有进"); // the second title of a shared row
        assertTrue(article("71004").contains("进出口总值增长"));
    }

    @Test
    public void anEarlierDayFromTheHistory() throws Exception {
        open();
        waitForPage(0, 2);
        click(R.id.paper_tab_history);
        GridView days = dialogGrid(2);
        days.performItemClick(days.getChildAt(1), 1, 1);
        // the day chosen is asked by its date, and its paper shows: one page, its picture and its one article area
        assertEquals("2024-05-19", App.getInstance().getDate());
        assertEquals("green.png", picture(waitForPage(0, 1)));
        assertEquals("01版", text(R.id.pdf_select));
        click(R.id.paper_tab_list);
        assertEquals(Arrays.asList("2024年05月19日", "01版：要闻", "往期：春耕备耕有序推进"), listTexts());
    }

    @Test
    public void aDownloadedDayReadsAgainWithNoNetwork() throws Exception {
        open();
        waitForPage(0, 2);
        click(R.id.paper_tab_history);
        dialogGrid(2).getChildAt(1).findViewById(R.id.select_his_popup_icon).performClick();
        // The grid is looked up again on each poll, so a dialog built again after the download is
        // still read.
        waitFor(() -> downloaded(dialogGrid(2).getChildAt(1)));
        // the app is closed; with no network it starts again and the day downloaded is read from the phone
        phone.top().finish();
        phone.run(200);
        offline();
        // Clearing the manager after going offline means the days shown next come from what the
        // app wrote to the phone, not from memory.
        newProcess();
        open();
        click(R.id.paper_tab_history);
        GridView again = dialogGrid(2);
        assertTrue(downloaded(again.getChildAt(1)));
        again.performItemClick(again.getChildAt(1), 1, 1);
        assertEquals("green.png", picture(waitForPage(0, 1)));
        tap(waitForPage(0, 1), 160, 60);
        assertTrue(article("71101").contains("农资供应充足"));
    }

    @Test
    public void withNoNetworkADayIsNotDownloaded() throws Exception {
        open();
        waitForPage(0, 2);
        click(R.id.paper_tab_history);
        GridView days = dialogGrid(2);
        offline();
        ImageView icon = (ImageView) days.getChildAt(1).findViewById(R.id.select_his_popup_icon);
        icon.performClick();
        phone.run(300);
        assertEquals("网络不给力，请稍后重试", ShadowToast.getTextOfLatestToast());
        // With no network, the icon keeps its "start download" drawable.
        assertEquals(R.drawable.paper_down_startdown_start, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    // ------------------------------------------------------------------------------------------ helpers

    /** The paper tab as a home tab would show it (no first-commit screen holds PaperFragment). */
    private void open() throws Exception {
        FragmentActivity host = (FragmentActivity) phone.start(new Intent(Phone.app(), FragmentActivity.class));
        TopChannel channel = new TopChannel();
        channel.setCategory_id("17");
        channel.setName("报纸");
        android.os.Bundle args = IntentUtils.addParams(channel, 0);
        args.putString("type", "paper");
        paper = new PaperFragment();
        paper.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, paper).commit();
        // Runs the commit at once, so the fragment's view exists before the first lookup.
        host.getSupportFragmentManager().executePendingTransactions();
    }

    /** Lets the app run until the value is there (not null, not false). */
    private <T> T waitFor(Callable<T> what) throws Exception {
        // The condition is checked once before the app runs, so a value already there costs no
        // wait.
        long end = System.currentTimeMillis() + WAIT;
        T value = what.call();
        // Both null and FALSE mean "not yet", so one helper serves lookups that return a view and
        // checks that return a boolean.
        while ((value == null || Boolean.FALSE.equals(value)) && System.currentTimeMillis() < end) {
            phone.run(100);
            value = what.call();
        }
        // The last call after the deadline still counts; only a value still missing then fails the
        // test.
        if (value == null || Boolean.FALSE.equals(value)) {
            throw new AssertionError("not shown in time");
        }
        return value;
    }

    /** The page at this position of the vertical pager, once its picture and article areas are in. */
    private HotAreaImageView waitForPage(final int position, final int areas) throws Exception {
        return waitFor(() -> {
            VerticalViewPager pager = (VerticalViewPager) paper.getView().findViewById(R.id.paper_verticalpager);
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                HotAreaImageView hot = (HotAreaImageView) page.findViewById(R.id.paper_img);
                // Before layout every page has top 0 and height 0, so without the height check any
                // position would match an unlaid page. For example, with a height of 800, position
                // 1 is the page whose top is 800.
                if (pager.getHeight() > 0 && page.getTop() == position * pager.getHeight()
                        && hot.getChildCount() == areas) {
                    return hot;
                }
            }
            return null;
        });
    }

    /** The picture a page shows: the name of the downloaded file its bitmap was read from. */
    private static String picture(View page) {
        // The picture is known by the file its bitmap was decoded from, which is the cache file
        // for the image's address.
        String path = shadowOf(((BitmapDrawable) page.getBackground()).getBitmap()).getCreatedFromPath();
        for (String name : new String[] {"red.png", "blue.png", "green.png"}) {
            if (ImageCache.getInstance().getFileForKey("http://img.example/pic/" + name).getPath().equals(path)) {
                return name;
            }
        }
        // An unknown path is returned as it is, so a failed assertion shows the file that was
        // actually read.
        return path;
    }

    private String text(int id) {
        return ((TextView) paper.getView().findViewById(id)).getText().toString();
    }

    private void click(int id) {
        paper.getView().findViewById(id).performClick();
        phone.run(200);
    }

    /** The grid of the page or day chooser, once it shows this many entries. */
    private GridView dialogGrid(final int entries) throws Exception {
        return waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            GridView grid = dialog == null ? null : (GridView) dialog.findViewById(R.id.select_pdf_gridview);
            // No dialog yet, a hidden dialog or a grid with fewer children all count as not shown,
            // so the grid is returned only once all its entries are laid out.
            return grid != null && dialog.isShowing() && grid.getChildCount() == entries ? grid : null;
        });
    }

    /** A day of the chooser shows the "downloaded" mark. */
    private static boolean downloaded(View day) {
        ImageView icon = (ImageView) day.findViewById(R.id.select_his_popup_icon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.paper_down_finsh;
    }

    /** The texts of the list's rows, as the user scrolls it from the top to the bottom. */
    private List<String> listTexts() throws Exception {
        final ListView list = ((PullToRefreshListView) paper.getView().findViewById(R.id.listView)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2 && list.getChildCount() > 0);
        // Rows seen in two scroll steps appear in both, so the set keeps each text once, in the
        // order first seen. A text repeated in another row is kept only once as well.
        Set<String> texts = new LinkedHashSet<String>();
        // Positions below the header count or at the footers are the list's own header and footer
        // views, not rows of the paper.
        int first = list.getHeaderViewsCount(), end = list.getAdapter().getCount() - list.getFooterViewsCount();
        // Half a screen per step leaves no row unseen between two steps; the 40 steps bound the
        // loop if the end is never reached.
        for (int step = 0; step < 40; step++) { // from the top down, half a screen at a time
            for (int c = 0; c < list.getChildCount(); c++) {
                int position = list.getFirstVisiblePosition() + c;
                if (position >= first && position < end) {
                    texts.addAll(texts(list.getChildAt(c)));
                }
            }
            // Stops once the last data row is on screen, so the bottom rows are read before any
            // further scrolling.
            if (list.getLastVisiblePosition() >= end - 1) {
                break;
            }
            list.scrollListBy(list.getHeight() / 2);
            phone.run(60);
        }
        return new ArrayList<String>(texts);
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        for (View v : all(view)) {
            if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
                out.add(((TextView) v).getText().toString().trim());
            }
        }
        return out;
    }

    /** The view and all views inside it. */
    private static List<View> all(View view) {
        List<View> out = new ArrayList<View>();
        out.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(all(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** A tap on the title shown: the nearest view around it that takes clicks. */
    private void tapText(String title) {
        for (View view : all(phone.top().getWindow().getDecorView())) {
            if (view instanceof TextView && title.equals(((TextView) view).getText().toString())) {
                // The first ancestor with a click listener gets the click, as a tap on the row
                // would reach it. Only the first view showing the title is tapped.
                while (!view.hasOnClickListeners()) {
                    view = (View) view.getParent();
                }
                view.performClick();
                return;
            }
        }
        throw new AssertionError(title + " not shown");
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // DOWN and UP come at the same point, 50 ms apart, so the view takes them as a tap and not
        // as a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The article screen opened for this article, once its text is in: the page it loads has finished (the web
     * engine's part) and the app has handed it the article.
     */
    private String article(final String id) throws Exception {
        final Activity detail = phone.runUntil(NewsDetailActivity.class, WAIT);
        assertEquals(id, detail.getIntent().getStringExtra("articleid"));
        final WebView web = waitFor(() -> {
            WebView found = webView(detail.getWindow().getDecorView());
            // Waits until the asset page is the last URL loaded, so the finish call below does not
            // come before the app has loaded that page.
            return found != null && "file:///android_asset/new_detail/index.html".equals(
                    shadowOf(found).getLastLoadedUrl()) ? found : null;
        });
        // The test WebView never finishes a page by itself, so the client is told here. In its
        // handler the app loads the article, which makes the URL returned next carry the article
        // text.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        return shadowOf(web).getLastLoadedUrl();
    }

    private static WebView webView(View root) {
        for (View view : all(root)) {
            if (view instanceof WebView) {
                return (WebView) view;
            }
        }
        return null;
    }

    /** No network: the phone is offline and the servers can't be reached. */
    private static void offline() {
        Server.stop();
        ConnectivityManager cm = (ConnectivityManager) Phone.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The backend is stopped so requests fail, and the connectivity service reports no network
        // so the app's own network check fails too. The toast test relies on the second.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    /** The app started again: what it kept in memory is gone (its files stay). */
    private static void newProcess() throws Exception {
        Field manager = SystemManager.class.getDeclaredField("manager");
        manager.setAccessible(true);
        // Setting the static field to null drops the instance held in it; its files on the phone
        // are left as they are.
        manager.set(null, null);
    }

    private void swipeUp() {
        View pager = paper.getView().findViewById(R.id.paper_verticalpager);
        long t = SystemClock.uptimeMillis();
        // The drag starts 10 px above the bottom edge. The first short move starts the drag, and
        // the whole drag covers 70% of the height: from y 790 to 230 for a height of 800.
        float x = pager.getWidth() / 2f, y = pager.getHeight() - 10;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y - 40, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, y - pager.getHeight() * 0.7f, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y - pager.getHeight() * 0.7f, 0));
    }
}

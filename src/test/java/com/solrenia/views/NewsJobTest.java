package com.solrenia.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrenia.start.Phone;
import com.solrenia.views.ui.GuidePageActivity;
import com.solrenia.views.ui.HomeActivity;
import com.solrenia.views.ui.NewsDetailActivity;
import com.solrenia.views.ui.NewsListActivity;
import com.solrenia.views.ui.PictureDetailActivity;
import com.solrenia.views.ui.SubjectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** Issue 21, read the news: the jobs from the home screen against the backend stand-in (data/news.json). */
@RunWith(RobolectricTestRunner.class)
public class NewsJobTest {

    private static final String DATA = "src/test/resources/data/news.json";
    private final Phone phone = new Phone();

    @Test
    public void openingItemsReachesTheScreenForTheirType() throws Exception {
        HomeActivity home = home();
        tap(page(home), "要闻一：经济运行稳中向好");
        Activity detail = phone.runUntil(NewsDetailActivity.class, 10000);
        for (int i = 0; i < 30; i++) { Phone.loadPages(detail); phone.run(100); }
        System.out.println("XX detail " + Phone.texts(detail) + " " + org.robolectric.Shadows.shadowOf((android.webkit.WebView) find(detail.getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadedUrl());
        detail.onBackPressed();
        System.out.println("XX back " + phone.runUntil(HomeActivity.class, 5000));
        phone.run(2000);
        System.out.println("XX back texts " + Phone.texts(page(home)));
        com.solrenia.start.DebugDump.dump(page(home), "");
        tap(page(home), "要闻三：乡村振兴专题");
        Activity topic = phone.runUntil(SubjectActivity.class, 10000);
        phone.run(3000);
        System.out.println("XX topic " + topic + " " + Phone.texts(topic));
        topic.onBackPressed();
        System.out.println("XX back " + phone.runUntil(HomeActivity.class, 5000));
        View card = page(home).findViewById(R.id.card_toupiao);
        System.out.println("XX card " + card + " " + card.isShown());
        card.performClick();
        Activity list = phone.runUntil(NewsListActivity.class, 10000);
        phone.run(3000);
        System.out.println("XX list " + list + " " + Phone.texts(list));
    }

    @Test
    public void pullRefreshesAndScrollLoadsTheNextPage() throws Exception {
        HomeActivity home = home();
        com.solrenia.pulltorefresh.library.PullToRefreshListView list =
                (com.solrenia.pulltorefresh.library.PullToRefreshListView) page(home).findViewById(R.id.listView);
        System.out.println("XX before " + Phone.texts(page(home)));
        list.getListView().setSelection(list.getListView().getCount() - 1);
        System.out.println("XX more " + shows(() -> page(home), "要闻五：夏粮收购进展顺利") + Phone.texts(page(home)));
        File fresh = File.createTempFile("news", ".json");
        java.nio.file.Files.write(fresh.toPath(), new String(java.nio.file.Files.readAllBytes(new File(DATA).toPath()), "UTF-8")
                .replace("要闻一：经济运行稳中向好", "要闻一：最新消息").getBytes("UTF-8"));
        Phone.startBackend(fresh);
        list.getListView().setSelection(0);
        phone.run(300);
        pull(list);
        System.out.println("XX pulled " + shows(() -> page(home), "要闻一：最新消息") + Phone.texts(page(home)));
    }

    private void pull(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 160, 20, 0));
        for (int y = 40; y <= 400; y += 20) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 160, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_UP, 160, 400, 0));
    }

    // ---- the user's part

    private HomeActivity home() throws Exception {
        Phone.startBackend(new File(DATA));
        phone.launch();
        assertTrue(Phone.passGuide(phone.runUntil(GuidePageActivity.class, 10000)));
        HomeActivity home = (HomeActivity) phone.runUntil(HomeActivity.class, 10000);
        assertTrue(shows(() -> page(home), "要闻一：经济运行稳中向好"));
        return home;
    }

    /** The page of the home pager on screen. */
    private static View page(HomeActivity home) {
        return ((com.solrenia.views.adapter.HomePagerAdapter) home.getPager().getAdapter()).getFragments()
                .get(home.getPager().getCurrentItem()).getView();
    }

    interface Screen {
        View get();
    }

    /** Lets the app run until the screen part shows the text (or the time is up). */
    private boolean shows(Screen screen, String text) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            View view = screen.get();
            if (view != null && Phone.texts(view).contains(text)) {
                return true;
            }
            phone.run(100);
        }
        return false;
    }

    /** Taps what shows the text: the nearest view around it that takes taps. */
    private static void tap(View root, String text) {
        View view = find(root, text);
        System.out.println("XX found " + view);
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) System.out.println("XX  " + v + " " + v.hasOnClickListeners());
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertTrue("nothing to tap on " + text, view != null && view.performClick());
    }

    private static View find(View view, Object what) {
        if (what instanceof Class ? ((Class<?>) what).isInstance(view)
                : view instanceof TextView && what.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), what);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

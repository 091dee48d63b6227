package com.solrenia.views;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dd.music.audio.DDAudioManager;
import com.solrenia.base.App;
import com.solrenia.start.Phone;
import com.solrenia.views.ui.GuidePageActivity;
import com.solrenia.views.ui.HomeActivity;
import com.solrenia.views.ui.ListenSubjectListActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MediaJobTest {

    private static final String DATA = "src/test/resources/data/media.json";
    private final Phone phone = new Phone();

    @BeforeClass
    public static void bindRealServices() {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @AfterClass
    public static void noRealServices() {
        System.clearProperty("robolectric.bindRealServices");
    }

    @Before
    public void freshProcess() throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        new Handler(App.getInstance().myHandler.getLooper()).post(started::countDown);
        assertTrue(started.await(20, TimeUnit.SECONDS));
        for (Class<?> c : new Class<?>[]{DDAudioManager.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        App.getInstance().initAudioManager();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 100));
    }

    @Test
    public void explore() throws Exception {
        HomeActivity home = home();
        System.out.println("XX home " + Phone.texts(page(home)));
        tap(page(home), "听新闻：早间播报");
        Activity listen = phone.runUntil(ListenSubjectListActivity.class, 10000);
        phone.run(3000);
        System.out.println("XX listen " + listen + " " + Phone.texts(listen));
        System.out.println("XX playing " + DDAudioManager.getInstance(App.getInstance()).isPlaying() + " "
                + DDAudioManager.getInstance(App.getInstance()).getCurrentMusicPosition());
        com.solrenia.pulltorefresh.library.PullToRefreshListView lv = ((ListenSubjectListActivity) listen).getListView();
        System.out.println("XX list " + lv.getRefreshableView().getAdapter().getCount() + " children " + lv.getRefreshableView().getChildCount() + " h " + lv.getHeight() + " " + lv.getRefreshableView().getHeight()+ " mp3 " + listen.findViewById(R.id.layout_mp3).getHeight()+ " pic " + listen.findViewById(R.id.listenSubject_pic).getHeight());
        phone.run(3000);
        System.out.println("XX later " + Phone.texts(listen) + DDAudioManager.getInstance(App.getInstance()).getCurrentMusicPosition());
    }

    private HomeActivity home() throws Exception {
        Phone.startBackend(new File(DATA));
        phone.launch();
        assertTrue(Phone.passGuide(phone.runUntil(GuidePageActivity.class, 10000)));
        HomeActivity home = (HomeActivity) phone.runUntil(HomeActivity.class, 10000);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && find(page(home), "听新闻：早间播报") == null) {
            phone.run(100);
        }
        return home;
    }

    private static View page(HomeActivity home) {
        return ((com.solrenia.views.adapter.HomePagerAdapter) home.getPager().getAdapter()).getFragments()
                .get(home.getPager().getCurrentItem()).getView();
    }

    private static void tap(View root, String text) {
        View view = find(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertTrue("nothing to tap on " + text, view != null && view.performClick());
    }

    private static View find(View view, Object what) {
        if (view == null) {
            return null;
        }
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

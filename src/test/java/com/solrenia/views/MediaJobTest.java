package com.solrenia.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dd.music.audio.DDAudioManager;
import com.dd.music.audio.DDAudioTimer;
import com.dd.music.audio.interfaces.AudioStateChangeListener;
import com.dd.music.entry.Music;
import com.google.gson.Gson;
import com.melsatra.insta360.sdk.render.renderer.SphericalRenderer;
import com.melsatra.insta360.sdk.render.view.PanoramaView;
import com.solrenia.base.App;
import com.solrenia.entry.NewsGroup;
import com.solrenia.manager.DownloadManager;
import com.solrenia.manager.MediaDownLoadManager;
import com.solrenia.manager.VideoViewManager;
import com.solrenia.start.Phone;
import com.solrenia.views.ui.GuidePageActivity;
import com.solrenia.views.ui.HomeActivity;
import com.solrenia.views.ui.ListenSubjectListActivity;
import com.solrenia.views.ui.LiveRoomActivity;
import com.solrenia.views.ui.MyLoadActivity;
import com.solrenia.views.ui.VRPlayerActivity;
import com.solrenia.views.ui.VideoFullScreenActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Issue 24, listen and watch (with issues 17 and 18): the jobs against the backend stand-in (data/media.json). */
@RunWith(RobolectricTestRunner.class)
public class MediaJobTest {

    private static final String DATA = "src/test/resources/data/media.json";
    private final Phone phone = new Phone();

    // ---- the jobs

    @Test
    public void explore() throws Exception {
        media(60000);
        HomeActivity home = home();
        tap(page(home), "听新闻：早间播报");
        ListenSubjectListActivity listen = (ListenSubjectListActivity) phone.runUntil(ListenSubjectListActivity.class, 10000);
        System.out.println("XX playing " + until(() -> "早间播报第1条".equals(highlighted(listen))) + Phone.texts(listen));
        com.solrenia.pulltorefresh.library.PullToRefreshListView lv = listen.getListView();
        System.out.println("XX list " + lv.getRefreshableView().getAdapter().getCount() + " children " + lv.getRefreshableView().getChildCount() + " h " + lv.getHeight() + " " + lv.getRefreshableView().getHeight()+ " mp3 " + listen.findViewById(R.id.layout_mp3).getHeight()+ " pic " + listen.findViewById(R.id.listenSubject_pic).getHeight() + " root " + listen.findViewById(R.id.listensubject_audio_list).getHeight());
        CheckBox play = (CheckBox) listen.findViewById(R.id.cb_playOrStop);
        play.performClick();
        run(500);
        System.out.println("XX paused " + play.isChecked() + " " + DDAudioManager.getInstance(App.getInstance()).isPlaying());
        play.performClick();
        run(500);
        System.out.println("XX resumed " + play.isChecked() + " " + DDAudioManager.getInstance(App.getInstance()).isPlaying() + highlighted(listen));
        listen.findViewById(R.id.player_btn_next).performClick();
        System.out.println("XX next " + until(() -> "早间播报第2条".equals(highlighted(listen))));
        listen.findViewById(R.id.player_btn_previous).performClick();
        System.out.println("XX prev " + until(() -> "早间播报第1条".equals(highlighted(listen))));
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        System.out.println("XX continued " + until(() -> "早间播报第2条".equals(highlighted(listen))) + DDAudioManager.getInstance(App.getInstance()).isPlaying());
        listen.findViewById(R.id.cb_go_ahead).performClick();
        run(300);
        System.out.println("XX single " + Phone.texts(listen));
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        run(500);
        System.out.println("XX stopped " + highlighted(listen) + DDAudioManager.getInstance(App.getInstance()).isPlaying());
        // download
        listen.findViewById(R.id.listen_player_download).performClick();
        System.out.println("XX downloaded " + until(() -> Phone.texts(listen).contains("已下载")) + Phone.texts(listen));
        MyLoadActivity load = (MyLoadActivity) phone.start(new Intent(listen, MyLoadActivity.class));
        run(1000);
        System.out.println("XX myload " + Phone.texts(load));
    }

    @Test
    public void exploreLive() throws Exception {
        HomeActivity home = home();
        tap(page(home), "直播：防汛演练");
        LiveRoomActivity live = (LiveRoomActivity) phone.runUntil(LiveRoomActivity.class, 10000);
        System.out.println("XX live " + until(() -> Phone.texts(live).contains("演练正式开始")) + Phone.texts(live));
        View pager = live.findViewById(R.id.live_room_pager);
        java.lang.reflect.Field lf = LiveRoomActivity.class.getDeclaredField("liveFragment"); lf.setAccessible(true);
        Object frag = lf.get(live);
        System.out.println("XX frag " + frag + " running " + (frag == null ? null : ((com.solrenia.views.fragment.BaseLiveFragment) frag).isRunning()) + " cur " + ((android.support.v4.view.ViewPager) pager).getCurrentItem());
        System.out.println("XX detailnull " + live.isDetailNull() + " pager " + pager.getHeight() + " kids " + ((ViewGroup) pager).getChildCount() + " scroll " + live.findViewById(R.id.live_room_pro_pull_scroll_view).getHeight() + " y " + live.findViewById(R.id.live_room_pro_pull_scroll_view).getScrollY() + " title " + live.findViewById(R.id.live_room_title).getHeight() + " sort " + live.findViewById(R.id.live_room_sort_layout).getHeight() + " center " + ((View) pager.getParent()).getHeight());
        for (int i = 0; i < ((ViewGroup) pager).getChildCount(); i++) { View c = ((ViewGroup) pager).getChildAt(i); System.out.println("XX  kid " + c + " " + c.getWidth() + "x" + c.getHeight() + " vis " + c.getVisibility() + " " + Phone.texts(c)); }
        tap(live.getWindow().getDecorView(), live.getString(R.string.live_chat));
        System.out.println("XX chat " + until(() -> Phone.texts(live).contains("为抢险队伍点赞")) + Phone.texts(live));
        tap(live.getWindow().getDecorView(), live.getString(R.string.live_rank));
        System.out.println("XX rank " + until(() -> Phone.texts(live).contains("东城区 第一名")) + Phone.texts(live));
        tap(live.getWindow().getDecorView(), live.getString(R.string.live_room));
        System.out.println("XX back to live " + until(() -> Phone.texts(live).contains("演练正式开始")) + Phone.texts(live));
        File fresh = File.createTempFile("media", ".json");
        java.nio.file.Files.write(fresh.toPath(), new String(java.nio.file.Files.readAllBytes(new File(DATA).toPath()), "UTF-8")
                .replace("\"1\": [", "\"1\": [{\"comment_id\": \"800003\", \"content\": \"人员转移完成\", \"time\": \"09:30\", \"user\": {\"user_name\": \"主持人\"}},").getBytes("UTF-8"));
        Phone.startBackend(fresh);
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        System.out.println("XX polled " + until(() -> Phone.texts(live).contains("人员转移完成")) + Phone.texts(live));
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        run(3000);
        System.out.println("XX polled again " + Phone.texts(live));
    }

    @Test
    public void exploreVr() throws Exception {
        HomeActivity home = home();
        tap(page(home), "全景：城市天际线");
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        VRPlayerActivity vr = (VRPlayerActivity) phone.runUntil(VRPlayerActivity.class, 10000);
        run(1000);
        SphericalRenderer renderer = (SphericalRenderer) ((PanoramaView) vr.findViewById(R.id.surfaceView)).getRenderer();
        java.lang.reflect.Method m = com.melsatra.insta360.sdk.render.renderer.PanoramaSideBySideRenderer.class.getDeclaredMethod("getImageTexture");
        m.setAccessible(true);
        Object tex = m.invoke(renderer);
        System.out.println("XX vr " + renderer.getHolder() + " " + tex + " " + (tex == null ? null : ((org.rajawali3d.materials.textures.i) tex).getBitmap().getWidth() + "x" + ((org.rajawali3d.materials.textures.i) tex).getBitmap().getHeight()));
        vr.findViewById(R.id.cb_finger).performClick();
        System.out.println("XX finger " + renderer.isFinger() + " " + q(renderer.getHolder().getOrientation()));
        drag(vr, 100, 200, 200, 200);
        run(300);
        System.out.println("XX dragged " + q(renderer.getHolder().getOrientation()));
        vr.findViewById(R.id.cb_single).performClick();
        System.out.println("XX single " + renderer.isSingle() + " fov " + renderer.getCurrentCamera().getFieldOfView());
    }

    @Test
    public void exploreVideo() throws Exception {
        Phone.startBackend(new File(DATA));
        media(60000);
        NewsGroup video = new Gson().fromJson("{\"group_style\":\"1\",\"group_data\":[{\"id\":\"70001\",\"type\":\"video\","
                + "\"short_title\":\"视频：江上日出\",\"medias_times\":\"01:00\",\"video_link_1\":\"http://video.example/v/1.mp4\"}]}", NewsGroup.class);
        final boolean[] done = new boolean[1];
        MediaDownLoadManager.getInStance(20).downLoad(video, new DownloadManager.IDownloadFinishListener() {
            public void onStart() { }
            public void onSuccess(String url, String path) { done[0] = true; }
            public void onFail() { }
        });
        System.out.println("XX seeded " + until(() -> done[0]));
        MyLoadActivity load = (MyLoadActivity) phone.start(new Intent(Phone.app(), MyLoadActivity.class));
        run(500);
        load.findViewById(R.id.rb_shi).performClick();
        run(1000);
        System.out.println("XX shi " + Phone.texts(load));
        View lv = find(load.getWindow().getDecorView(), R.id.shi_layout_listview);
        View fl = load.findViewById(R.id.fl_container);
        System.out.println("XX heights lv " + (lv == null ? null : lv.getHeight()) + " fl " + fl.getHeight() + " center " + ((View) fl.getParent()).getHeight() + " root " + load.getWindow().getDecorView().getHeight());
        View playBtn = find(load.getWindow().getDecorView(), R.id.video_play);
        System.out.println("XX play " + playBtn);
        playBtn.performClick();
        System.out.println("XX right after " + VideoViewManager.getInstance().playVideoId + " " + ((ViewGroup) find(load.getWindow().getDecorView(), R.id.video_container)).getChildCount());
        android.widget.ListView lvv = ((com.solrenia.pulltorefresh.library.PullToRefreshListView) lv).getRefreshableView();
        System.out.println("XX positions " + lvv.getFirstVisiblePosition() + " " + lvv.getLastVisiblePosition() + " " + lvv.getChildCount() + " " + lvv.getCount());
        run(1000);
        io.vov.vitamio.widget.VideoView vv = (io.vov.vitamio.widget.VideoView) find(load.getWindow().getDecorView(), io.vov.vitamio.widget.VideoView.class);
        System.out.println("XX toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog() + " dl " + MediaDownLoadManager.getInStance(20).isDownLoad("http://video.example/v/1.mp4", "video"));
        System.out.println("XX vm " + VideoViewManager.getInstance().playVideoId + " container " + ((ViewGroup) find(load.getWindow().getDecorView(), R.id.video_container)).getChildCount() + " rows " + Phone.texts(load));
        System.out.println("XX inlist " + vv + " " + (vv == null ? null : vv.isPlaying() + " " + vv.getCurrentPosition()));
        io.vov.vitamio.widget.MediaController mc = (io.vov.vitamio.widget.MediaController) find(load.getWindow().getDecorView(), io.vov.vitamio.widget.MediaController.class);
        ((ViewGroup) mc.getChildAt(0)).getChildAt(2).performClick();
        Activity full = phone.runUntil(VideoFullScreenActivity.class, 10000);
        run(1000);
        io.vov.vitamio.widget.VideoView fv = (io.vov.vitamio.widget.VideoView) find(full.getWindow().getDecorView(), io.vov.vitamio.widget.VideoView.class);
        System.out.println("XX full " + full + " " + Phone.texts(full) + " " + fv.isPlaying() + " " + fv.getCurrentPosition());
    }

    // ---- the phone's part

    @BeforeClass
    public static void bindRealServices() {
        // binding a service creates it, as on a phone
        System.setProperty("robolectric.bindRealServices", "true");
        backend.Server.stop();
    }

    /** The app's start fetches the home news: from this test's backend only, not one left running by an earlier test. */
    @org.junit.After
    public void stopBackend() {
        backend.Server.stop();
    }

    @AfterClass
    public static void noRealServices() {
        System.clearProperty("robolectric.bindRealServices");
    }

    /** A fresh process: the app's singletons from an earlier test are gone and the app connects its player anew. */
    @Before
    public void freshProcess() throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        new Handler(App.getInstance().myHandler.getLooper()).post(started::countDown);
        assertTrue(started.await(20, TimeUnit.SECONDS));
        clear(DDAudioManager.class, "instance");
        clear(DDAudioTimer.class, "instance");
        clear(MediaDownLoadManager.class, "manager");
        clear(VideoViewManager.class, "manager");
        clear(com.solrenia.manager.SystemManager.class, "manager");
        App.getInstance().initAudioManager();
        ShadowAlarmManager.setAutoSchedule(true);

    }

    private static void clear(Class<?> cls, String field) throws Exception {
        java.lang.reflect.Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Every media file plays for the given milliseconds. */
    private static void media(int millis) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(millis, 100));
    }

    private int serviceId;

    /** Runs the app for the given milliseconds, starting the services it asks for. */
    private void run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            phone.run(50);
            Intent intent;
            while ((intent = shadowOf(Phone.app()).getNextStartedService()) != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(cls, intent).create().startCommand(0, ++serviceId);
            }
        } while (System.currentTimeMillis() < end);
    }

    interface Check {
        boolean ok() throws Exception;
    }

    private boolean until(Check check) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            if (check.ok()) {
                return true;
            }
            run(100);
        }
        return check.ok();
    }

    // ---- the user's part

    private HomeActivity home() throws Exception {
        Phone.startBackend(new File(DATA));
        phone.launch();
        assertTrue(Phone.passGuide(phone.runUntil(GuidePageActivity.class, 10000)));
        HomeActivity home = (HomeActivity) phone.runUntil(HomeActivity.class, 10000);
        assertTrue("home shows " + Phone.texts(home), until(() -> find(page(home), "听新闻：早间播报") != null));
        return home;
    }

    private static View page(HomeActivity home) {
        return ((com.solrenia.views.adapter.HomePagerAdapter) home.getPager().getAdapter()).getFragments()
                .get(home.getPager().getCurrentItem()).getView();
    }

    /** The title of the highlighted (playing) row of the topic's list. */
    private static String highlighted(ListenSubjectListActivity listen) {
        ViewGroup list = listen.getListView().getRefreshableView();
        int red = listen.getResources().getColor(R.color.tag_red);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = (TextView) row.findViewById(R.id.tv_listen_item_title);
            if (title != null && title.getCurrentTextColor() == red) {
                return title.getText().toString();
            }
        }
        return null;
    }

    private static String q(org.rajawali3d.math.Quaternion q) {
        return q.w + "," + q.x + "," + q.y + "," + q.z;
    }

    private static void drag(Activity activity, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private void tapText(Activity activity, String text) throws Exception {
        tap(activity.getWindow().getDecorView(), text);
    }

    private void tap(View root, String text) throws Exception {
        assertTrue("no " + text + " in " + Phone.texts(root), until(() -> find(root, text) != null));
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
        if (what instanceof Integer ? view.getId() == (Integer) what
                : what instanceof Class ? ((Class<?>) what).isInstance(view)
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

/*
 * Drives the app's media features end to end under Robolectric: audio topics and their play modes,
 * the audio service's progress through a list, downloads that survive a restart and are deleted, a
 * downloaded video going full screen, paused download tasks, the live room's tabs and polling, the
 * panorama viewer and an audio channel fragment. Each test serves the JSON data file through
 * Phone.startBackend (directly or through home()), sets how long media play with media(), then
 * taps views by the text they show and waits with until(). until() keeps the main looper,
 * background work and any services the app asks for running between checks. The @Before step waits
 * for the app's start thread, and the class-level pair turns binding into real service creation.
 * The audio manager and download manager are singletons shared across steps, so the restart test
 * resets the download manager by reflection.
 */
package com.solrenia.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dd.music.audio.DDAudioManager;
import com.dd.music.audio.interfaces.AudioStateChangeListener;
import com.dd.music.entry.Music;
import com.google.gson.Gson;
import com.melsatra.insta360.sdk.render.renderer.PanoramaSideBySideRenderer;
import com.melsatra.insta360.sdk.render.view.PanoramaView;
import com.solrenia.base.App;
import com.solrenia.entry.NewsGroup;
import com.solrenia.entry.TopChannel;
import com.solrenia.http.DownloadTask;
import com.solrenia.manager.DownloadManager;
import com.solrenia.manager.MediaDownLoadManager;
import com.solrenia.start.FreshApp;
import com.solrenia.start.Phone;
import com.solrenia.utils.IntentUtils;
import com.solrenia.views.adapter.HomePagerAdapter;
import com.solrenia.views.fragment.AudioFragment;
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
import org.rajawali3d.materials.textures.i;
import org.rajawali3d.math.Quaternion;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.Server;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

/**
 * Listen and watch (with the audio player and the 360° player): the jobs from the
 * home screen against the backend stand-in (data/media.json); media files play for the time {@link #media} sets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class MediaJobTest {

    /**
     * The same file is copied with one extra post by livePollAddsOnlyTheNewPosts.
     */
    private static final String DATA = "src/test/resources/data/media.json";
    /**
     * JUnit makes a new instance for each test, so each test gets its own Phone and its own
     * serviceId count.
     */
    private final Phone phone = new Phone();

    @Test
    public void listeningTopicPlaysItsTracksPausesSkipsAndStopsInSinglePlay() throws Exception {
        // Tracks last 60 s, so none ends during the clicks; only the 61 second idle below lets the
        // chosen track finish.
        media(60000);
        ListenSubjectListActivity listen = openTopic();
        // playing() reads the highlighted row, so this holds only when the list and the player
        // agree on the track.
        assertTrue(until(() -> "早间播报第1条".equals(playing(listen)) && audio().isPlaying()));
        CheckBox play = (CheckBox) listen.findViewById(R.id.cb_playOrStop);
        // A checked box means paused: the first click pauses and checks it, the second resumes and
        // clears it.
        play.performClick();
        assertTrue(until(() -> !audio().isPlaying() && play.isChecked()));
        play.performClick();
        assertTrue(until(() -> audio().isPlaying() && !play.isChecked()));
        listen.findViewById(R.id.player_btn_next).performClick();
        assertTrue(until(() -> "早间播报第2条".equals(playing(listen)) && audio().isPlaying()));
        listen.findViewById(R.id.player_btn_previous).performClick();
        assertTrue(until(() -> "早间播报第1条".equals(playing(listen)) && audio().isPlaying()));
        // The row has no click listener of its own, so tap() reaches it through performItemClick
        // on the list.
        tap(listen.getListView(), "早间播报第2条");
        assertTrue(until(() -> "早间播报第2条".equals(playing(listen)) && audio().isPlaying()));
        // single play: the track ends and the player stops on it
        listen.findViewById(R.id.cb_go_ahead).performClick();
        // One click on the mode toggle switches it to the single-play mode, whose label the screen
        // then shows.
        assertTrue(Phone.texts(listen).contains("单条播放"));
        // 61 s of main-looper time passes the 60 s length set by media(60000), so the track
        // completes; in single play the player must not move on to the third track.
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        assertTrue(until(() -> !audio().isPlaying() && play.isChecked()));
        assertEquals("早间播报第2条", playing(listen));
    }

    /** The service plays the list, says play, complete and next, and goes on only with continuous play. */
    @Test
    public void audioManagerGoesOnThroughTheListOnlyWithContinuousPlay() throws Exception {
        // Started directly because no screen is opened; media() gives http sources a length only
        // while the backend runs.
        Phone.startBackend(new File(DATA));
        // Each track lasts 1 s, so the 5 second idle covers both tracks with time to spare.
        media(1000);
        List<String> heard = new ArrayList<>();
        // Each callback is recorded as "event position name", so the whole order can be compared
        // as one list.
        audio().setAudioStateChangeListener(new AudioStateChangeListener() {
            public void onPlay(int position, Music music) { heard.add("play " + position + " " + music.getMusicName()); }
            public void onStop(int position, Music music) { heard.add("stop " + position + " " + music.getMusicName()); }
            public void onResume(int position, Music music) { heard.add("resume " + position + " " + music.getMusicName()); }
            public void onNext(int position, Music music, boolean manual) { heard.add("next " + position + " " + music.getMusicName()); }
            public void onComplete(int position, Music music) { heard.add("complete " + position + " " + music.getMusicName()); }
            public void showNotify(boolean show) { }
        });
        // track() builds URLs on the audio host, which media() answers with the 1 s length while
        // the backend runs.
        audio().reFreshMusicList(new ArrayList<>(Arrays.asList(track("1", "一"), track("2", "二"))));
        audio().SetGoAhead(true);
        audio().playByPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        // With continuous play the list runs play 0, complete 0, next to 1, play 1, complete 1,
        // and stops after the last track.
        assertEquals(Arrays.asList("play 0 一", "complete 0 一", "next 1 二", "play 1 二", "complete 1 二"), heard);
        heard.clear();
        audio().SetGoAhead(false);
        // From position 1, previous() goes back to 0; with continuous play off, the completion of
        // track 0 is followed by no next.
        audio().previous();
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("play 0 一", "complete 0 一"), heard);
        assertFalse(audio().isPlaying());
    }

    @Test
    public void downloadedTopicIsKeptThroughARestartPlaysOfflineAndIsDeleted() throws Exception {
        media(60000);
        ListenSubjectListActivity listen = openTopic();
        // Downloads every track of the topic.
        listen.findViewById(R.id.listen_player_download).performClick();
        tap(ShadowDialog.getLatestDialog(), "继续"); // on mobile data the app asks first
        // Waits until the screen shows the downloaded label.
        assertTrue(until(() -> Phone.texts(listen).contains("已下载")));
        // the app starts anew with no network; what was downloaded is still under "my downloads" and plays
        clear(MediaDownLoadManager.class, "manager");
        // With the static manager cleared above, the server stopped and no active network, the
        // download list must come from what the app stored; media() now gives a length only to
        // local files that have bytes.
        Server.stop();
        shadowOf((ConnectivityManager) Phone.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Opened directly as after a restart, without the guide or home screen.
        MyLoadActivity downloads = (MyLoadActivity) phone.start(new Intent(Phone.app(), MyLoadActivity.class));
        List<String> titles = Arrays.asList("早间播报第1条", "早间播报第2条", "早间播报第3条");
        assertTrue(until(() -> Phone.texts(downloads).containsAll(titles)));
        tap(downloads, "早间播报第2条");
        // Playback can only start from the downloaded file, since streams get no media info while
        // the server is stopped.
        assertTrue(until(() -> audio().isPlaying() && "早间播报第2条".equals(audio().getCurrentMusic().getMusicName())));
        // Edit mode brings up the select-all box and the delete button used next.
        tap(downloads, "编辑");
        downloads.findViewById(R.id.cb_selectallm).performClick();
        downloads.findViewById(R.id.rl_deletem).performClick();
        // None of the three titles may remain on the screen.
        assertTrue(until(() -> Collections.disjoint(Phone.texts(downloads), titles)));
        // Deleting the downloads also stops the track that was playing from them.
        assertFalse(audio().isPlaying());
        for (int n = 1; n <= 3; n++) {
            // The manager's record is checked for each of the three track URLs the data file gives
            // the topic.
            assertFalse(MediaDownLoadManager.getInStance(10).isDownLoad("http://audio.example/a/" + n + ".mp3", "audio"));
        }
    }

    @Test
    public void downloadedVideoPlaysInTheListAndGoesOnFullScreen() throws Exception {
        Phone.startBackend(new File(DATA));
        media(60000);
        // a video downloaded earlier (through the download code of the video list item, which the list never shows)
        NewsGroup video = new Gson().fromJson("{\"group_style\":\"1\",\"group_data\":[{\"id\":\"70001\",\"type\":\"video\","
                + "\"short_title\":\"视频：江上日出\",\"medias_times\":\"60\",\"video_link_1\":\"http://video.example/v/1.mp4\"}]}",
                NewsGroup.class);
        // A one-element array lets the anonymous listener set a flag the test can read.
        boolean[] done = new boolean[1];
        // Downloads through the manager directly, with the backend serving the video link.
        MediaDownLoadManager.getInStance(20).downLoad(video, new DownloadManager.IDownloadFinishListener() {
            public void onStart() { }
            public void onSuccess(String url, String path) { done[0] = true; }
            public void onFail() { }
        });
        assertTrue(until(() -> done[0]));
        MyLoadActivity downloads = (MyLoadActivity) phone.start(new Intent(Phone.app(), MyLoadActivity.class));
        // After this click the list shows the downloaded video's item with its play button.
        downloads.findViewById(R.id.rb_shi).performClick();
        assertTrue(until(() -> find(downloads.getWindow().getDecorView(), R.id.video_play) != null));
        find(downloads.getWindow().getDecorView(), R.id.video_play).performClick();
        // find() with a class returns the first VideoView in the view tree.
        VideoView inList = (VideoView) find(downloads.getWindow().getDecorView(), VideoView.class);
        // A position above zero shows playback has actually advanced, not only started.
        assertTrue(until(() -> inList.isPlaying() && inList.getCurrentPosition() > 0));
        MediaController controls = (MediaController) find(downloads.getWindow().getDecorView(), MediaController.class);
        ((ViewGroup) controls.getChildAt(0)).getChildAt(2).performClick(); // its full-screen button
        // Taken after the full-screen click, so the full-screen player must go on from at least
        // here rather than start over.
        long shown = inList.getCurrentPosition();
        // Waits up to 10 s for the full-screen activity to become the current one.
        Activity full = phone.runUntil(VideoFullScreenActivity.class, 10000);
        assertTrue(full instanceof VideoFullScreenActivity);
        assertTrue(Phone.texts(full).contains("视频：江上日出"));
        VideoView onScreen = (VideoView) find(full.getWindow().getDecorView(), VideoView.class);
        assertTrue(until(() -> onScreen.isPlaying() && onScreen.getCurrentPosition() >= shown));
    }

    /** A paused download is not reported done: it goes on when continued, and ends as failed when cancelled. */
    @Test
    public void pausedDownloadGoesOnWhenContinuedAndFailsWhenCancelled() throws Exception {
        Phone.startBackend(new File(DATA));
        // Flags are indexed by task so each listener sets only its own.
        boolean[] done = new boolean[2];
        boolean[] failed = new boolean[2];
        DownloadTask[] tasks = new DownloadTask[2];
        for (int i = 0; i < 2; i++) {
            // An effectively final copy of i for the listener to capture.
            int n = i;
            // Each task writes its own file in the app's files directory.
            File file = new File(Phone.app().getFilesDir(), "paused" + i + ".mp3");
            tasks[i] = new DownloadTask("http://audio.example/a/1.mp3", file.getPath(), "audio", file, 0,
                    new DownloadManager.IDownloadFinishListener() {
                public void onStart() { }
                public void onSuccess(String url, String path) { done[n] = true; }
                public void onFail() { failed[n] = true; }
            });
            // Paused before execution, so the task starts already held.
            tasks[i].pause(); // as on a switch to mobile data, before the user answers
            // The thread-pool executor runs both tasks side by side; AsyncTask's default executor
            // would run them one after the other.
            tasks[i].executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }
        // A second of running with both tasks paused; neither may report success.
        run(1000);
        assertFalse(done[0] || done[1]);
        // Only task 0 is continued; it must finish and leave a file with bytes.
        tasks[0].continued();
        assertTrue(until(() -> done[0]));
        assertTrue(new File(Phone.app().getFilesDir(), "paused0.mp3").length() > 0);
        // cancel(true) interrupts task 1 while paused; it must end through onFail, never
        // onSuccess.
        tasks[1].cancel(true);
        assertTrue(until(() -> failed[1]));
        assertFalse(done[1]);
    }

    @Test
    public void liveRoomShowsItsPostsChatAndRank() throws Exception {
        // openLiveRoom() has already waited for the two room posts.
        LiveRoomActivity live = openLiveRoom();
        assertTrue(Phone.texts(live).containsAll(Arrays.asList("直播：防汛演练", "导读：全市开展防汛应急演练")));
        // Tabs are tapped by their string resources, not by fixed text.
        tap(live, live.getString(R.string.live_chat));
        assertTrue(until(() -> Phone.texts(live).contains("为抢险队伍点赞")));
        tap(live, live.getString(R.string.live_rank));
        assertTrue(until(() -> Phone.texts(live).contains("东城区 第一名")));
        tap(live, live.getString(R.string.live_room)); // back: its polls add nothing new, whatever tab set the since-id
        assertTrue(until(() -> Phone.texts(live).contains("演练正式开始")));
        // A minute of looper time lets the room's poll timers fire; run(2000) then lets their
        // responses arrive and be shown.
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        run(2000);
        // rows() reads every adapter row; retainAll keeps only the two known posts in list order,
        // so a post added twice by a poll would leave three entries and fail the comparison.
        List<String> posts = rows(live.findViewById(R.id.live_room_pager));
        posts.retainAll(Arrays.asList("抢险队伍已到达现场", "演练正式开始"));
        assertEquals(Arrays.asList("抢险队伍已到达现场", "演练正式开始"), posts);
    }

    @Test
    public void livePollAddsOnlyTheNewPosts() throws Exception {
        LiveRoomActivity live = openLiveRoom();
        // A temporary copy of the data file with one post added.
        File later = File.createTempFile("media", ".json");
        // Replacing the opening of the array under key "1" puts the new comment object first,
        // before the existing posts.
        Files.write(later.toPath(), new String(Files.readAllBytes(new File(DATA).toPath()), StandardCharsets.UTF_8)
                .replace("\"1\": [", "\"1\": [{\"comment_id\": \"800003\", \"content\": \"人员转移完成\", \"time\": \"09:30\", \"user\": {\"user_name\": \"主持人\"}},")
                .getBytes(StandardCharsets.UTF_8));
        // Restarts the backend on the changed data while the room stays open.
        Phone.startBackend(later); // a new post in the room
        // 30 s of looper time lets the next poll fire.
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        assertTrue(until(() -> Phone.texts(live).contains("人员转移完成")));
        // A second poll brings back only posts already shown.
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS); // polls again: nothing new
        run(2000);
        List<String> posts = rows(live.findViewById(R.id.live_room_pager));
        posts.retainAll(Arrays.asList("人员转移完成", "抢险队伍已到达现场", "演练正式开始"));
        // The new post comes first, then the two older ones, each exactly once.
        assertEquals(Arrays.asList("人员转移完成", "抢险队伍已到达现场", "演练正式开始"), posts);
    }

    /** The 360° job: the picture is loaded into the renderer's scene, turned by the finger, shown in two. */
    @Test
    public void panoramaLoadsItsPictureTurnsWithTheFingerAndSplitsTheScreen() throws Exception {
        HomeActivity home = home();
        tap(page(home), "全景：城市天际线");
        ShadowChoreographer.setPaused(true); // its loading animation never ends: frames follow the clock
        // Waits up to 10 s for the viewer activity.
        VRPlayerActivity vr = (VRPlayerActivity) phone.runUntil(VRPlayerActivity.class, 10000);
        PanoramaSideBySideRenderer renderer =
                (PanoramaSideBySideRenderer) ((PanoramaView) vr.findViewById(R.id.surfaceView)).getRenderer();
        // The holder is null until the renderer has set up its scene.
        assertTrue(until(() -> renderer.getHolder() != null));
        // getImageTexture is not public, so it is reached by reflection.
        Method texture = PanoramaSideBySideRenderer.class.getDeclaredMethod("getImageTexture");
        texture.setAccessible(true);
        Bitmap picture = ((i) texture.invoke(renderer)).getBitmap();
        assertEquals(4, picture.getWidth()); // the 4x2 picture of the data file
        assertEquals(2, picture.getHeight());
        // Switches the viewer to turning by finger.
        vr.findViewById(R.id.cb_finger).performClick();
        assertTrue(renderer.isFinger());
        // before holds its own copy of the components taken before the drag, for comparison
        // afterwards.
        Quaternion before = new Quaternion().setAll(renderer.getHolder().getOrientation());
        // A horizontal drag of 120 px along y = 200.
        drag(vr, 100, 200, 220, 200);
        // Gives the renderer time to apply the drag.
        run(300);
        Quaternion after = renderer.getHolder().getOrientation();
        // A turn about the vertical axis shows in the w and y components; their total change must
        // pass 0.01.
        assertTrue(Math.abs(after.w - before.w) + Math.abs(after.y - before.y) > 0.01);
        vr.findViewById(R.id.cb_single).performClick();
        // After the click single mode is off, so the picture is shown in two halves.
        assertFalse(renderer.isSingle());
    }

    /** The audio channel (held by no screen, hosted as a tab would) shows four tracks; 换一组 the next four. */
    @Test
    public void audioChannelShowsFourTracksAndTheNextFourOnChange() throws Exception {
        Phone.startBackend(new File(DATA));
        TopChannel channel = new TopChannel();
        // Category id and type pick the audio channel in the data file.
        channel.setCategory_id("5");
        channel.setCategory_type("audio");
        // LocalJobTest.FragmentHost hosts the fragment alone, with the channel passed in as its
        // arguments.
        Activity host = phone.start(LocalJobTest.FragmentHost.of(AudioFragment.class, IntentUtils.addParams(channel, 0)));
        List<String> first = Arrays.asList("午间新闻第1条", "午间新闻第2条", "午间新闻第3条", "午间新闻第4条");
        List<String> next = Arrays.asList("午间新闻第5条", "午间新闻第6条", "午间新闻第7条", "午间新闻第8条");
        assertTrue(until(() -> Phone.texts(host).containsAll(first) && Collections.disjoint(Phone.texts(host), next)));
        // The change-group button is found by its string resource.
        tap(host, host.getString(R.string.audio_change_group));
        assertTrue(until(() -> Phone.texts(host).containsAll(next) && Collections.disjoint(Phone.texts(host), first)));
    }

    // ---- the user's part

    private HomeActivity home() throws Exception {
        // Each test that opens a screen starts the backend here before launching.
        Phone.startBackend(new File(DATA));
        phone.launch();
        // The guide must be passed before the home screen appears.
        assertTrue(Phone.passGuide(phone.runUntil(GuidePageActivity.class, 10000)));
        HomeActivity home = (HomeActivity) phone.runUntil(HomeActivity.class, 10000);
        // page() is null until the current tab's fragment has made its view.
        assertTrue(until(() -> page(home) != null));
        return home;
    }

    private ListenSubjectListActivity openTopic() throws Exception {
        // The topic is found by its title on the home page, scrolling a list to it if needed.
        tap(page(home()), "听新闻：早间播报");
        return (ListenSubjectListActivity) phone.runUntil(ListenSubjectListActivity.class, 10000);
    }

    private LiveRoomActivity openLiveRoom() throws Exception {
        tap(page(home()), "直播：防汛演练");
        // Waits up to 10 s for the room screen.
        LiveRoomActivity live = (LiveRoomActivity) phone.runUntil(LiveRoomActivity.class, 10000);
        assertTrue(until(() -> Phone.texts(live).containsAll(Arrays.asList("抢险队伍已到达现场", "演练正式开始"))));
        return live;
    }

    private static View page(HomeActivity home) {
        // The pager's adapter holds one fragment per tab.
        HomePagerAdapter pages = (HomePagerAdapter) home.getPager().getAdapter();
        // Returns the view of the fragment for the tab now shown, or null before that fragment has
        // a view.
        return pages.getFragments().get(home.getPager().getCurrentItem()).getView();
    }

    /** The title of the topic's track shown as playing (highlighted). */
    private static String playing(ListenSubjectListActivity listen) {
        // Only rows currently laid out in the list are checked.
        ViewGroup list = listen.getListView().getRefreshableView();
        // The highlight colour is resolved once and compared with each row title's current colour.
        int red = listen.getResources().getColor(R.color.tag_red);
        for (int n = 0; n < list.getChildCount(); n++) {
            TextView title = (TextView) list.getChildAt(n).findViewById(R.id.tv_listen_item_title);
            if (title != null && title.getCurrentTextColor() == red) {
                return title.getText().toString();
            }
        }
        // Null when no laid-out row is highlighted.
        return null;
    }

    private static void drag(Activity activity, float x0, float y0, float x1, float y1) {
        // All events share one down time; event times are spread from it.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Ten moves at equal steps: from x 100 to 220 the first lands at 112 and the tenth at 220,
        // 20 ms apart.
        for (int n = 1; n <= 10; n++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + n * 20, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * n / 10, y0 + (y1 - y0) * n / 10, 0));
        }
        // The up event comes 20 ms after the last move, at 220 ms.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private void tap(Activity activity, String text) throws Exception {
        // Searches the activity's whole window.
        tap(activity.getWindow().getDecorView(), text);
    }

    private void tap(Dialog dialog, String text) throws Exception {
        // Fails with a clear message when no dialog has been shown.
        assertNotNull("no dialog", dialog);
        tap(dialog.getWindow().getDecorView(), text);
    }

    /** Taps what shows the text (scrolling a list to it): the nearest view around it that takes taps, or its row. */
    private void tap(View root, String text) throws Exception {
        // On failure the message lists every text on the screen; the loop stops early once the
        // text is found.
        assertTrue("no " + text + " in " + Phone.texts(root), until(() -> find(root, text) != null || scrollTo(root, text)));
        View view = find(root, text);
        // Climbs from the text view until a view with a click listener or a row held directly by a
        // list.
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            // A row without a listener is clicked through its list, as a user's tap on the row
            // would be.
            AbsListView list = (AbsListView) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
    }

    /** The texts of all the rows of the lists on the screen, scrolled to or not. */
    private static List<String> rows(View view) {
        List<String> out = new ArrayList<>();
        // Lists that are hidden, such as those on pages not shown, are skipped.
        if (view instanceof AbsListView && view.isShown()) {
            AbsListView list = (AbsListView) view;
            // getView with no recycled view builds each row afresh, so rows scrolled off screen
            // are read as well.
            for (int n = 0; list.getAdapter() != null && n < list.getAdapter().getCount(); n++) {
                out.addAll(Phone.texts(list.getAdapter().getView(n, null, list)));
            }
        } else if (view instanceof ViewGroup) {
            for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) {
                out.addAll(rows(((ViewGroup) view).getChildAt(n)));
            }
        }
        return out;
    }

    /** Scrolls a list on the screen to the row that shows the text, if one has it. */
    private static boolean scrollTo(View view, String text) {
        // Only lists on screen are scrolled.
        if (view instanceof AbsListView && view.isShown()) {
            AbsListView list = (AbsListView) view;
            for (int n = 0; list.getAdapter() != null && n < list.getAdapter().getCount(); n++) {
                if (Phone.texts(list.getAdapter().getView(n, null, list)).contains(text)) {
                    // The list scrolls to the row; it gets laid out on a later pass.
                    list.setSelection(n);
                    // Always reports false, so the caller's until() runs the app and checks find()
                    // again once the row is laid out.
                    return false;
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) {
                // Every child is searched, so each matching list on screen is scrolled.
                scrollTo(((ViewGroup) view).getChildAt(n), text);
            }
        }
        return false;
    }

    /** The first view that shows the text, has the id or is of the class. */
    private static View find(View view, Object what) {
        // An Integer matches a view id, a Class matches its instances, and anything else matches a
        // TextView whose trimmed text is equal.
        return view == null ? null : Phone.find(view, v -> what instanceof Integer ? v.getId() == (Integer) what
                : what instanceof Class ? ((Class<?>) what).isInstance(v)
                : v instanceof TextView && what.equals(((TextView) v).getText().toString().trim()));
    }

    private static DDAudioManager audio() {
        // The same manager the app uses, taken from the application instance.
        return DDAudioManager.getInstance(App.getInstance());
    }

    private static Music track(String id, String name) {
        Music music = new Music();
        music.setMusicId(id);
        music.setMusicName(name);
        // The URL host is the one media() treats as streamed.
        music.setUrl("http://audio.example/a/" + id + ".mp3");
        return music;
    }

    // ---- the phone's part

    @BeforeClass
    public static void bindRealServices() {
        // binding a service creates it, as on a phone
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @AfterClass
    public static void noRealServices() {
        // Cleared so later test classes run with the default.
        System.clearProperty("robolectric.bindRealServices");
    }

    /** Once the app's start thread has connected it to its player service, alarms go off when their time comes. */
    @Before
    public void started() throws Exception {
        // The latch counts down only when the app's start thread reaches this message, after the
        // work queued before it.
        CountDownLatch started = new CountDownLatch(1);
        new Handler(App.getInstance().myHandler.getLooper()).post(started::countDown);
        // Fails the test when the start thread has not got there within 20 s.
        assertTrue(started.await(20, TimeUnit.SECONDS));
        // Runs what the start thread posted to the main thread, such as the service connection.
        shadowOf(Looper.getMainLooper()).idle();
        // From now on scheduled alarms fire as looper time passes.
        ShadowAlarmManager.setAutoSchedule(true);
    }

    private static void clear(Class<?> cls, String field) throws Exception {
        // The field must be static, since it is set on no instance.
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        // Null makes the next getInStance call build a fresh manager.
        f.set(null, null);
    }

    /** Media files play for the given time: a file on the phone if it is there, a stream while the backend runs. */
    private static void media(int millis) {
        // Each data source gets its length from here.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String path = dataSource(source);
            // For example, an http URL while the backend runs plays for millis; a local file of
            // zero bytes or missing gets null, so it cannot play.
            boolean there = path.startsWith("http") ? Server.backend() != null : new File(path).length() > 0;
            return there ? new ShadowMediaPlayer.MediaInfo(millis, 100) : null;
        });
    }

    private static String dataSource(DataSource source) {
        try {
            // The source path is read from the private field of DataSource.
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            return String.valueOf(f.get(source));
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test at once.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Start id for each service started by run(), increasing across the test.
     */
    private int serviceId;

    /** Runs the app for the given milliseconds, starting the services it asks for. */
    private void run(long millis) throws Exception {
        // Measured in wall-clock time, not looper time.
        long end = System.currentTimeMillis() + millis;
        do {
            // Runs the app for 50 ms at a time.
            phone.run(50);
            Intent intent;
            // Every service the app asked to start is created and started here, since Robolectric
            // only records the request.
            while ((intent = shadowOf(Phone.app()).getNextStartedService()) != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                // Each start gets the next start id.
                Robolectric.buildService(cls, intent).create().startCommand(0, ++serviceId);
            }
        } while (System.currentTimeMillis() < end);
    }

    interface Check {
        /**
         * May throw, so checks can call code that does.
         */
        boolean ok() throws Exception;
    }

    /** Lets the app run until the check holds (or twenty seconds are up). */
    private boolean until(Check check) throws Exception {
        // Twenty seconds of wall-clock time at most.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            if (check.ok()) {
                return true;
            }
            // Runs the app between checks, starting any services it asked for.
            run(100);
        }
        // One last check after the deadline, so a state reached in the last step still counts.
        return check.ok();
    }
}

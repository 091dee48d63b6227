/*
 * Sets up the application and holds process-wide state. Android creates it in each of the app's
 * processes, and onCreate does work only in the main process. There it records today's date,
 * starts a background HandlerThread whose MyHandler runs the voice, audio and Vitamio set-up,
 * loads wifi and playback settings into static flags, starts statistics and user-center services
 * with one UUID session ID, requests news and creates the database. The singleton returned by
 * getInstance also keeps weak references to tracked activities, an unsynchronized key-value cache,
 * adverts grouped by channel, and reading-position fields for the paper screens.
 */
package com.solrenia.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.HandlerThread;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.InitResultCallback;
import com.alibaba.sdk.android.cas.CASService;
import com.alibaba.sdk.android.cas.CASServiceProvider;
import com.alibaba.sdk.android.cas.spdu.SpduLog;
import com.alibaba.sdk.android.man.MANService;
import com.dd.music.audio.DDAudioManager;
import com.dd.music.audio.DDAudioTimer;
import com.dd.music.audio.interfaces.AudioStateChangeListener;
import com.dd.music.entry.Music;
import com.solrenia.constants.MASBuilder;
import com.solrenia.manager.MediaProgressManager;
import com.solrenia.manager.NewsGroupResultManager;
import com.solrenia.manager.SettingManager;
import com.solrenia.manager.controlstatistics.dbbeen.Advert;
import com.solrenia.manager.controlstatistics.utils.Statistics;
import com.solrenia.manager.usercenter.Utils.UserCenterUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.Utils;
import com.solrenia.utils.VoiceUtils;
import com.solrenia.views.widget.DonutProgress;

import io.vov.vitamio.Vitamio;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.litepal.LitePalApplication;
import org.litepal.tablemanager.Connector;

public class App extends LitePalApplication {
    /**
     * Set at the start of onCreate in every process, before the process check; getInstance throws
     * until then.
     */
    private static App instance = null;
    /**
     * Weak references let tracked activities be garbage collected; add, remove and exit
     * synchronize on this list itself.
     */
    private List<WeakReference<Activity>> mActivities = new LinkedList<WeakReference<Activity>>();
    /**
     * A plain HashMap with no locking; it also holds the max-memory value under
     * KEY_SYSTEM_MAX_MEMORY, so clearCache resets that too.
     */
    private HashMap<String, Object> cache = new HashMap<String, Object>();
    private String date;//当前报纸的日期
    private int datePage;//记住上次看到哪一天的报纸所在的页面
    private HashMap<String, HashMap<String, Advert>> advertsMap =
            new HashMap<String, HashMap<String, Advert>>(); // 广告集合, key频道ID, value的key为广告ID
    public static final String KEY_SYSTEM_MAX_MEMORY = "system_max_memory";
    private int paperFlag = 1;//显示报纸栏目
    private int paperPage;//纪录看到哪一页报纸
    /**
     * Bound to the "solrenia" background thread and created only in the main process, so it stays
     * null in other processes.
     */
    public MyHandler myHandler;
    /**
     * These static flags are assigned in main-process onCreate from SettingManager values.
     */
    public static boolean isOnlyWifiForList; // 列表布局是否只在wifi环境下下载图片
    public static boolean isOnlyWifiForDetail; // 详情布局是否只在wifi环境下下载图片
    public static boolean isContinousPlay; // 是否是连播模式
    /**
     * Built in onCreate with no looper argument, so it uses the main thread's looper; null outside
     * the main process.
     */
    public MyMainHandler myMainHandler = null;
    private boolean isJumpToSubRecommend = false;//记录是否为推荐界面来到订阅
    private boolean isClickCover;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        final String PROCESS_MAIN = getPackageName();
        final String PROCESS_BAIDU_LOCATION = PROCESS_MAIN + ":remote";
        final String xgServiceProcess = PROCESS_MAIN + ":xg_service_v2";
        // The process name decides which set-up runs; only the main-process branch does any work,
        // and the ":remote" branch is empty.
        String currentProcess = Utils.getProcessName(this, android.os.Process.myPid());

        MLog.s("App oncreate:currentProcess=" + currentProcess);
        if (PROCESS_MAIN.equals(currentProcess)) {
            // Started with the same key as the stop call at the end of this branch, so it brackets
            // the main-process start-up.
            MASBuilder.start("LAUNCH_TIME");
            this.date = CommonUtils.getCurrentDate();
            // Hosts the slower SDK set-up off the main thread and keeps running for the life of
            // the process.
            HandlerThread handlerThread = new HandlerThread("solrenia");
            handlerThread.start();
            myMainHandler = new MyMainHandler();
            myHandler = new MyHandler(handlerThread.getLooper());
            // Message 0 makes MyHandler call initVoice, initAudioManager and initVitamio in that
            // order on the background thread, while the rest of onCreate goes on.
            myHandler.sendEmptyMessage(0);
            // 初始化Imageloader
            ImageUtils.initialize(this);
            //初始化图片是否仅仅在wifi下加载
            setOnlyWifi();
            // 初始化播放模式
            setPlayStatus();
            // The same UUID is passed as the session ID to both statistics and user-center init.
            String sessionId = DeviceParameter.getUUID();
            MLog.i("App oncreate:BBBC uuid=" + sessionId);
            Statistics.init(instance, sessionId);
            UserCenterUtils.init(instance, sessionId);
            MLog.s("App getNews00000");
            NewsGroupResultManager.getInstance().getNews();
            //创建数据库
            Connector.getDatabase();
            MASBuilder.stop("LAUNCH_TIME");

        } else if (PROCESS_BAIDU_LOCATION.equals(currentProcess)) {
        }
    }

    public void initVoice() {
        VoiceUtils.initVoice(instance);
    }

    /**
     * Starts the Alibaba SDK asynchronously with empty callbacks, then sets up CAS with logging
     * off, auto-degrade disabled, wifi mode on and 15-second connect and read timeouts, and turns
     * on MAN analytics debug.
     */
    private void initMasAndCas() {
        /** 初始化MAS */
        AlibabaSDK.setProperty("ut", "useBaseRequestAuthentication", "true");
        AlibabaSDK.asyncInit(getApplicationContext(), new InitResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        SpduLog.enableLog(false);
        CASService casService = CASServiceProvider.getService();
        casService.setApplicationContext(getApplicationContext());
        casService.disableAutoDegrade();
        casService.enableInWIFIMode();
        casService.setConnectTimeout(15, TimeUnit.SECONDS);
        casService.setReadTimeout(15, TimeUnit.SECONDS);

        MANService manService = AlibabaSDK.getService(MANService.class);
        manService.getMANAnalytics().turnOnDebug();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public void initVitamio() {
        // getIdentifier finds the raw resource "libarm" by name and returns 0 when no such
        // resource exists.
        Vitamio.initialize(instance, getResources().getIdentifier("libarm", "raw", getPackageName()));
    }

    public void initAudioManager() {
        DDAudioManager.getInstance(this).connectService(null);
        // Audio events drive the progress views and the audio timer: play and resume start them
        // for the current track and stop any video, and stop ends them.
        DDAudioManager.getInstance(this).setAudioStateChangeListener(new AudioStateChangeListener() {
            @Override
            public void showNotify(boolean isShow) {

            }

            @Override
            public void onPlay(int status, Music currentMusic) {

                // A null track skips everything, so no progress view or timer starts.
                if (null != currentMusic) {
                    MediaProgressManager.getInstance().stopVideo();
                    MLog.s("DDAudioManager::onPlay");
                    DDAudioTimer.getInstance().startTimer();
                    DonutProgress.start(currentMusic.getMusicId());
                }
            }

            @Override
            public void onResume(int status, Music currentMusic) {
                if (null != currentMusic) {
                    DonutProgress.start(currentMusic.getMusicId());
                    MediaProgressManager.getInstance().stopVideo();
                    DDAudioTimer.getInstance().startTimer();
                }
            }

            @Override
            public void onStop(int status, Music currentMusic) {
                // Runs even when currentMusic is null, stopping every progress view and the timer.
                DonutProgress.stopAll(false);
                DDAudioTimer.getInstance().stopTimer();
            }

            @Override
            public void onNext(int status, Music currentMusic, boolean manual) {

            }

            @Override
            public void onComplete(int status, Music currentMusic) {

            }
        });
    }

    private void setOnlyWifi() {
        // 是否只有wifi下加载列表图片
        isOnlyWifiForList = SettingManager.getWifiDownloadImage(getInstance());
        // 是否只有wifi下加加载详情图片
        isOnlyWifiForDetail = SettingManager.getWifiDownloadImage(getInstance());
    }

    private void setPlayStatus() {
        isContinousPlay = SettingManager.getAudioPlayStatus(getInstance());
    }

    /**
     * description：存放当前运行的activity
     *
     * @param activity
     * @return
     */
    public WeakReference<Activity> addActivity(Activity activity) {
        synchronized (mActivities) {
            // Callers must keep this reference and pass it to removeActivity; WeakReference
            // compares by identity, so a new reference to the same activity would not match.
            WeakReference<Activity> ref = new WeakReference<Activity>(activity);
            mActivities.add(ref);
            return ref;
        }
    }

    public int getCurrentRunningActivitySize() {
        // Counts stored references, including those whose activity was already collected, because
        // entries leave only through removeActivity or exit.
        return mActivities.size();
    }

    /**
     * description:获取顶层的activity
     *
     * @return
     */
    public String getTopActivity() {
        ActivityManager manager = (ActivityManager) getApplicationContext()
                .getSystemService(ACTIVITY_SERVICE);
        // Asks for at most one task, the front one; newer Android versions limit the result to the
        // caller's own tasks, and null is returned when the list is null or empty.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        return runningTaskInfos != null && !runningTaskInfos.isEmpty() ? (runningTaskInfos.get(0).topActivity.getClassName()
                .toString()) : null;
    }

    /**
     * description：将销毁的activity移除
     *
     * @param ref
     */
    public void removeActivity(WeakReference<Activity> ref) {
        synchronized (mActivities) {
            mActivities.remove(ref);
        }
    }

    /**
     * description：推出应用程使将activity全部干掉，退出整个应用程序
     */
    public void exit() {
        synchronized (mActivities) {
            for (WeakReference<Activity> ref : mActivities) {
                // Activities already collected come back as null and are skipped; the list is then
                // cleared, dropping those dead entries as well.
                Activity activity = ref.get();
                if (activity != null) {
                    activity.finish();
                }
            }
            mActivities.clear();
        }
    }

    /**
     * description：得到app的全局变量
     *
     * @return
     */
    public static App getInstance() {
        // Any call before onCreate assigns instance ends here with an exception.
        if (instance == null) {
            throw new NullPointerException("app not create should be terminated!");
        }
        return instance;
    }

    /**
     * description：获得缓存在内存中的id信息
     *
     * @param key
     * @return
     */
    public Object get(String key) {
        // Returns null both for a missing key and for a key stored with a null value.
        return cache.get(key);
    }

    /**
     * description：移除缓存在内存中的id信息
     *
     * @param key
     * @return
     */
    public Object remove(String key) {
        return cache.remove(key);
    }

    /**
     * description：存放当前内容id的资讯信息
     *
     * @param key   id
     * @param value 数据集合
     */
    public void put(String key, Object value) {
        // A later put with the same key replaces the earlier value.
        cache.put(key, value);

    }

    public void clearCache() {
        cache.clear();
    }


    public int getSystemMaxMemory() {
        Object value = cache.get(KEY_SYSTEM_MAX_MEMORY);
        // After saveSystemMaxMemory(64) this yields 64; with nothing saved, or after clearCache,
        // it yields 16. A non-Integer stored under this key would throw ClassCastException.
        Integer iValue = null == value ? null : (Integer) value;
        return null == iValue ? 16 : iValue.intValue();
    }

    public void saveSystemMaxMemory(int value) {
        cache.put(KEY_SYSTEM_MAX_MEMORY, value);
    }

    public synchronized void init() {

    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }


    public int getPaperFlag() {
        return paperFlag;
    }

    public void setPaperFlag(int paperFlag) {
        this.paperFlag = paperFlag;
    }


    public int getPaperPage() {
        return paperPage;
    }

    public void setPaperPage(int paperPage) {
        this.paperPage = paperPage;
    }

    public int getDatePage() {
        return datePage;
    }

    public void setDatePage(int datePage) {
        this.datePage = datePage;
    }

    /**
     * description：将广告按频道缓存到广告集合中，已存在的广告不重复添加
     *
     * @param channelID
     * @param advert
     */
    public void putAdverts(String channelID, Advert advert) {
        HashMap<String, Advert> map = advertsMap.get(channelID);
        if (null == map) {
            map = new HashMap<>();
        }
        // The channel map is stored only when an advert is actually added, so a null advert leaves
        // the channel absent. Two adverts with ID "9" for channel "c1" keep only the first.
        if (null != advert && !map.containsKey(advert.getAd_id())) {
            map.put(advert.getAd_id(), advert);
            advertsMap.put(channelID, map);
        }
    }

    public Map<String, Advert> getAdverts(String channelID) {
        // Returns null for a channel that never received an advert.
        return null != advertsMap ? advertsMap.get(channelID) : null;
    }

    //清空广告集合
    public void setAdvertsMapEmpty() {
        if (null != advertsMap) {
            advertsMap.clear();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // Android calls onTerminate only in emulated environments, so this exit and log write do
        // not run when a real device kills the process.
        exit();

        Utils.setLogText(this.getApplicationContext(), Utils.logStringCache);
    }

    public boolean isClickCover() {
        return isClickCover;
    }

    public void setIsClickCover(boolean clickCover) {
        isClickCover = clickCover;
    }

    public boolean isJumpToSubRecommend() {
        return isJumpToSubRecommend;
    }

    public void setIsJumpToSubRecommend(boolean b) {
        this.isJumpToSubRecommend = b;
    }

}

/*
 * Full-screen player for a panoramic video whose source comes from the launching intent, drawn by
 * a spherical renderer inside a PanoramaView. onCreate pauses the app's background audio, builds
 * the renderer and its player in initView, wires the on-screen controls, and starts a timer that
 * hides the control overlay. Player callbacks then drive the loading animation, the seek bar, the
 * time text and the play/pause icon. The flags isPrepared, isStarted and isTracking are shared by
 * those callbacks, the controls and the lifecycle methods. Between onResume and onPause a
 * screen-bright wake lock is held.
 */
package com.solrenia.views.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melsatra.insta360.sdk.render.controller.GestureController;
import com.melsatra.insta360.sdk.render.exception.StopRenderException;
import com.melsatra.insta360.sdk.render.player.IPlayerFactory;
import com.melsatra.insta360.sdk.render.player.PlayerDelegate;
import com.melsatra.insta360.sdk.render.renderer.IPanoRenderer;
import com.melsatra.insta360.sdk.render.renderer.SphericalRenderer;
import com.melsatra.insta360.sdk.render.renderer.strategy.FishEyeStrategy;
import com.melsatra.insta360.sdk.render.source.SourceFactory;
import com.melsatra.insta360.sdk.render.view.PanoramaView;
import com.dd.music.audio.DDAudioManager;
import com.solrenia.base.App;
import com.solrenia.utils.MLog;
import com.solrenia.utils.TimeUtils;
import com.solrenia.views.R;
import com.solrenia.views.widget.DDCheckBox;

import org.rajawali3d.materials.textures.ISurfacePlayer;

/**
 * Registered with the renderer's GestureController so that taps on the panorama reach
 * onSingleTapUp, and with the seek bar so that a drag ends in a seek.
 */
public class VRPlayerActivity extends BaseActivity implements GestureDetector.OnGestureListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Intent extra key; initView reads the same key as a literal string.
     */
    public static final String URL = "url";
    private static final String TAG = "vrplayer";
    private PanoramaView mPanoramaView;
    /**
     * True once playback has begun, either on prepare or from the play toggle, and false again
     * after completion; onPause and onResume only touch the player while it is true.
     */
    private boolean isStarted = false;
    private DDCheckBox mCb_playOrStop;
    private RelativeLayout mView_all;
    private RelativeLayout mRl_butttom;
    private RelativeLayout mRl_center;
    private TextView mTv_time;
    private SeekBar mSeekBar;
    private DDCheckBox mCb_single;
    private DDCheckBox mCb_finger;
    /**
     * True while the user drags the seek bar, so position callbacks stop overwriting the thumb
     * under the finger.
     */
    private boolean isTracking = false;
    private int mProgress;
    private ImageView mIv_progress1;
    private ImageView mIv_progress2;
    /**
     * Set when the renderer is attached; onPrepared subtracts it to log how long loading took.
     */
    private long startTime;
    /**
     * Set in onPrepared; until then the play toggle will not start the player.
     */
    private boolean isPrepared;

    private IPanoRenderer mRenderer;

    /**
     * Delay of 8000 ms before the overlay is hidden automatically.
     */
    private static final int DISMISS_TIME = 8 * 1000;
    private Handler handler = new Handler();
    /**
     * Posted by onCreate, by onPrepared and by each tap that shows the overlay.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            MLog.i("VRPlayerActivity runnable()");
            checkViewVisible();
        }
    };

    /**
     * Hides the overlay only while the player is playing, so a paused video keeps its controls on
     * screen; it never reposts itself.
     */
    private void checkViewVisible() {
        if (mRenderer != null) {
            PlayerDelegate playerDelegate = mRenderer.getPlayerDelegate();
            if (playerDelegate != null) {
                boolean playing = playerDelegate.isPlaying();
                if (playing) {
                    mView_all.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Pulses the first view between 70% and 100% scale about its centre, 800 ms per pass,
     * reversing on each repeat so it grows and shrinks with no end; the second view's background
     * must be an AnimationDrawable or the cast throws.
     */
    private void doAnimation(View imageView1, View imageView2) {
        ScaleAnimation animation = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(800);
        animation.setFillAfter(true);
        animation.setRepeatCount(Integer.MAX_VALUE);
        animation.setRepeatMode(Animation.REVERSE);
        imageView1.startAnimation(animation);
        ((AnimationDrawable) imageView2.getBackground()).start();
    }

    /**
     * Must receive the same two views that doAnimation started, under the same AnimationDrawable
     * cast rule.
     */
    private void cancelAnimation(View imageView1, View imageView2) {
        imageView1.clearAnimation();
        ((AnimationDrawable) imageView2.getBackground()).stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView installs the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.vr_player);
        // Stops the app's own audio player so that its sound does not mix with the video.
        if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
            DDAudioManager.getInstance(App.getInstance()).pause();
        }
        // findView must run first, because initView and setListener use the view fields it fills.
        findView();
        initView();
        setListener();
        // First auto-hide timer; onPrepared posts the runnable again without removing this one, so
        // both may fire, and each hides the overlay only if playback is running.
        handler.postDelayed(runnable, DISMISS_TIME);
    }

    private void findView() {
        mPanoramaView = (PanoramaView) findViewById(R.id.surfaceView);
        mView_all = (RelativeLayout) findViewById(R.id.view_all);
        mRl_butttom = (RelativeLayout) findViewById(R.id.rl_butttom);
        mCb_playOrStop = (DDCheckBox) findViewById(R.id.cb_playOrStop);
        mTv_time = (TextView) findViewById(R.id.tv_time);
        mSeekBar = (SeekBar) findViewById(R.id.seekBar);
        mCb_single = (DDCheckBox) findViewById(R.id.cb_single);
        mCb_finger = (DDCheckBox) findViewById(R.id.cb_finger);
        mRl_center = (RelativeLayout) findViewById(R.id.rl_center);
        mIv_progress1 = (ImageView) findViewById(R.id.iv_progress1);
        mIv_progress2 = (ImageView) findViewById(R.id.iv_progress2);
    }

    /**
     * Expects the intent extras to carry the url key; on an unsupported source it finishes the
     * activity and skips setPlayer.
     */
    protected void initView() {
        Bundle extras = getIntent().getExtras();
        String url = extras.getString("url");
        MLog.i("VRPlayerActivity url=" + url);

        mPanoramaView.setFrameRate(60);
        mPanoramaView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        try {
            // Playback goes through a MediaPlayer-type player created by the SDK's default
            // factory.
            IPlayerFactory playerFactory = new IPlayerFactory.DefaultPlayerFactory(IPlayerFactory.DefaultPlayerFactory.TYPE_MEDIAPLAYER);

            // Init renderer
            SphericalRenderer renderer = new SphericalRenderer(this, SourceFactory.create(url), new FishEyeStrategy(), playerFactory);
            mRenderer = renderer;
            // Starts in single-screen mode with finger control off; the toggles in setListener
            // flip these flags from here.
            mRenderer.setSingle(true);
            mRenderer.setFinger(false);

            // Set Renderer
            mPanoramaView.setRenderer(mRenderer);
            // The loading animation runs until onPrepared calls hideProgress.
            showProgress();
            startTime = System.currentTimeMillis();

            ((GestureController) renderer.getControllerByTag(GestureController.class.getSimpleName())).setOnGestureListener(this);
        } catch (StopRenderException e) {
            // Toast text says this file type is not supported yet.
            Toast.makeText(this, "暂时不支持这种类型文件", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            finish();
            return;
        }
        // Listeners can only be attached once the renderer, and so its player delegate, exists.
        setPlayer();
    }

    private void setListener() {
        mSeekBar.setOnSeekBarChangeListener(this);

        // Acts on the player's real state rather than on isChecked: pauses if playing, otherwise
        // starts only when prepared; pausing leaves isStarted unchanged.
        mCb_playOrStop.setOnDDCheckedChangeListener(new DDCheckBox.OnDDCheckedChangeListener() {
            @Override
            public void onCheckedChange(boolean isChecked) {
                MLog.i("onCheckedChange() isChecked=" + isChecked);
                if (mRenderer != null) {
                    PlayerDelegate playerDelegate = mRenderer.getPlayerDelegate();
                    if (playerDelegate != null) {
                        if (playerDelegate.isPlaying()) {
                            playerDelegate.pause();
                        } else {
                            if (isPrepared) {
                                playerDelegate.start();
                                isStarted = true;
                            }
                        }
                    }
                }
            }
        });

        // Each click swaps the finger-control flag on the renderer and shows the matching icon.
        mCb_finger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRenderer != null) {
                    if (mRenderer.isFinger()) {
                        //关闭手指控制
                        mCb_finger.setImageResource(R.drawable.vr_no_finger);
                        mRenderer.setFinger(false);
                    } else {
                        //开启手指控制
                        mCb_finger.setImageResource(R.drawable.vr_finger);
                        mRenderer.setFinger(true);
                    }
                }
            }
        });

        // Each click swaps between single and double screen on the renderer and shows the matching
        // icon.
        mCb_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRenderer != null) {
                    if (mRenderer.isSingle()) {
                        //切换到双屏
                        mCb_single.setImageResource(R.drawable.vr_double_screen);
                        mRenderer.setSingle(false);
                    } else {
                        //切换到单屏
                        mCb_single.setImageResource(R.drawable.vr_single_screen);
                        mRenderer.setSingle(true);
                    }
                }
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    /**
     * While playing, the toggle shows the pause icon; setPauseUI shows the play icon.
     */
    private void setPlayUI() {
        mCb_playOrStop.setImageResource(R.drawable.vr_pause);
    }

    private void setPauseUI() {
        mCb_playOrStop.setImageResource(R.drawable.vr_play);
    }

    private void showProgress() {
        mRl_center.setVisibility(View.VISIBLE);
        doAnimation(mIv_progress1, mIv_progress2);
    }

    private void hideProgress() {
        mRl_center.setVisibility(View.GONE);
        cancelAnimation(mIv_progress1, mIv_progress2);
    }

    /**
     * Attaches every player listener, but only when both the delegate and its underlying player
     * exist; otherwise none are set, so this code never hides the loading animation.
     */
    private void setPlayer() {
        PlayerDelegate playerDelegate = mRenderer.getPlayerDelegate();
        final PlayerDelegate delegate = playerDelegate;
        if (playerDelegate != null) {
            if (delegate.getPlayer() != null) {
                // Without looping, reaching the end fires onCompletion instead of restarting.
                delegate.setLooping(false);

                delegate.setOnCompletionListener(new ISurfacePlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(ISurfacePlayer player) {
                        // Clearing isStarted stops onResume from resuming a finished video; the
                        // player rewinds at once, and 500 ms later the bar and icon are reset to
                        // the start.
                        isStarted = false;
                        MLog.i("VRPlayerActivity  onCompletion()");
                        delegate.seekTo(0);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mSeekBar.setProgress(0);
                                setPauseUI();
                            }
                        }, 500);
                    }
                });

                delegate.setOnPreparedListener(new ISurfacePlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(ISurfacePlayer player) {
                        // Starts playback by itself as soon as the source is ready, then marks it
                        // started and prepared so that the toggle and lifecycle methods may act.
                        delegate.start();
                        isStarted = true;
                        isPrepared = true;
                        long time = System.currentTimeMillis() - startTime;
                        MLog.i("onPrepared time=" + time);
                        hideProgress();
                        handler.postDelayed(runnable, DISMISS_TIME);
                    }
                });

                delegate.setOnStateChangedListener(new ISurfacePlayer.OnStateChangedListener() {
                    @Override
                    public void onPlaying() {
                        MLog.i("onPlaying()");
                        setPlayUI();
                    }

                    @Override
                    public void onStopped() {
                    }

                    @Override
                    public void onPaused() {
                        setPauseUI();
                    }

                    @Override
                    public void onPositionChanged(long position, long duration) {
                        if (!isTracking) {
                            mSeekBar.setProgress((int) position);
                            mSeekBar.setMax((int) duration);
                        }
                        // The time text keeps updating even while the user drags the bar.
                        setTimeView(position, duration);
                    }
                });

                delegate.setOnSeekCompleteListener(new ISurfacePlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(ISurfacePlayer player) {
                    }
                });

                delegate.setOnErrorListener(new ISurfacePlayer.OnErrorListener() {
                    @Override
                    public boolean onError(ISurfacePlayer player, int what, int extra) {
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Shows "current/total", each formatted by TimeUtils.toTime.
     */
    public void setTimeView(long current, long duration) {
        String totalTime = TimeUtils.toTime(current) + "/" + TimeUtils
                .toTime(duration);
        mTv_time.setText(totalTime);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRenderer != null) {
            mRenderer.onTouchEvent(event);
        }
        return false;
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause");
        if (mRenderer != null) {
            mRenderer.pause();
            if (isStarted && mRenderer.getPlayerDelegate() != null) {
                mRenderer.getPlayerDelegate().pause();
            }
        }
        super.onPause();

        releaseWakeLock();
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
        if (mRenderer != null) {
            if (isStarted && mRenderer.getPlayerDelegate() != null) {
                mRenderer.getPlayerDelegate().resume();
            }
            mRenderer.resume();
        }
        acquireWakeLock(false);
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
        if (mRenderer != null) {
            Log.i("render", "activity onDestroy");
            if (mRenderer.getPlayerDelegate() != null) {
                mRenderer.getPlayerDelegate().destroy();
            }
            mRenderer.onDestroy();
        }
        handler.removeCallbacks(runnable);
        handler = null;
        runnable = null;
        super.onDestroy();
    }


    private PowerManager.WakeLock mWakeLock;

    /**
     * With screenon the window keeps the screen on; otherwise a new screen-bright wake lock with
     * ON_AFTER_RELEASE is created on each call and acquired, and a missing permission is only
     * logged.
     */
    private void acquireWakeLock(final boolean screenon) {
        if (screenon) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            int flags = PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE;
            mWakeLock = pm.newWakeLock(flags, "RMRB");
            try {
                mWakeLock.acquire();
            } catch (SecurityException e) {
                Log.e("error", "You have to add\n\t<uses-permission android:name=\"android.permission.WAKE_LOCK\"/>\nto your AndroidManifest.xml !");
            }
        }
    }

    /**
     * Does nothing when no lock exists or it is no longer held.
     */
    private void releaseWakeLock() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * A tap hides a visible overlay; showing it restarts the 8-second timer so that it hides again
     * after the latest tap.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (mView_all.getVisibility() == View.VISIBLE) {
            mView_all.setVisibility(View.GONE);
        } else {
            mView_all.setVisibility(View.VISIBLE);
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, DISMISS_TIME);
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mProgress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isTracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Ends tracking so position updates take the bar over again, and seeks to the released
        // thumb position.
        isTracking = false;
        mRenderer.getPlayerDelegate().seekTo(seekBar.getProgress());
    }
}

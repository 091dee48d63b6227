/*
 * A circular play button for audio list items. The view's tag holds an audio id, and a static set
 * of attached rings lets the player start one ring by id and stop the others. While a ring is
 * started, timer messages make it read the player's position and duration, redraw its progress
 * arc, and report the time to its listener. When the position reaches the duration, the ring
 * resets itself and reports completion. A click first calls the pre-click listener, then hands the
 * current state to the state listener, which decides whether to play or pause.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.dd.music.audio.DDAudioManager;
import com.dd.music.audio.DDAudioTimer;
import com.solrenia.base.App;
import com.solrenia.manager.MediaDownLoadManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.views.listener.OnPreClickListener;

import java.util.HashSet;
import java.util.Iterator;

/**
 * 列表中音频条目的圆环播放按钮：tag为音频id，播放该音频时圆环显示播放进度。
 * 点击时先回调OnPreClickListener，再把当前状态交给OnStateChangeListener处理（播放或暂停）。
 */
public class DonutProgress extends View implements View.OnClickListener {

    public enum State {
        STATE_START, STATE_PAUSE, STATE_STOP
    }

    public interface OnStateChangeListener {
        /** 点击时回调当前状态 */
        void onStateChange(State state);

        void onStart();

        /** 播放中定时回调，单位毫秒 */
        void onLooping(int currentTime, int totalTime);

        void onStop();

        void onComplete();
    }

    /** 已显示在窗口上的圆环，按tag(音频id)启停 */
    private static final HashSet<DonutProgress> totalDonutProgress = new HashSet<DonutProgress>();

    private State state = State.STATE_STOP;
    private OnStateChangeListener stateChangeListener;
    private OnPreClickListener onPreClickListener;
    private String url;
    private long progress = 0;
    /**
     * Defaults to 100 and is changed only by a positive setMax, so the arc division never divides
     * by zero.
     */
    private long max = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path path = new Path();
    private int ringColor;
    private int progressColor;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages other than 256 are ignored, and so are timer ticks that arrive while this
            // ring is paused or stopped.
            if (msg.what == 256 && state == State.STATE_START) {
                refreshProgress();
            }
        }
    };

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(this);
        // Picks the day or night colours once at construction. Later style switches take effect
        // only when changeBackground is called again.
        changeBackground(state);
    }

    /**
     * 启动tag匹配的圆环，停止其他的
     */
    public static void start(String tag) {
        Iterator<DonutProgress> iterator = totalDonutProgress.iterator();
        while (iterator.hasNext()) {
            DonutProgress temp = iterator.next();
            if (temp.getTag() != null) {
                // A ring without a tag is left alone. When tag is null, every tagged ring starts,
                // because the else branch covers the null case.
                if (tag != null && !temp.getTag().equals(tag)) {
                    temp.stop();
                } else {
                    temp.start();
                }
            }
        }
    }

    /**
     * 停止所有圆环；isStopAll为false时，正在播放的那个音频的圆环只暂停，保留进度
     */
    public static void stopAll(boolean isStopAll) {
        String currentId = DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId();
        Iterator<DonutProgress> iterator = totalDonutProgress.iterator();
        while (iterator.hasNext()) {
            DonutProgress temp = iterator.next();
            // The tag is turned into a string before comparing, since the player reports its
            // current id as a String.
            if (!isStopAll && currentId != null && currentId.equals(temp.getTag() + "")) {
                temp.pause();
            } else {
                temp.stop();
            }
        }
    }

    /** 是否有正在播放的圆环显示在界面上 */
    public static boolean hasAlive() {
        for (DonutProgress temp : totalDonutProgress) {
            // isShown also requires every ancestor to be visible, so a started ring on a hidden
            // page does not count.
            if (temp.state == State.STATE_START && temp.isShown()) {
                return true;
            }
        }
        return false;
    }

    public void start() {
        state = State.STATE_START;
        if (stateChangeListener != null) {
            stateChangeListener.onStart();
        }
        changeBackground(state);
        // Reads the player at once, so the arc shows the current position without waiting for the
        // first timer tick.
        refreshProgress();
    }

    public void pause() {
        state = State.STATE_PAUSE;
        changeBackground(state);
    }

    public void stop() {
        if (stateChangeListener != null) {
            stateChangeListener.onStop();
        }
        state = State.STATE_STOP;
        // Clearing progress matters for the next start: onDraw skips the arc while stopped, so an
        // old value would otherwise flash when playback resumes.
        progress = 0;
        changeBackground(state);
    }

    /** 从播放器读取进度；播放到结尾时回调onComplete */
    private void refreshProgress() {
        DDAudioManager manager = DDAudioManager.getInstance(App.getInstance());
        int totalTime = manager.getSeekingDurtion();
        int currentTime = manager.getSeekingPosition();
        // The max is set before the progress so the progress is clamped against the new duration.
        // A duration of 0 is ignored by setMax, and the previous max stays.
        setMax(totalTime);
        setProgress(currentTime);
        if (stateChangeListener != null) {
            stateChangeListener.onLooping(currentTime, totalTime);
        }
        // Completion needs a known duration. With totalTime at 0, a position of 0 would otherwise
        // count as finished straight away.
        if (totalTime > 0 && currentTime >= totalTime) {
            state = State.STATE_STOP;
            progress = 0;
            if (stateChangeListener != null) {
                stateChangeListener.onComplete();
            }
            changeBackground(state);
        }
    }

    /** 按状态和日/夜间模式刷新样式 */
    public void changeBackground(State state) {
        // Only the colours depend on the style. onDraw reads the state field to choose between the
        // arc and the icon shape.
        if (StyleManager.getInstance().isNightMode()) {
            ringColor = Color.parseColor("#5a6b80");
            progressColor = Color.parseColor("#b83b3b");
        } else {
            ringColor = Color.parseColor("#dddddd");
            progressColor = Color.parseColor("#e53333");
        }
        invalidate();
    }

    @Override
    public void onClick(View v) {
        if (onPreClickListener != null) {
            onPreClickListener.onPreClick(v);
        }
        if (stateChangeListener != null) {
            // Reports the state before the click. The ring itself changes only when start, pause
            // or stop is called later.
            stateChangeListener.onStateChange(state);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        totalDonutProgress.add(this);
        // Registers with the shared audio timer only while attached, so detached rings get no
        // ticks and leave the static set.
        DDAudioTimer.getInstance().putHandler(handler);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        totalDonutProgress.remove(this);
        DDAudioTimer.getInstance().removeHandler(handler);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke scales with the view but is never under 2px. A 56px view gets a stroke of 4
        // and a radius of 24.
        float stroke = Math.max(2f, size / 14f);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f - stroke;
        rect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(ringColor);
        canvas.drawCircle(cx, cy, radius, paint);
        if (state != State.STATE_STOP && max > 0) {
            paint.setColor(progressColor);
            // The arc starts at 12 o'clock and sweeps clockwise in proportion. For example, a
            // progress of 30000 against a max of 120000 sweeps 90 degrees.
            canvas.drawArc(rect, -90, 360f * progress / max, false, paint);
        }

        // 播放中画暂停符号，否则画播放三角
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(progressColor);
        // The icon is sized from the ring radius. The two pause bars sit 0.6r either side of
        // centre, and the triangle's point is at cx + r.
        float r = radius * 0.45f;
        if (state == State.STATE_START) {
            float w = r * 0.35f;
            canvas.drawRect(cx - r * 0.6f, cy - r, cx - r * 0.6f + w, cy + r, paint);
            canvas.drawRect(cx + r * 0.6f - w, cy - r, cx + r * 0.6f, cy + r, paint);
        } else {
            path.reset();
            path.moveTo(cx - r * 0.6f, cy - r);
            path.lineTo(cx + r, cy);
            path.lineTo(cx - r * 0.6f, cy + r);
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    public State getState() {
        return state;
    }

    public void setOnStateChangeListener(OnStateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    /** 设置后为样式1：点击前由OnPreClickListener准备好播放列表，点击时在该列表中定位播放 */
    public void setOnPreClickListener(OnPreClickListener onPreClickListener) {
        this.onPreClickListener = onPreClickListener;
    }

    public int getStyle() {
        // Returns 1 when a pre-click listener is set and 0 otherwise.
        return onPreClickListener != null ? 1 : 0;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** 音频是否已下载到本地 */
    public boolean isDownloaded() {
        // An empty or unset url counts as not downloaded, without asking the download manager.
        return !CheckUtils.isEmptyStr(url)
                && MediaDownLoadManager.getInStance(10).isDownLoad2(url, "audio");
    }

    public void setProgress(long progress) {
        // Clamped to the current max, so values above the duration still draw a full circle.
        this.progress = Math.min(progress, max);
        invalidate();
    }

    public void setMax(long max) {
        // Non-positive values are ignored, so the earlier max stays in place.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }
}

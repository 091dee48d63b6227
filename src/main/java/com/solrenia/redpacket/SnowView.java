/*
 * Animates falling red packets and turns the first tap on one into a win or a loss. start places
 * every packet above the view and posts the frame runnable. Each frame moves every packet down by
 * its speed, sends those past the bottom back to the top, and reposts itself after 30 ms. A round
 * ends through stop, either from a tap, with the win drawn from odds, or as a loss after 10
 * seconds, and stop reports the result through onStop. The running flag gates drawing, touch
 * handling and the frame loop.
 */
package com.solrenia.redpacket;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

/**
 * 红包雨：start()后红包像雪花一样落下，点中一个红包即结束本轮，
 * 按中奖概率(百分比，setOdds)决定是否中奖；一轮时间到仍未点中则算未中奖。
 */
public class SnowView extends View {
    /**
     * Packets per round, round length in ms, and delay between frames in ms (about 33 frames per
     * second).
     */
    private static final int PACKET_COUNT = 12;
    private static final long ROUND_TIME = 10000;
    private static final long FRAME_TIME = 30;

    /**
     * Filled by init and emptied by recycle; start reuses the same objects in each round.
     */
    private final ArrayList<Packet> packets = new ArrayList<Packet>();
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnStateChangeListener onStateChangeListener;
    /**
     * Win chance in percent: 0 or less never wins, 100 or more always wins.
     */
    private int odds;
    private boolean running;
    private long startTime;
    private float packetWidth;
    private float packetHeight;

    private static class Packet {
        final RectF rect = new RectF();
        float speed;
    }

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // Stopping only clears the flag and the callbacks, so a frame that was already queued
            // ends here.
            if (!running) {
                return;
            }
            // Wall-clock check: once more than 10 000 ms have passed since start, the round is a
            // loss.
            if (System.currentTimeMillis() - startTime > ROUND_TIME) {
                stop(false);
                return;
            }
            for (Packet p : packets) {
                p.rect.offset(0, p.speed);
                // Once its top edge passes the bottom, the packet is fully off screen and
                // re-enters just above the top with a new column and speed.
                if (p.rect.top > getHeight()) {
                    place(p, true);
                }
            }
            invalidate();
            // Reposting each frame keeps the loop going until running is false.
            postDelayed(this, FRAME_TIME);
        }
    };

    public SnowView(Context context) {
        super(context);
    }

    public SnowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 中奖概率，百分比 */
    public void setOdds(int odds) {
        this.odds = odds;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        onStateChangeListener = listener;
    }

    /** 准备红包的大小和位置 */
    public void init() {
        float density = getResources().getDisplayMetrics().density;
        packetWidth = 36 * density;
        packetHeight = 48 * density;
        // Packets are created only when the list is empty, so calling init again only updates the
        // sizes; after recycle, the next init creates 12 new ones.
        if (packets.isEmpty()) {
            for (int i = 0; i < PACKET_COUNT; i++) {
                Packet p = new Packet();
                place(p, false);
                packets.add(p);
            }
        }
    }

    /** 开始一轮 */
    public void start() {
        // init runs here too, so a round can start after recycle without a separate call.
        init();
        // Every packet is scattered again, so a new round does not continue from the previous
        // positions.
        for (Packet p : packets) {
            place(p, false);
        }
        running = true;
        startTime = System.currentTimeMillis();
        if (onStateChangeListener != null) {
            onStateChangeListener.onStart();
        }
        // Dropping any queued frame first keeps a second start from running two loops at double
        // speed.
        removeCallbacks(frame);
        post(frame);
    }

    /** 停止并清空红包 */
    public void recycle() {
        running = false;
        removeCallbacks(frame);
        // Emptying the list means the next init or start rebuilds the packets.
        packets.clear();
        invalidate();
    }

    private void stop(boolean isWinning) {
        running = false;
        removeCallbacks(frame);
        invalidate();
        if (onStateChangeListener != null) {
            onStateChangeListener.onStop(isWinning);
        }
    }

    /** 放到顶部的随机位置；fromTop为false时散布在整个高度上方 */
    private void place(Packet p, boolean fromTop) {
        // Before layout the size is 0; clamping keeps each random range at least 1 pixel wide.
        int width = Math.max(getWidth(), 1);
        int height = Math.max(getHeight(), 1);
        float left = random.nextFloat() * Math.max(width - packetWidth, 1);
        // fromTop puts the packet just above the top edge; otherwise it starts up to one view
        // height higher, so a fresh round staggers the arrivals.
        float top = -packetHeight - (fromTop ? 0 : random.nextFloat() * height);
        p.rect.set(left, top, left + packetWidth, top + packetHeight);
        // Speed of 2 to 6 dp per frame, about 67 to 200 dp per second at 30 ms frames.
        p.speed = (2 + random.nextFloat() * 4) * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running) {
            return;
        }
        for (Packet p : packets) {
            paint.setColor(Color.parseColor("#e53333"));
            // The corner radius is one eighth of the width; the yellow disc sits one third of the
            // way down the packet, with a radius of one sixth of the width.
            canvas.drawRoundRect(p.rect, packetWidth / 8, packetWidth / 8, paint);
            paint.setColor(Color.parseColor("#ffd452"));
            canvas.drawCircle(p.rect.centerX(), p.rect.top + packetHeight / 3, packetWidth / 6, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!running) {
            return false;
        }
        // Only the initial press counts, and hits are tested against the packets' current
        // positions.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            for (Packet p : packets) {
                if (p.rect.contains(event.getX(), event.getY())) {
                    // nextInt(100) gives 0 to 99, so odds of 30 wins on 30 of those 100 values;
                    // stop also ends the frame loop, so the other packets stop with it.
                    stop(random.nextInt(100) < odds);
                    break;
                }
            }
        }
        // Consuming every event while running keeps the rest of the gesture coming here and away
        // from the views underneath.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops queued frames when the view leaves its window.
        removeCallbacks(frame);
    }

    public interface OnStateChangeListener {
        void onStart();

        void onStop(boolean isWinning);
    }
}

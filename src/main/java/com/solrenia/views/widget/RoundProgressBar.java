/*
 * Draws a round download button in one of three states: a gray ring with a down arrow, a light
 * ring with a red arc that spins, or a red ring with a check mark. changeBackground is the only
 * way to change the state, and it forces a redraw. The spinning comes from onDraw itself: while
 * the state is downloading, each draw advances the arc's start angle and schedules another draw 50
 * ms later. This loop stops on its own once the state changes, because the other states do not
 * post another redraw.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 音频下载按钮：圆环中显示未下载（箭头）、下载中（转动的圆弧）、已下载（对勾）
 */
public class RoundProgressBar extends View {

    public enum State {
        STATE_UNDOWNLOAD, STATE_DOWNLOADING, STATE_DOWNLOADED
    }

    private State state = State.STATE_UNDOWNLOAD;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Start of the spinning arc in degrees, kept in 0..359 and preserved between frames.
     */
    private int startAngle = 0;

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void changeBackground(State state) {
        this.state = state;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes scale with the shorter side. For a 56 px view: stroke = 4, radius = 24, and the
        // icon half-size r = 10.8.
        float size = Math.min(getWidth(), getHeight());
        // The stroke never goes below 2 px, which takes effect for views under 28 px.
        float stroke = Math.max(2f, size / 14f);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Subtracting the whole stroke, although only half of it lies outside the circle, keeps
        // the ring inside the view bounds with some margin.
        float radius = size / 2f - stroke;
        float r = radius * 0.45f;
        rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        switch (state) {
            case STATE_DOWNLOADING:
                paint.setColor(Color.parseColor("#dddddd"));
                canvas.drawCircle(cx, cy, radius, paint);
                paint.setColor(Color.parseColor("#e53333"));
                canvas.drawArc(rect, startAngle, 90, false, paint);
                // At 10 degrees per frame and one frame every 50 ms, one full turn takes about 1.8
                // s; the modulo wraps 350 back to 0.
                startAngle = (startAngle + 10) % 360;
                postInvalidateDelayed(50);
                break;
            case STATE_DOWNLOADED:
                paint.setColor(Color.parseColor("#e53333"));
                canvas.drawCircle(cx, cy, radius, paint);
                canvas.drawLine(cx - r, cy, cx - r * 0.2f, cy + r * 0.7f, paint);
                canvas.drawLine(cx - r * 0.2f, cy + r * 0.7f, cx + r, cy - r * 0.6f, paint);
                break;
            default:
                paint.setColor(Color.parseColor("#999999"));
                canvas.drawCircle(cx, cy, radius, paint);
                canvas.drawLine(cx, cy - r, cx, cy + r, paint);
                canvas.drawLine(cx - r * 0.6f, cy + r * 0.4f, cx, cy + r, paint);
                canvas.drawLine(cx + r * 0.6f, cy + r * 0.4f, cx, cy + r, paint);
                break;
        }
    }
}

/*
 * Makes an ImageView zoomable and draggable by drawing it through a matrix: baseMatrix fits the
 * drawable centered in the padded view, suppMatrix carries the user's zoom and pan on top of it,
 * and their product is set on the view after every change. Each touch goes to a
 * ScaleGestureDetector for pinch zoom, then to a GestureDetector for taps, double taps and drags,
 * and each change passes through checkAndDisplayMatrix, which centers a small image and keeps a
 * large one from showing gaps. While zoomed the parent may not intercept touches until a drag
 * pushes against a horizontal edge. update() must run whenever the drawable or the view size
 * changes.
 */
package lib.people.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 让ImageView可以缩放和拖动：双指缩放、双击放大/还原、放大后拖动，单击回调OnViewTapListener。
 * 图片未放大或拖到边缘时，横向滑动交还给外层（如ViewPager）。
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    /**
     * Limits apply to suppMatrix alone, so 1 is the fitted size and 3 is three times it.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    /**
     * baseMatrix holds the fit, suppMatrix the user's zoom and pan applied after it, and
     * drawMatrix is reused for their product so nothing is allocated per event.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnViewTapListener onViewTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // The MATRIX scale type is needed for setImageMatrix to take effect.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float scale = getScale();
                        float factor = detector.getScaleFactor();
                        // The step is skipped when already at the top limit and zooming in, or at
                        // the bottom limit and zooming out; otherwise the clamp stops exactly on
                        // the limit: at scale 2.5 with factor 1.5, min(1.5, 3/2.5) gives 1.2,
                        // landing on 3.
                        if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                            factor = Math.max(MIN_SCALE / scale, Math.min(factor, MAX_SCALE / scale));
                            suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                            checkAndDisplayMatrix();
                        }
                        return true;
                    }
                });
        gestureDetector = new GestureDetector(imageView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (onViewTapListener != null) {
                            onViewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
                        }
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        float scale = getScale();
                        // From 1 or 1.5 this goes to 2, from 2 or 2.7 back to 1; dividing by the
                        // current scale makes the product land on the target around the tapped
                        // point.
                        float target = scale < MID_SCALE ? MID_SCALE : MIN_SCALE;
                        suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                        checkAndDisplayMatrix();
                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                        // During a pinch the movement of the fingers is left to the scale
                        // listener, so the image is not also panned.
                        if (scaleDetector.isInProgress()) {
                            return false;
                        }
                        // dx and dy are previous minus current position, so they are negated to
                        // move the image with the finger.
                        suppMatrix.postTranslate(-dx, -dy);
                        checkAndDisplayMatrix();
                        RectF rect = getDisplayRect();
                        // Checked after clamping: a left edge at or right of 0 while the finger
                        // moves right (dx < 0) means nothing more to reveal on that side, and
                        // likewise the right edge with dx > 0, so the parent may take the swipe.
                        boolean atLeft = rect.left >= 0 && dx < 0;
                        boolean atRight = rect.right <= viewWidth() && dx > 0;
                        if (atLeft || atRight) {
                            allowParentIntercept(true);
                        }
                        return true;
                    }
                });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    /** 图片变化后重新按控件大小居中显示 */
    public void update() {
        Drawable d = imageView.getDrawable();
        // Both matrices are reset, which drops any zoom or pan; with no drawable, no view size yet
        // or no intrinsic size, baseMatrix stays the identity.
        baseMatrix.reset();
        suppMatrix.reset();
        if (d != null && viewWidth() > 0 && viewHeight() > 0
                && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth(), viewHeight());
            // CENTER scales uniformly and centers: a 400x200 image in a 1000x1000 area becomes
            // 1000x500, 250 pixels down.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        imageView.setImageMatrix(getDrawMatrix());
    }

    private float getScale() {
        suppMatrix.getValues(values);
        // Reading only MSCALE_X suffices because every postScale here is uniform and nothing
        // rotates.
        return values[Matrix.MSCALE_X];
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        // The fit comes first and suppMatrix after, so suppMatrix works in view coordinates, as
        // the gesture focus points it receives are.
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /**
     * The same displayRect object is overwritten on each call, so a caller must read it before
     * calling again.
     */
    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            displayRect.setEmpty();
        } else {
            displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            getDrawMatrix().mapRect(displayRect);
        }
        return displayRect;
    }

    /** 图片小于控件时居中，大于控件时不留空边 */
    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        float dx = 0, dy = 0;
        // For a view 1000 high, an image 500 tall at top 100 gives dy = 250 - 100 = 150, centering
        // it; a taller image is only shifted so no gap shows above or below.
        if (rect.height() <= viewHeight()) {
            dy = (viewHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight()) {
            dy = viewHeight() - rect.bottom;
        }
        if (rect.width() <= viewWidth()) {
            dx = (viewWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth()) {
            dx = viewWidth() - rect.right;
        }
        // The correction goes into suppMatrix so it stays in effect for later gestures.
        suppMatrix.postTranslate(dx, dy);
        imageView.setImageMatrix(getDrawMatrix());
    }

    private int viewWidth() {
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int viewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    private void allowParentIntercept(boolean allow) {
        ViewParent parent = imageView.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(!allow);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Without a drawable the touch is not consumed, so the ImageView's own handling runs.
        if (imageView.getDrawable() == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // 放大时先不让外层拦截，拖到边缘时再交还
            allowParentIntercept(getScale() <= MIN_SCALE);
        }
        // The scale detector runs first so isInProgress is current when the gesture detector
        // reaches onScroll.
        scaleDetector.onTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);
        // Every event is consumed so the rest of each gesture keeps arriving here.
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of size refits the image; a plain move keeps the current zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }
}

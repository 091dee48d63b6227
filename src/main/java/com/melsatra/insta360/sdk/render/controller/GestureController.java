/*
 * Turns touch input into changes to a panorama view. A two-finger pinch sets the camera field of
 * view, a one-finger drag rotates the view, and a fling starts a decelerating animation that keeps
 * rotating it. onTouch handles pointer down and up itself and passes all other events to a
 * GestureDetector, which calls back this class's listener methods. Those methods use touchState to
 * tell a drag from a pinch, and each forwards to the optional external gestureListener. All
 * rotation is read and written through currentOrientation and applyOrientation, which pick the
 * holders that fit the renderer type.
 */
package com.melsatra.insta360.sdk.render.controller;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import com.melsatra.insta360.sdk.render.renderer.PanoramaDoubleSideRenderer;
import com.melsatra.insta360.sdk.render.util.QuaternionUtils;

import org.rajawali3d.math.Quaternion;

public class GestureController extends PanoramaController implements GestureDetector.OnGestureListener {

    /**
     * One fling. It animates a value from 0 to 1 and sets the orientation to the start angles plus
     * a growing offset, so each frame sets an absolute position rather than adding to the last
     * one.
     */
    class FlingAnimator implements ValueAnimator.AnimatorUpdateListener {
        private ValueAnimator animator;
        private float velocityX, velocityY;
        private double startRoll, startPitch;
        private boolean running = true;

        /**
         * Keeps only the dominant axis and zeroes the other. Duration is MIN_DURATION plus the
         * scaled speed. Example: vX 2.0, vY 0.5 gives 325 + |(int)(2.0 × 378)| = 1081 ms, and vY
         * becomes 0.
         */
        FlingAnimator(float vX, float vY) {
            animator = ValueAnimator.ofFloat(0, 1);
            velocityX = vX;
            velocityY = vY;
            if (Math.abs(velocityX) > Math.abs(velocityY)) {
                long duration = MIN_DURATION_X + Math.abs((int) (velocityX * SPEED_DURATION_FACTOR));
                animator.setDuration(duration > 0 ? duration : 0);
                velocityY = 0;
            } else {
                long duration = MIN_DURATION_Y + Math.abs((int) (velocityY * SPEED_DURATION_FACTOR));
                animator.setDuration(duration > 0 ? duration : 0);
                velocityX = 0;
            }
            animator.setInterpolator(new DecelerateInterpolator());
            // The start angles are captured once here. Later frames add offsets to these values,
            // not to the live orientation.
            double[] angles = QuaternionUtils.quaternion2euler(currentOrientation());
            startRoll = angles[2];
            startPitch = angles[0];
            animator.addUpdateListener(this);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (running) {
                float v = (float) animation.getAnimatedValue();
                if (v != 0) {
                    // At v = 1 with vX 2.0 the offset input is 2.0 × 389 = 778, which angleScale
                    // turns into 778 × 0.0703125° ≈ 54.7° of rotation.
                    float currentVX = velocityX * SPEED_DISTANT_FACTOR * v;
                    float currentVY = velocityY * SPEED_DISTANT_FACTOR * v;
                    double[] angles = computeAngles(currentVX, currentVY);
                    // update orientation
                    Quaternion orientation = QuaternionUtils.angleQuaternion(angles[0], angles[1], 0);
                    applyOrientation(orientation);
                    animator = null;
                }
            }

        }

        /**
         * Between -70° and 70° of roll, both axes move. Past -70°, vertical motion is applied only
         * when vY > 0. Past 70°, it is applied only when vY < 0. Otherwise the current euler[2]
         * value is kept, so the view cannot tilt further toward the pole.
         */
        private double[] computeAngles(float vX, float vY) {
            double[] angles = new double[2];
            double[] euler = QuaternionUtils.quaternion2euler(currentOrientation());
            double roll = Math.toDegrees(euler[2]);
            if (roll > -70 && roll < 70) {
                angles[1] = startPitch + angleScale() * vX;
                angles[0] = startRoll + angleScale() * vY;
            } else if (roll < -70) {
                angles[0] = vY > 0 ? startRoll + angleScale() * vY : euler[2];
                angles[1] = startPitch + angleScale() * vX;
            } else if (roll > 70) {
                angles[0] = vY < 0 ? startRoll + angleScale() * vY : euler[2];
                angles[1] = startPitch + angleScale() * vX;
            }
            return angles;
        }

        public void start() {
            animator.start();
        }

        /**
         * Clearing running stops any further frames from changing the orientation. animator.cancel
         * is called only on the main looper thread, and any exception it throws is ignored.
         */
        public void cancel() {
            running = false;
            if (animator != null) {
                if (Looper.myLooper() == Looper.getMainLooper())
                    try {
                        animator.cancel();
                    } catch (Exception e) {

                    }
            }
            animator = null;
        }
    }

    /**
     * Updated from every onTouch call. isRotationEnabled ignores it on a double-side renderer.
     */
    private boolean rotationEnabled = true;
    private GestureDetector gestureDetector;
    private GestureDetector.OnGestureListener gestureListener;
    /**
     * Finger spacing in pixels when the pinch began. onScroll compares later spacings against it.
     */
    private double pinchDistance = 1.0;
    private double startFov = 0;
    /**
     * 0 means idle, 1 drag, 2 pinch, 3 tap or press, and 4 long press. Only 1 allows rotation and
     * flings, and only 2 allows zoom.
     */
    private int touchState = 0;
    private Context context;
    private FlingAnimator flingAnimator;

    public GestureController(Context context) {
        this.context = context;
        gestureDetector = new GestureDetector(context, this);
    }

    public void setOnGestureListener(GestureDetector.OnGestureListener listener) {
        gestureListener = listener;
    }

    @Override
    public void onTouch(MotionEvent event, boolean rotationChangeVisable) {
        rotationEnabled = rotationChangeVisable;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // A second finger starts a pinch only if the fingers are more than 10 px apart. The
            // field of view at that moment is the base for zooming.
            case MotionEvent.ACTION_POINTER_DOWN:
                pinchDistance = measurePinch(event);
                if (pinchDistance > 10) {
                    touchState = 2;
                    startFov = getRenderer().getCurrentCamera().getFieldOfView();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                touchState = 0;
                break;
            // Pointer down and up events are not passed to the detector. Every other event goes
            // through it and drives the callbacks below.
            default:
                gestureDetector.onTouchEvent(event);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        Log.i("GestureController", "onDown");
        touchState = 1;
        // A new touch stops any fling still running, so a finger on the screen halts the motion.
        if (flingAnimator != null) {
            flingAnimator.cancel();
            flingAnimator = null;
        }
        return gestureListener != null ? gestureListener.onDown(e) : false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        Log.i("GestureController", "onShowPress");
        touchState = 3;
        if (gestureListener != null)
            gestureListener.onShowPress(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log.i("GestureController", "onSingleTapUp");
        touchState = 3;
        return gestureListener != null ? gestureListener.onSingleTapUp(e) : false;
    }

    @Override
    public boolean onScroll(MotionEvent orgEvent, MotionEvent event, float distanceX, float distanceY) {
        Log.i("GestureController", "onScroll");
        if (touchState == 2) {// zoom
            double extraFov;
            double dist = measurePinch(event);
            double ratio = dist / pinchDistance;
            // Scales the tangent of the half-angle by the finger-spacing ratio. Example: start 90°
            // and ratio 1.2 give 2 × atan(1 / 1.2) ≈ 79.6°. Spreading the fingers lowers the field
            // of view.
            extraFov = 2 * Math.atan(Math.tan(startFov * Math.PI / 180 / 2) / ratio) * 180 / Math.PI;
            // Values outside the open range 70° to 105° are dropped, not clamped, so the view
            // stays at its last accepted value.
            if (extraFov > 70 && extraFov < 105) {
                getRenderer().getCurrentCamera().setFieldOfView(extraFov);
            }
        } else if (touchState == 1 && (isRotationEnabled())) {// scroll
            double[] angles = new double[2];
            // The angles are read fresh on every event and distanceX and distanceY are per-event
            // deltas, so a drag builds up step by step. Example: 100 px gives 100 × 0.0703125° ≈
            // 7° of change.
            double[] eulerAngles = QuaternionUtils.quaternion2euler(currentOrientation());
            double startRoll = eulerAngles[2];
            double startPitch = eulerAngles[0];
            double roll = Math.toDegrees(eulerAngles[2]);

            // A double-side renderer turns only horizontally. Other renderers invert both deltas,
            // and the inverted values are what the external listener receives below.
            if (isDoubleSideRenderer()) {
                distanceY = 0;
            } else {
                distanceX *= -1;
                distanceY *= -1;
            }

            // The same ±70° roll limit as computeAngles, applied to drag deltas instead of fling
            // offsets.
            if (roll > -70 && roll < 70) {
                angles[1] = startPitch + angleScale() * distanceX;
                angles[0] = startRoll + angleScale() * distanceY;
            } else if (roll < -70) {
                angles[0] = startRoll + (distanceY > 0 ? angleScale() * distanceY : 0);
                angles[1] = startPitch + angleScale() * distanceX;
            } else if (roll > 70) {
                angles[0] = startRoll + (distanceY < 0 ? angleScale() * distanceY : 0);
                angles[1] = startPitch + angleScale() * distanceX;
            }

            // update orientation
            Quaternion orientation = QuaternionUtils.angleQuaternion(angles[0], angles[1], 0);
            applyOrientation(orientation);
        }
        return gestureListener != null ? gestureListener.onScroll(orgEvent, event, distanceX, distanceY) : false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        Log.i("GestureController", "onLongPress");
        touchState = 4;
        if (gestureListener != null)
            gestureListener.onLongPress(e);
    }

    @Override
    public boolean onFling(MotionEvent org, MotionEvent e, float velocityX, float velocityY) {
        Log.i("GestureController", "onFling");
        // Flings rotate only after a drag. Velocities in pixels per second are divided by 1000
        // before FlingAnimator scales them.
        if (touchState == 1 && (isRotationEnabled())) {
            float vX = velocityX / 1000f, vY = velocityY / 1000f;
            if (flingAnimator != null) {
                flingAnimator.cancel();
                flingAnimator = null;
            }
            Log.i("GestureController", "velocityX:" + velocityX + " velocityY:" + velocityY);
            flingAnimator = new FlingAnimator(vX, vY);
            flingAnimator.start();
        }
        // Reset after every fling, so a following scroll without a new onDown neither rotates nor
        // zooms.
        touchState = 0;
        return gestureListener != null ? gestureListener.onFling(org, e, velocityX, velocityY) : false;
    }

    /**
     * Returns the distance between pointers 0 and 1. With one pointer, getX(1) throws, the
     * exception is caught, and the result is 0.
     */
    private double measurePinch(MotionEvent event) {
        double dist_x = 0, dist_y = 0;
        try {
            dist_x = event.getX(0) - event.getX(1);
            dist_y = event.getY(0) - event.getY(1);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return Math.sqrt(dist_x * dist_x + dist_y * dist_y);
    }

    @Override
    public void reset() {
        super.reset();
        if (flingAnimator != null) {
            flingAnimator.cancel();
            flingAnimator = null;
        }
    }

    private boolean isRotationEnabled() {
        // Reduces to: the renderer is double-side, or rotationEnabled is set.
        return ((getRenderer() instanceof PanoramaDoubleSideRenderer) || ((rotationEnabled) && !(getRenderer() instanceof PanoramaDoubleSideRenderer)));
    }

    private boolean isDoubleSideRenderer() {
        return getRenderer() instanceof PanoramaDoubleSideRenderer;
    }

    /**
     * On a double-side renderer, finger holder 0 is the reference. If no holder exists, it returns
     * a new default Quaternion so the callers can go on without a null check.
     */
    private Quaternion currentOrientation() {
        if (getRenderer() instanceof PanoramaDoubleSideRenderer) {
            if (((PanoramaDoubleSideRenderer) getRenderer()).getFingerHolders() == null) {
                Log.e("xym", "getFingerHolders == null");
                return new Quaternion();
            } else {
                return ((PanoramaDoubleSideRenderer) getRenderer()).getFingerHolders()[0].getOrientation();
            }
        } else {
            if (getHolder() == null) {
                Log.e("xym", "getHolder == null");
                return new Quaternion();
            } else {
                return getHolder().getOrientation();
            }
        }
    }

    /**
     * Both finger holders get the same orientation so the two sides stay in step. If the holder is
     * missing, the call is logged and ignored.
     */
    private void applyOrientation(Quaternion orientation) {
        if (getRenderer() instanceof PanoramaDoubleSideRenderer) {
            if (((PanoramaDoubleSideRenderer) getRenderer()).getFingerHolders() == null) {
                Log.e("xym", "getFingerHolders == null");
            } else {
                ((PanoramaDoubleSideRenderer) getRenderer()).getFingerHolders()[0].setOrientation(orientation);
                ((PanoramaDoubleSideRenderer) getRenderer()).getFingerHolders()[1].setOrientation(orientation);
            }
        } else {
            if (getHolder() == null) {
                Log.e("xym", "getHolder == null");
            } else {
                getHolder().setOrientation(orientation);
            }
        }
    }

    /**
     * This and the speed constants below are public, static and mutable, so changing one affects
     * every GestureController.
     */
    public static double TOUCH_SCALE_FACTOR = 0.5;

    private double angleScale() {
        double scale;
        if (isDoubleSideRenderer()) {
            // Both branches give 0.140625° × 0.5 = 0.0703125° per unit of movement, expressed in
            // radians (about 0.00123).
            scale = Math.toRadians(0.140625) * TOUCH_SCALE_FACTOR;
        } else {
            scale = Math.toRadians(0.140625) * TOUCH_SCALE_FACTOR;
        }
        return scale;
    }

    public static int SPEED_DISTANT_FACTOR = 389;
    public static int SPEED_DURATION_FACTOR = 378;
    public static int MIN_DURATION_X = 325;
    public static int MIN_DURATION_Y = 11;
}

/*
 * Animates from one view to another over one second. The ValueAnimator, eased by
 * AccelerateDecelerateInterpolator, drives t from 0 to 1. On each frame, onAnimationUpdate
 * computes the field of view and camera distance by linear interpolation and the orientation by
 * slerp, then passes all three to the TransitionListener. Construct it, optionally add an Animator
 * listener, then call start; cancel stops it midway.
 */
package com.melsatra.insta360.sdk.render.renderer.strategy;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.melsatra.insta360.sdk.render.player.PlayerDelegate;

import org.rajawali3d.math.Quaternion;

/**
 * The animated change from one strategy's view to another's: field of view and camera distance
 * go linearly, the orientation by slerp; each step goes to the TransitionListener.
 */
public class EffectStrategy implements ValueAnimator.AnimatorUpdateListener {

    public interface TransitionListener {
        void onTransition(double fov, double cameraDistance, Quaternion orientation);
    }

    private static final long DURATION = 1000;

    /**
     * The animated value is the fraction t itself: 0 gives the start values and 1 gives the end
     * values.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    private final Quaternion fromOrientation;
    private final double fromFov;
    private final double fromDistance;
    private final Quaternion toOrientation;
    private final double toFov;
    private final double toDistance;
    private final TransitionListener listener;

    public EffectStrategy(PlayerDelegate playerDelegate, Quaternion fromOrientation, double fromFov, double fromDistance,
                          Quaternion toOrientation, double toFov, double toDistance, TransitionListener listener) {
        this.fromOrientation = fromOrientation;
        this.fromFov = fromFov;
        this.fromDistance = fromDistance;
        this.toOrientation = toOrientation;
        this.toFov = toFov;
        this.toDistance = toDistance;
        this.listener = listener;
        // The duration and the easing are fixed here; the from and to values are fixed by the
        // constructor arguments.
        animator.setDuration(DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(this);
    }

    public void setAnimatorListener(Animator.AnimatorListener animatorListener) {
        // Listeners accumulate, so each call adds one more listener rather than replacing the
        // previous one.
        animator.addListener(animatorListener);
    }

    public void start() {
        animator.start();
    }

    public void cancel() {
        animator.cancel();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // t is already eased. Example: fov 90→100 and distance 0→400 at t=0.25 give fov 92.5 and
        // distance 100, and the orientation is a quarter of the way along the slerp.
        double t = (Float) animation.getAnimatedValue();
        listener.onTransition(fromFov + (toFov - fromFov) * t, fromDistance + (toDistance - fromDistance) * t,
                Quaternion.slerpAndCreate(fromOrientation, toOrientation, t));
    }
}

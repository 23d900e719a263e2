package com.velrino.zonealarm.mobilesecurity.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Small property animations shared by the scan screen, the tutorial, the registration screens and
 * the expandable alert rows. Durations are in milliseconds; a duration of 0 sets the end value at
 * once.
 */
public final class ViewAnimations {

    private ViewAnimations() {
    }

    /**
     * Animates the alpha of view from fromAlpha to toAlpha. With goneAtEnd the view is set GONE
     * once the animation ends; onEnd runs after that.
     */
    public static void animateAlpha(View view, boolean goneAtEnd, float fromAlpha, float toAlpha, int duration, long delay, Runnable onEnd) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, fromAlpha, toAlpha);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (goneAtEnd) {
                    view.setVisibility(View.GONE);
                }
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animator.start();
    }

    /**
     * Fades view from fromAlpha to toAlpha after delay.
     */
    public static void fadeAlpha(View view, float fromAlpha, float toAlpha, int duration, int delay) {
        animateAlpha(view, false, fromAlpha, toAlpha, duration, delay, null);
    }

    /**
     * Moves view vertically between two translations. With slideOut it moves from from to to; without
     * it moves back from to to from. onEnd runs when the move ends.
     */
    public static void translateView(View view, boolean slideOut, int from, int to, int duration, long delay, Interpolator interpolator, Runnable onEnd) {
        if (view == null) {
            return;
        }
        float start = slideOut ? from : to;
        float end = slideOut ? to : from;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, start, end);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        runAtEnd(animator, onEnd);
        animator.start();
    }

    /**
     * Scales view in both directions from fromScale to toScale, repeating the animation
     * repeatCount more times. onEnd runs when the last repeat ends.
     */
    public static void scaleView(View view, float fromScale, float toScale, int duration, int repeatCount, long delay, Interpolator interpolator, Runnable onEnd) {
        if (view == null) {
            return;
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, fromScale, toScale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, fromScale, toScale);
        scaleX.setRepeatCount(repeatCount);
        scaleY.setRepeatCount(repeatCount);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.setDuration(duration);
        set.setStartDelay(delay);
        if (interpolator != null) {
            set.setInterpolator(interpolator);
        }
        runAtEnd(set, onEnd);
        set.start();
    }

    /**
     * Grows view from fromScale to toScale after delay. With returnToStart it shrinks back to
     * fromScale afterwards, so the view pulses once.
     */
    public static void pulseScale(View view, float fromScale, float toScale, int duration, int delay, boolean returnToStart) {
        if (view == null) {
            return;
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, fromScale, toScale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, fromScale, toScale);
        if (returnToStart) {
            scaleX.setRepeatCount(1);
            scaleX.setRepeatMode(ValueAnimator.REVERSE);
            scaleY.setRepeatCount(1);
            scaleY.setRepeatMode(ValueAnimator.REVERSE);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.setDuration(duration);
        set.setStartDelay(delay);
        set.start();
    }

    /**
     * Moves view vertically from fromY to toY.
     */
    public static void slideVertically(View view, float fromY, float toY, int duration) {
        if (view == null) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, fromY, toY);
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Moves every view of views vertically from fromY to toY, together.
     */
    public static void slideAllVertically(List<View> views, float fromY, float toY, int duration) {
        if (views == null) {
            return;
        }
        List<Animator> animators = new ArrayList<>();
        for (View view : views) {
            animators.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, fromY, toY));
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        set.start();
    }

    /**
     * Turns view (an expand arrow) half a turn, to 180 degrees.
     */
    public static void rotateForward(View view, int duration) {
        rotate(view, 180f, duration);
    }

    /**
     * Turns view back to 0 degrees.
     */
    public static void rotateBack(View view, int duration) {
        rotate(view, 0f, duration);
    }

    private static void rotate(View view, float toDegrees, int duration) {
        if (view == null) {
            return;
        }
        if (duration <= 0) {
            view.setRotation(toDegrees);
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, view.getRotation(), toDegrees);
        animator.setDuration(duration);
        animator.start();
    }

    private static void runAtEnd(Animator animator, Runnable onEnd) {
        if (onEnd == null) {
            return;
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onEnd.run();
            }
        });
    }

    /**
     * Resizes a view's layout width and height step by step. The caller sets the duration and
     * starts the animation on the view.
     */
    public static final class ResizeAnimation extends Animation {
        private final View view;
        private final int fromWidth;
        private final int fromHeight;
        private final int toWidth;
        private final int toHeight;

        private ResizeAnimation(View view, int fromWidth, int fromHeight, int toWidth, int toHeight) {
            this.view = view;
            this.fromWidth = fromWidth;
            this.fromHeight = fromHeight;
            this.toWidth = toWidth;
            this.toHeight = toHeight;
        }

        /**
         * onEnd runs when the resize has ended.
         */
        public static Animation create(View view, int fromWidth, int fromHeight, int toWidth, int toHeight, Runnable onEnd) {
            ResizeAnimation animation = new ResizeAnimation(view, fromWidth, fromHeight, toWidth, toHeight);
            if (onEnd != null) {
                animation.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation a) {
                    }

                    @Override
                    public void onAnimationEnd(Animation a) {
                        onEnd.run();
                    }

                    @Override
                    public void onAnimationRepeat(Animation a) {
                    }
                });
            }
            return animation;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = (int) (fromWidth + (toWidth - fromWidth) * interpolatedTime);
            params.height = (int) (fromHeight + (toHeight - fromHeight) * interpolatedTime);
            view.setLayoutParams(params);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
}

package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import com.velrino.zonealarm.mobilesecurity.widgets.ViewAnimations;

import java.util.List;

/**
 * Property animations of the registration screens and the protection rows: horizontal slides
 * between form steps, vertical shifts while the keyboard is open, fades and scales. Durations are
 * in milliseconds.
 */
public final class AnimationUtils {

    private AnimationUtils() {
    }

    /**
     * Slides view horizontally between offsetX and restX. With slideOut it leaves, moving from
     * restX to offsetX; without it it comes in, moving from offsetX to restX. onEnd runs when the
     * slide ends.
     */
    public static void slide(View view, boolean slideOut, float offsetX, float restX, int duration, int delay, Interpolator interpolator, Runnable onEnd) {
        if (view == null) {
            return;
        }
        float start = slideOut ? restX : offsetX;
        float end = slideOut ? offsetX : restX;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, start, end);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        if (onEnd != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onEnd.run();
                }
            });
        }
        animator.start();
    }

    public static void slide(View view, boolean slideOut, int offsetX, int restX, int duration, int delay, Interpolator interpolator, Runnable onEnd) {
        slide(view, slideOut, (float) offsetX, (float) restX, duration, delay, interpolator, onEnd);
    }

    /**
     * Moves view vertically from fromY to toY.
     */
    public static void translate(View view, float fromY, float toY, int duration) {
        ViewAnimations.slideVertically(view, fromY, toY, duration);
    }

    /**
     * Moves every view of views vertically from fromY to toY, together.
     */
    public static void animateTranslationY(List<View> views, float fromY, float toY, long duration) {
        ViewAnimations.slideAllVertically(views, fromY, toY, (int) duration);
    }

    /**
     * Scales view from fromScale to toScale, repeating repeatCount more times after delay.
     */
    public static void scale(View view, float fromScale, float toScale, int duration, int repeatCount, int delay, Interpolator interpolator, Runnable onEnd) {
        ViewAnimations.scaleView(view, fromScale, toScale, duration, repeatCount, delay, interpolator, onEnd);
    }

    /**
     * Fades view from fromAlpha to toAlpha after delay; with goneAtEnd the view is set GONE when
     * the fade ends.
     */
    public static void fadeInOut(View view, boolean goneAtEnd, float fromAlpha, float toAlpha, int duration, int delay, Runnable onEnd) {
        ViewAnimations.animateAlpha(view, goneAtEnd, fromAlpha, toAlpha, duration, delay, onEnd);
    }

    /**
     * Fades view from fromAlpha to toAlpha, repeating repeatCount more times after delay.
     */
    public static void fade(View view, float fromAlpha, float toAlpha, int duration, int repeatCount, int delay, Interpolator interpolator, Runnable onEnd) {
        if (view == null) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, fromAlpha, toAlpha);
        animator.setDuration(duration);
        animator.setRepeatCount(repeatCount);
        animator.setStartDelay(delay);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        if (onEnd != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onEnd.run();
                }
            });
        }
        animator.start();
    }
}

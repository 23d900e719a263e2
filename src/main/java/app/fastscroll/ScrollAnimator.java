/*
 * Animates one view with two AnimatorSets and keeps its pivot as a fraction of its measured size.
 * show() starts a delayed set, and if that set ends without being cancelled it leaves the view
 * INVISIBLE. hide() cancels that set and plays the other one only when the view is INVISIBLE.
 */
package app.fastscroll;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

import androidx.annotation.AnimatorRes;

import com.hbb20.h_2;

public class ScrollAnimator {
    protected final View view;
    private float pivotX;
    private float pivotY;

    protected AnimatorSet showAnimator;
    protected AnimatorSet hideAnimator;

    protected ScrollAnimator(final View view, @AnimatorRes int hideRes, @AnimatorRes int showRes,
                             float pivotX, float pivotY, int delayShow) {
        this.view = view;
        this.pivotX = pivotX;
        this.pivotY = pivotY;

        // Each resource must inflate to an AnimatorSet, or the cast throws a ClassCastException.
        // Only the set started by show() gets the start delay.
        showAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(view.getContext(), showRes);
        showAnimator.setStartDelay(delayShow);
        showAnimator.setTarget(view);

        hideAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(view.getContext(), hideRes);
        hideAnimator.setTarget(view);

        showAnimator.addListener(new AnimatorListenerAdapter() {

            // Android calls onAnimationEnd after a cancel as well. This flag marks that case, and
            // the reset lets the next full run hide the view again.
            boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only an animation that ran to its end makes the view invisible
                if (!cancelled) {
                    view.setVisibility(View.INVISIBLE);
                }
                cancelled = false;
            }
        });
        // The measured size may still be zero here, so show() and hide() set the pivot again
        // before each start.
        updatePivot();
    }

    public void show() {
        updatePivot();
        showAnimator.start();
    }

    public void hide() {
        // Cancelling first stops a pending or running show set from hiding the view later. A
        // VISIBLE or GONE view is then left as it is.
        showAnimator.cancel();
        if (view.getVisibility() == View.INVISIBLE) {
            view.setVisibility(View.VISIBLE);
            updatePivot();
            hideAnimator.start();
        }
    }

    protected void updatePivot() {
        // Example: pivotX 1.0 with a measured width of 120 px puts the pivot at x = 120.
        view.setPivotX(pivotX * view.getMeasuredWidth());
        view.setPivotY(pivotY * view.getMeasuredHeight());
    }

    public static class DefaultBuilder extends AbstractBuilder<ScrollAnimator> {

        public DefaultBuilder(View view) {
            super(view);
        }

        @Override
        public ScrollAnimator build() {
            // Arguments are positional, so showAnimRes fills the constructor's hideRes and
            // hideAnimRes fills showRes. As a result, show() plays the set loaded from
            // hideAnimRes.
            return new ScrollAnimator(view, showAnimRes, hideAnimRes, pivotX, pivotY, startDelay);
        }

    }

    public static abstract class AbstractBuilder<T extends ScrollAnimator> {

        protected int showAnimRes = h_2.fastscroll__default_show;
        protected int hideAnimRes = h_2.fastscroll__default_hide;
        /**
         * The start delay defaults to 1000 ms, and no setter here changes it. The pivots default
         * to the view's centre (0.5, 0.5).
         */
        protected int startDelay = 1_000;
        protected float pivotX = 0.5f;
        protected float pivotY = 0.5f;
        protected final View view;

        public AbstractBuilder(View view) {
            this.view = view;
        }

        public abstract T build();

        public AbstractBuilder<T> setPivotX(float pivotX) {
            this.pivotX = pivotX;
            return this;
        }

        public AbstractBuilder<T> setPivotY(float pivotY) {
            this.pivotY = pivotY;
            return this;
        }

    }

}

/*
 * Creates the fast-scroll handle View and inflates the bubble, sizing and insetting the handle by
 * the scroller's orientation. getOffset relates the two views' sizes. The bubble is animated
 * through a ScrollAnimator wrapped as a FastScrollVisibility, and no hide animator is supplied.
 */
package app.fastscroll;

import android.graphics.drawable.InsetDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hbb20.k_2;
import com.hbb20.l_2;
import com.hbb20.n_2;

/**
 * Default implementation of the views: the sliding handle and a bubble on top of it.
 */
public class HandleIndicator extends ScrollIndicatorBase {

    /**
     * Both fields stay null until createBubble and createHandle run, and getOffset reads both, so
     * calling it earlier throws a NullPointerException.
     */
    protected View bubble;
    protected View handle;

    @Override public View createHandle(ViewGroup parent) {
        handle = new View(getContext());

        // Only the axis across the track gets an inset: insetX when the scroller is vertical,
        // insetY when it is horizontal.
        int insetY = 0;
        int insetX = 0;

        if (!getScroller().isVertical()) {
            insetY = getContext().getResources().getDimensionPixelSize(k_2.fastscroll__handle_inset);
        }

        if (getScroller().isVertical()) {
            insetX = getContext().getResources().getDimensionPixelSize(k_2.fastscroll__handle_inset);
        }

        // This local variable shadows the handle field, so below, this.handle is the View and
        // handle is the drawable.
        InsetDrawable handle = new InsetDrawable(
                androidx.core.content.ContextCompat.e(getContext(),l_2.fastscroll__default_handle),
                insetX, insetY, insetX, insetY);
        com.futuremind.recyclerviewfastscroll.c_2.d(this.handle, handle);
        // A vertical scroller gets the clickable width across the track and the handle height
        // along it; a horizontal scroller swaps them.
        int width = getContext().getResources().getDimensionPixelSize(
                getScroller().isVertical() ? k_2.fastscroll__handle_clickable_width : k_2.fastscroll__handle_height);
        int height = getContext().getResources().getDimensionPixelSize(
                getScroller().isVertical() ? k_2.fastscroll__handle_height : k_2.fastscroll__handle_clickable_width);

        ViewGroup.LayoutParams handleLayoutParams = new ViewGroup.LayoutParams(width,height);
        this.handle.setLayoutParams(handleLayoutParams);

        return this.handle;
    }

    @Override
    public int getOffset() {
        // Example: vertical, with a handle 47 px tall and a bubble 60 px tall, gives 23.5 - 60 =
        // -36.5, which the int cast truncates toward zero to -36.
        return (int) (getScroller().isVertical() ? ((handle.getHeight() / 2F) - bubble.getHeight()) : ((handle.getWidth() / 2F) - bubble.getWidth()));
    }

    @Nullable @Override protected FastScrollVisibility createShowAnimator() {
        // Pivot fractions of 1.0 put the transform origin at the bubble's bottom-right corner once
        // updatePivot multiplies them by the measured size.
        return new FastScrollAnimatorAdapter(new ScrollAnimator.DefaultBuilder(bubble)
                .setPivotX(1.0f).setPivotY(1.0f).build());
    }

    @Nullable @Override protected FastScrollVisibility createHideAnimator() {
        return null;
    }

    @Nullable @Override public TextView getBubble() {
        // Returns null before createBubble runs. The bubble layout's root must be a TextView, or
        // this cast throws a ClassCastException.
        return (TextView) bubble;
    }

    @Override public View createBubble(ViewGroup parent) {
        bubble = LayoutInflater.from(getContext())
                .inflate(n_2.fastscroll__default_bubble, parent, false);
        return bubble;
    }

}

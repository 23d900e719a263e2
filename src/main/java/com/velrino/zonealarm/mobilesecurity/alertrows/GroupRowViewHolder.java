/*
 * Holds the header of an expandable alert group row and the RecommendationViewHolder for its
 * detail section. bindRow styles the left icon and side line from the group's visible count and
 * priority, sets the title and binds the first child into the detail section. animateExpand and
 * animateCollapse then resize mainLayout between collapsedHeight and a measured expanded height,
 * move the bottom divider, rotate clickableIcon and slide the detail views. The expanded height
 * comes from the detail section's measureHeight, so bind must run before expanding.
 */
package com.velrino.zonealarm.mobilesecurity.alertrows;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrino.zonealarm.mobilesecurity.checklist.items.RowGroup;
import com.velrino.zonealarm.mobilesecurity.checklist.items.RowItem;
import com.velrino.zonealarm.mobilesecurity.checklist.items.AppGroup;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.widgets.ViewAnimations;

import gr.cosmote.mobilesecurity.R;

public class GroupRowViewHolder extends RecyclerView.ViewHolder {
    private View mainLayout;
    private View bottomDivider;
    private View leftLineView;
    private TextView headerLabel;
    private ImageView leftImageView;
    private View spaceView;
    private View secondSection;

    /**
     * Set only in the constructor; the style methods touch the icon or line only when these are
     * true.
     */
    private boolean leftIconVisible = false;
    private boolean leftLineVisible = false;
    private boolean usesCustomIcon = false;

    private RecommendationViewHolder recommendationHolder;

    /**
     * Non-null only when the bottom divider is visible at construction; every divider move checks
     * it.
     */
    private Integer dividerTranslation = null;
    /**
     * Collapsed header height from the caller, and the base that the expanded height is built on.
     */
    private int collapsedHeight;

    private ImageView clickableIcon;
    private View titleSpaceView;
    private int extraSpacing = 0;

    public GroupRowViewHolder(View view, int viewType, int baseHeight) {
        super(view);

        //findViewByIds
        leftLineView = (View) view.findViewById(R.id.leftLineView);
        leftImageView = (ImageView) view.findViewById(R.id.leftImageView);
        headerLabel = (TextView) view.findViewById(R.id.lblListHeader);
        spaceView = view.findViewById(R.id.spaceView);
        secondSection = view.findViewById(R.id.secondView);
        recommendationHolder = new RecommendationViewHolder(secondSection);
        ImageView muteView = (ImageView) view.findViewById(R.id.muteIndicator);
        mainLayout = view.findViewById(R.id.mainLayout);
        collapsedHeight = baseHeight;

        titleSpaceView = (View) view.findViewById(R.id.rowTitleSpaceView);
        bottomDivider = (View) view.findViewById(R.id.rowBottomDivider);
        clickableIcon = (ImageView) view.findViewById(R.id.clickableIconImageView);

        // view type 0 rows show their own icon
        usesCustomIcon = viewType == 0;

        // The left image shows when the row uses its own icon or the layout already shows it;
        // otherwise the title spacer takes its place. For example, viewType 1 with the image
        // hidden leaves leftIconVisible false.
        if (!usesCustomIcon && leftImageView.getVisibility() != View.VISIBLE) {
            titleSpaceView.setVisibility(View.VISIBLE);
        } else {
            leftImageView.setVisibility(View.VISIBLE);
            leftIconVisible = true;
            titleSpaceView.setVisibility(View.GONE);
        }

        if (leftLineView.getVisibility() == View.VISIBLE)
            leftLineVisible = true;

        if(bottomDivider.getVisibility() == View.VISIBLE)
        {
            // shift the divider up while collapsed
            dividerTranslation = -AppUtils2.dpToPx(25);
            bottomDivider.setTranslationY(dividerTranslation);
            // extraSpacing stays 0 for rows without a visible divider; animateExpand subtracts it.
            extraSpacing = AppUtils2.dpToPx(10);
        }
    }

    /**
     * Muted look: a custom icon needs the group to be an AppGroup or the cast throws; otherwise
     * priority 1 and 2 pick muted drawables and other priorities leave the image unchanged. The
     * side line takes the mute color at any priority.
     */
    private void applyMuteStyle(final RowGroup group) {

        int muteColor = R.color.mute_color;

        if (leftIconVisible) {
            if (usesCustomIcon)
                leftImageView.setImageDrawable(((AppGroup) group).getIcon());
            else {
                switch (group.getPriority()) {
                    case 1:
                        leftImageView.setImageResource(R.drawable.x_mute);
                        break;
                    case 2:
                        leftImageView.setImageResource(R.drawable.warning_icon_mute);
                        break;
                }
            }
        }

        if (leftLineVisible)
            leftLineView.setBackgroundResource(muteColor);
    }

    /**
     * Priority 1 uses the threat color and x drawable, 2 the risk color and warning drawable, and
     * 0 the safe color and v drawable even for custom-icon rows. Other priorities change nothing,
     * so a reused holder keeps its old styling.
     */
    private void applyThreatStyle(final RowGroup group) {

        switch (group.getPriority()) {
            case 1: {

                if (leftIconVisible) {
                    if (usesCustomIcon)
                        leftImageView.setImageDrawable(((AppGroup) group).getIcon());
                    else
                        leftImageView.setImageResource(R.drawable.x);
                }
                if (leftLineVisible)
                    leftLineView.setBackgroundResource(R.color.threat);
                break;
            }
            case 2:

                if (leftIconVisible) {
                    if (usesCustomIcon)
                        leftImageView.setImageDrawable(((AppGroup) group).getIcon());
                    else
                        leftImageView.setImageResource(R.drawable.warning_icon);
                }

                if (leftLineVisible)
                    leftLineView.setBackgroundResource(R.color.risk);

                break;

            case 0:
                if (leftIconVisible)
                    leftImageView.setImageResource(R.drawable.v);
                if (leftLineVisible)
                    leftLineView.setBackgroundResource(R.color.safe);
                break;
        }
    }

    /**
     * Also drops the divider's upward shift so it sits at the bottom of the expanded row.
     */
    private void setContentHeight(int height) {
        ViewGroup.LayoutParams p = mainLayout.getLayoutParams();
        p.height = height;
        mainLayout.setLayoutParams(p);
        if (dividerTranslation != null)
            bottomDivider.setTranslationY(0);
    }

    /**
     * Visible count 4 or 5 gets the threat style and 3 the muted one; other counts leave the
     * previous styling. Binding firstChild here also sets the detail section's extraOffset, which
     * animateExpand's measurement uses.
     */
    public void bindRow(final RowGroup group, boolean isExpanded, final RowItem firstChild, boolean isRowExpanded, boolean isInteractive) {
        int visibleCount = group.getVisibleCount();

        // 3 is the muted state
        switch (visibleCount) {
            case 4:
            case 5:
                applyThreatStyle(group);
                break;
            case 3:
                applyMuteStyle(group);
                break;
        }

        headerLabel.setText(group.getTitle());
        if (isExpanded)
            spaceView.setVisibility(View.VISIBLE);
        else
            spaceView.setVisibility(View.GONE);

        recommendationHolder.bind(firstChild, isInteractive);
    }

    /**
     * The animated collapse runs 225 ms from the current height to collapsedHeight. The unanimated
     * branch sets the same end state at once, recomputing the divider offset from
     * AppUtils2.dpToPx(25).
     */
    public void animateCollapse(boolean animate) {
        if (animate) {
            Animation animation = ViewAnimations.ResizeAnimation.create(mainLayout, mainLayout.getWidth(), mainLayout.getHeight(), mainLayout.getWidth(), collapsedHeight, null);
            animation.setDuration(225);
            mainLayout.startAnimation(animation);

            if (dividerTranslation != null)
                ViewAnimations.slideVertically(bottomDivider, 0, dividerTranslation, 225);

            ViewAnimations.rotateBack(clickableIcon, 225);

        } else {
            ViewGroup.LayoutParams p = mainLayout.getLayoutParams();
            p.height = collapsedHeight;
            mainLayout.setLayoutParams(p);

            if (dividerTranslation != null)
                bottomDivider.setTranslationY(-AppUtils2.dpToPx(25));
            ViewAnimations.rotateBack(clickableIcon, 0);
        }

        recommendationHolder.animateHide(animate);
    }

    /**
     * The holder is marked non-recyclable so the RecyclerView will not reuse it for another
     * position while its height is changed. Example: a measured detail height of 400,
     * collapsedHeight 150 and extraSpacing 20 give 530, which is also returned. onEnd goes only to
     * the 450 ms resize animation; the unanimated branch does not run it.
     */
    public int animateExpand(boolean animate, Runnable onEnd, RowGroup group) {
        setIsRecyclable(false);

        int expandedH = recommendationHolder.measureHeight(group.getFirstChild()) + collapsedHeight - extraSpacing;

        if (animate) {
            Animation animation = ViewAnimations.ResizeAnimation.create(mainLayout, mainLayout.getWidth(), collapsedHeight, mainLayout.getWidth(), expandedH, onEnd);
            animation.setDuration(450);
            mainLayout.startAnimation(animation);

            if (dividerTranslation != null)
                ViewAnimations.slideVertically(bottomDivider, dividerTranslation, 0, 450);

            ViewAnimations.rotateForward(clickableIcon, 450);

        } else {
            ViewAnimations.rotateForward(clickableIcon, 0);
            setContentHeight(expandedH);
        }

        recommendationHolder.animateShow(animate);

        return expandedH;
    }

    /**
     * Puts the row straight into its expanded state at a caller-supplied height, with no
     * animation.
     */
    public void setExpandedHeight(int height) {
        setIsRecyclable(false);
        setContentHeight(height);
        ViewAnimations.rotateForward(clickableIcon, 0);
        recommendationHolder.animateShow(false);
    }

    public RecommendationViewHolder getRecommendationHolder() {
        return recommendationHolder;
    }

    /**
     * Muted header, with the detail control set to the unmute label and icon and the row's dismiss
     * listener.
     */
    public void bindMuteState(final RowGroup group)
    {
        applyMuteStyle(group);
        recommendationHolder.showUnmuted(group.getFirstChild());
    }

    /**
     * Priority header, with the detail control set to the mute label and icon and the row's action
     * listener.
     */
    public void bindThreatState(final RowGroup group){
        applyThreatStyle(group);
        recommendationHolder.showMuted(group.getFirstChild());
    }
}

/*
 * Drives one expandable security status row and the sub-app list under it. The constructor reads
 * the inflated layout once. Whether the icon, the coloured side line and the bottom divider are
 * visible there sets showIcon, showBackground, slideOffset and paddingOffset for the holder's
 * whole life. bind, bindMuted and bindRisk pick the icon and colour from the item's state and
 * severity and pass the sub-items to the SubAppViewHolder. setExpanded shrinks the main layout to
 * collapsedHeight, while collapse grows it to fit the sub-items; both move the divider, turn the
 * arrow and tell the expander to animate.
 */
package app.ui.subapps;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrino.zonealarm.mobilesecurity.widgets.ViewAnimations;

import app.databinding.AbstractSecurityRowBinding;
import app.navigation.AppUtils;

import gr.cosmote.mobilesecurity.R;

import app.cards.AppRowItem;
import app.cards.DrawableStatusItem;
import app.cards.StatusItem;

public class StatusRowHolder extends RecyclerView.ViewHolder {

    private final View background;
    private final ImageView statusIcon;
    private final TextView statusText;
    private final View detailsView;
    private final SubAppViewHolder expander;
    private final View expandView;
    /**
     * Height that setExpanded sets or animates the main layout to, and the base to which collapse
     * adds the sub-items' height.
     */
    private final int collapsedHeight;
    private final View slideView;
    private final ImageView arrowIcon;
    private final boolean iconFromDrawable;
    private final boolean showIcon;
    private final boolean showBackground;
    /**
     * Null when the bottom divider was hidden at construction, and every divider move is then
     * skipped; otherwise it is the negative pixel value for 25dp up, where the divider rests.
     */
    private final Integer slideOffset;
    /**
     * Pixels for 10dp, subtracted from the grown height only when the divider is shown; otherwise
     * 0.
     */
    private final int paddingOffset;

    public StatusRowHolder(AbstractSecurityRowBinding binding, int statusDisplayMode, int collapsedHeight) {
        super(binding.getRoot());

        background = binding.leftLineView;
        statusIcon = binding.leftImageView;
        statusText = binding.listHeaderTextView;
        detailsView = binding.spaceView;
        expander = new SubAppViewHolder(binding);
        expandView = binding.mainLayout;
        this.collapsedHeight = collapsedHeight;
        slideView = binding.rowBottomDivider;
        arrowIcon = binding.clickableIconImageView;
        // mode 0 shows the item's own drawable as the status icon
        iconFromDrawable = statusDisplayMode == 0;

        boolean showIcon;
        View iconSpace = binding.rowTitleSpaceView;
        // The icon shows when mode 0 needs it or the XML already made it visible; otherwise a
        // spacer takes its place, and later binds never change the icon.
        if (iconFromDrawable || statusIcon.getVisibility() == View.VISIBLE) {
            statusIcon.setVisibility(View.VISIBLE);
            iconSpace.setVisibility(View.GONE);
            showIcon = true;
        } else {
            iconSpace.setVisibility(View.VISIBLE);
            showIcon = false;
        }
        this.showIcon = showIcon;

        // Read from the layout as well, so background colours are applied only to rows whose line
        // is visible as inflated.
        showBackground = background.getVisibility() == View.VISIBLE;

        Integer slideOffset = null;
        int paddingOffset = 0;
        if (slideView.getVisibility() == View.VISIBLE) {
            slideOffset = -AppUtils.dpToPx(25);
            slideView.setTranslationY(slideOffset);
            paddingOffset = AppUtils.dpToPx(10);
        }
        this.slideOffset = slideOffset;
        this.paddingOffset = paddingOffset;
    }

    public void bind(StatusItem item, boolean isExpanded, AppRowItem appRow, boolean showButton) {
        // State 3 gets the muted look and states 4 and 5 get the severity look; any other state
        // leaves the icon and line as they are.
        switch (item.getState()) {
            case 3:
                applyMuteIcon(item);
                break;
            case 4:
            case 5:
                bindStatusIcon(item);
                break;
        }

        statusText.setText(item.getTitle());
        detailsView.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

        expander.bind(appRow, showButton);
    }

    /**
     * With true, this resizes the main layout over 225 ms from its current size to
     * collapsedHeight, slides the divider from 0 back to slideOffset and turns the arrow back.
     */
    public void setExpanded(boolean expanded) {
        if (expanded) {
            Animation expandAnimation = ViewAnimations.ResizeAnimation.create(expandView, expandView.getWidth(), expandView.getHeight(), expandView.getWidth(), collapsedHeight, null);
            expandAnimation.setDuration(225);
            expandView.startAnimation(expandAnimation);

            if (slideOffset != null) {
                ViewAnimations.slideVertically(slideView, 0, slideOffset, 225);
            }

            ViewAnimations.rotateBack(arrowIcon, 225);
        } else {
            // Without animation the container is set to collapsedHeight and the slide view jumps
            // back to its 25dp-up start.
            ViewGroup.LayoutParams params = expandView.getLayoutParams();
            params.height = collapsedHeight;
            expandView.setLayoutParams(params);

            if (slideOffset != null) {
                slideView.setTranslationY(-AppUtils.dpToPx(25));
            }

            ViewAnimations.rotateBack(arrowIcon, 0);
        }

        expander.animateIn(expanded);
    }

    public int collapse(boolean animate, final Runnable onAnimationEnd, StatusItem item) {
        // Keeps RecyclerView from reusing this holder while its height is animated or held at a
        // custom value.
        setIsRecyclable(false);

        // For example, sub-items totalling 300 px, with collapsedHeight 120 and paddingOffset 20,
        // give 400 px; this is also the value returned.
        int finalHeight = expander.getTotalHeight(item.getSubItems()) + collapsedHeight - paddingOffset;

        if (animate) {
            // The animation starts from collapsedHeight rather than the current height, runs for
            // 450 ms and calls onAnimationEnd when it ends.
            Animation collapseAnimation = ViewAnimations.ResizeAnimation.create(expandView, expandView.getWidth(), collapsedHeight, expandView.getWidth(), finalHeight, onAnimationEnd);
            collapseAnimation.setDuration(450);
            expandView.startAnimation(collapseAnimation);

            if (slideOffset != null) {
                ViewAnimations.slideVertically(slideView, slideOffset, 0, 450);
            }

            ViewAnimations.rotateForward(arrowIcon, 450);
        } else {
            ViewAnimations.rotateForward(arrowIcon, 0);
            // Without animation, setExpandedHeight jumps straight to the same end state:
            // finalHeight, with the divider at 0.
            setExpandedHeight(finalHeight);
        }

        expander.animateOut(animate);
        return finalHeight;
    }

    /**
     * Applies a height that is already known, such as one returned by collapse, without measuring
     * the sub-items again.
     */
    public void collapseImmediately(int targetHeight) {
        setIsRecyclable(false);
        setExpandedHeight(targetHeight);

        ViewAnimations.rotateForward(arrowIcon, 0);
        expander.animateOut(false);
    }

    /**
     * Muted look with an unmute action for the sub-items; bindRisk below pairs the severity look
     * with a mute action.
     */
    public void bindMuted(StatusItem item) {
        applyMuteIcon(item);
        expander.showUnmute(item.getSubItems());
    }

    public void bindRisk(StatusItem item) {
        bindStatusIcon(item);
        expander.showMute(item.getSubItems());
    }

    public SubAppViewHolder getExpander() {
        return expander;
    }

    /**
     * Severity 1 maps to the x icon and threat colour, 2 and 4 to the warning icon and risk
     * colour, and 0 to the v icon and safe colour; other values change nothing.
     */
    private void bindStatusIcon(StatusItem item) {
        int type = item.getSeverity();

        switch (type) {
            case 1:
                if (showIcon) {
                    // In mode 0 the item must be a DrawableStatusItem, or this cast throws
                    // ClassCastException.
                    if (iconFromDrawable) {
                        statusIcon.setImageDrawable(((DrawableStatusItem)item).getIcon());
                    } else {
                        statusIcon.setImageResource(R.drawable.x);
                    }
                }

                if (showBackground) {
                    background.setBackgroundResource(R.color.threat);
                }
                break;

            case 2:
            case 4:
                if (showIcon) {
                    if (iconFromDrawable) {
                        statusIcon.setImageDrawable(((DrawableStatusItem)item).getIcon());
                    } else {
                        statusIcon.setImageResource(R.drawable.warning_icon);
                    }
                }

                if (showBackground) {
                    background.setBackgroundResource(R.color.risk);
                }
                break;

            case 0:
                if (showIcon) {
                    statusIcon.setImageResource(R.drawable.v);
                }

                if (showBackground) {
                    background.setBackgroundResource(R.color.safe);
                }
                break;

        }
    }

    /**
     * Mode 0 shows the item's own drawable whatever its severity. Otherwise only severities 1 and
     * 2 have muted icons, and other severities keep the current image.
     */
    private void applyMuteIcon(StatusItem item) {
        if (showIcon) {
            if (iconFromDrawable) {
                statusIcon.setImageDrawable(((DrawableStatusItem)item).getIcon());
            } else {
                switch (item.getSeverity()) {
                    case 1:
                        statusIcon.setImageResource(R.drawable.x_mute);
                        break;

                    case 2:
                        statusIcon.setImageResource(R.drawable.warning_icon_mute);
                        break;
                }
            }
        }

        if (showBackground) {
            background.setBackgroundResource(R.color.mute_color);
        }
    }

    /**
     * Sets the fully grown state directly, with the divider back at translation 0.
     */
    private void setExpandedHeight(int height) {
        ViewGroup.LayoutParams params = expandView.getLayoutParams();
        params.height = height;
        expandView.setLayoutParams(params);

        if (slideOffset != null) {
            slideView.setTranslationY(0f);
        }
    }

}

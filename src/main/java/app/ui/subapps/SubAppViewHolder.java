/*
 * Fills one security row from an AppRowItem: bind shows either a RecyclerView of sub-items or an
 * error message with primary and secondary buttons, then links, header, a mute control and an
 * optional switch. All views come from the AbstractSecurityRowBinding given to the constructor.
 * bind also records extraBottomPadding, which getTotalHeight adds to the measured content, so the
 * height reflects the last bind. setupList installs the list adapter, animateIn and animateOut
 * move a fixed set of views between zero and a negative vertical offset, and showMute and
 * showUnmute switch only the mute control after a bind.
 */
package app.ui.subapps;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrino.zonealarm.mobilesecurity.widgets.ViewAnimations;

import app.databinding.AbstractSecurityRowBinding;

import app.navigation.AppUtils;

import gr.cosmote.mobilesecurity.R;

import java.util.ArrayList;
import java.util.List;

import app.cards.AppItem;
import app.cards.AppRowItem;
import app.cards.AppTypes;
import app.cards.SubItem;

public class SubAppViewHolder {
    private final TextView detailText;
    private final TextView detailLabel;
    private final Button primaryButton;
    private final Button secondaryButton;
    private final TextView primaryHint;
    private final TextView secondaryHint;
    private final TextView muteLabel;
    private final ImageView mutedIcon;
    private final View muteButton;
    private final TextView headerText;
    private final LinearLayout secondaryRow;
    private final TextView errorText;
    private final ImageView unmutedIcon;
    private final RecyclerView subAppList;
    private final RelativeLayout toggleRow;
    private final Switch toggle;
    private final TextView toggleLabel;
    /**
     * Binding the views are taken from; bindSecondaryButton also calls its setVisible, and
     * getTotalHeight measures its secondView.
     */
    private final AbstractSecurityRowBinding model;
    /**
     * Views moved together by animateIn and animateOut, in the order initAnimatedViews adds them.
     */
    private ArrayList<View> animatedViews;
    /**
     * Negative vertical offset set once in initAnimatedViews, equal to minus dpToPx(25).
     */
    private int hiddenTranslationY;
    /**
     * Set during bind by bindMuteButton and by the switch branch, read by getTotalHeight; a mute
     * state other than 3, 4 or 5 on a row without a switch keeps the value from the previous bind.
     */
    private int extraBottomPadding;

    /**
     * Copies every view out of the binding before initAnimatedViews runs, because that method adds
     * these fields to the list and sets their offset; calling it earlier would add nulls.
     */
    public SubAppViewHolder(AbstractSecurityRowBinding model) {
        this.model = model;
        this.detailText = model.recommendedStepsMessageTextView;
        this.detailLabel = model.recommendedStepsTitleTextView;
        this.primaryButton = model.button;

        this.secondaryButton = model.secondButton;
        this.primaryHint = model.buttonExplanationTextView;
        this.secondaryRow = model.secondButtonLayout;
        this.secondaryHint = model.secondButtonExplanationTextView;

        this.muteLabel = model.muteTextView;
        this.mutedIcon = model.muteImageView;
        this.muteButton = model.muteOnClickLayout;
        this.headerText = model.apkNameTextView;
        this.errorText = model.securityAnalysisMessageTextView;
        this.unmutedIcon = model.unmuteImageView;
        this.subAppList = model.subRowRecyclerView;
        this.toggleRow = model.selmeLixLayout;
        this.toggle = model.selmeLixSwitch;
        this.toggleLabel = model.selmeLixSwitchTextView;
        initAnimatedViews();
    }

    /**
     * Null text leaves the view untouched, keeping whatever text and visibility it already had;
     * any non-null text, even an empty one, makes the view visible.
     */
    private void setTextIfPresent(TextView view, String text) {
        if (text != null) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true when the button is shown, otherwise forceHint; bind passes false, so the result
     * means the primary button is visible. markOnboarding appends an arrow to the label. A
     * disabled item keeps the button visible but dimmed to alpha 0.35, and alpha is reset to 1
     * otherwise so a reused row does not stay dimmed.
     */
    private boolean bindPrimaryButton(AppRowItem item, boolean markOnboarding, boolean forceHint) {
        String text = item.getPrimaryText();
        View.OnClickListener clickListener = item.getPrimaryListener();

        // Hidden when the text is null or empty or no listener exists; the listener is cleared so
        // a hidden button cannot fire the previous row's action.
        if (text == null || text.isEmpty() || clickListener == null) {
            primaryButton.setVisibility(View.GONE);
            primaryButton.setOnClickListener(null);
            return forceHint;
        }

        primaryButton.setVisibility(View.VISIBLE);
        String label = markOnboarding ? (text + " ➞") : text;
        primaryButton.setText(label);
        primaryButton.setOnClickListener(clickListener);

        if (!item.isPrimaryEnabled()) {
            primaryButton.setEnabled(false);
            primaryButton.setAlpha(0.35f);
        } else {
            primaryButton.setEnabled(true);
            primaryButton.setAlpha(1.0f);
        }

        // The hint is set only on this path, so a hidden button never updates its hint.
        setTextIfPresent(primaryHint, item.getPrimaryHint());
        return true;
    }

    /**
     * Label and text appear or hide together; LinkMovementMethod is what lets clickable spans
     * inside the SpannableString respond to taps.
     */
    private void bindLinks(AppRowItem item) {
        SpannableString links = item.getLinks();

        if (links != null) {
            detailLabel.setVisibility(View.VISIBLE);
            detailText.setVisibility(View.VISIBLE);
            detailText.setText(links);
            detailText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            detailLabel.setVisibility(View.GONE);
            detailText.setVisibility(View.GONE);
        }
    }

    /**
     * Called only from the error branch of bind, so a row with sub-apps leaves the secondary row
     * as the previous bind left it.
     */
    private void bindSecondaryButton(AppRowItem item) {
        // Without secondary text the row is hidden and loses the previous row's listener.
        if (item.getSecondaryText() != null) {
            model.setVisible(true);
            secondaryRow.setVisibility(View.VISIBLE);
            secondaryButton.setText(item.getSecondaryText());
            secondaryButton.setOnClickListener(item.getSecondaryListener());
            setTextIfPresent(secondaryHint, item.getSecondaryHint());
        } else {
            model.setVisible(false);
            secondaryRow.setVisibility(View.GONE);
            secondaryButton.setOnClickListener(null);
        }
    }

    /**
     * A null or empty list counts as MESSAGE_TYPE; otherwise only the first item's type decides,
     * so setupList treats the whole list as that one kind.
     */
    private String firstItemType(List<? extends SubItem> items) {
        if (items == null || items.isEmpty()) {
            return AppTypes.MESSAGE_TYPE;
        }
        return items.get(0).getType();
    }

    /**
     * Sums the heights of visible descendants without a layout pass and returns 0 for a container
     * that is not VISIBLE. Every child's layout params must be MarginLayoutParams, since they are
     * cast without a check.
     */
    private int measureContentHeight(ViewGroup container) {
        int total = 0;

        if (container.getVisibility() != View.VISIBLE) {
            return total;
        }

        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);

            // Nested groups recurse and add their own margins even when hidden, because the
            // visibility test below applies only to non-group views.
            if (child instanceof ViewGroup) {
                ViewGroup.MarginLayoutParams params =
                        (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                total += measureContentHeight((ViewGroup) child) + params.bottomMargin + params.topMargin;
                continue;
            }

            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }

            // Image views count a fixed dpToPx(50), whatever their real size.
            if (child instanceof ImageView) {
                total += AppUtils.dpToPx(50);
            } else {
                ViewGroup.MarginLayoutParams params =
                        (ViewGroup.MarginLayoutParams) child.getLayoutParams();

                // Text height is line height times line count plus margins; for example 3 lines of
                // 20 px with margins of 8 and 4 give 72. A TextView not yet laid out reports 0
                // lines, so only its margins count.
                if (child instanceof TextView) {
                    TextView textView = (TextView) child;
                    total += textView.getLineHeight() * textView.getLineCount()
                            + params.bottomMargin
                            + params.topMargin;
                } else {
                    // Both dimensions are measured unconstrained to get the wrap-content height.
                    child.measure(
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    total += child.getMeasuredHeight()
                            + params.topMargin
                            + params.bottomMargin;
                }
            }
        }

        return total;
    }

    /**
     * Chooses the mute control from the parent's state and sets extraBottomPadding; hasPrimary
     * matters only in state 5, where it adds dpToPx(20) below a visible primary button. A state
     * outside 3, 4 and 5 changes neither the views nor the padding.
     */
    private void bindMuteButton(AppRowItem item, boolean hasPrimary) {
        View.OnClickListener muteListener = item.getMuteListener();
        View.OnClickListener unmuteListener = item.getUnmuteListener();
        // 3: muted (offer unmute), 4: not muted (offer mute), 5: no mute control
        int state = item.getParent().getState();

        if (state != 3) {
            if (state == 4) {
                muteLabel.setText(R.string.mute);
                unmutedIcon.setVisibility(View.GONE);
                mutedIcon.setVisibility(View.VISIBLE);
                muteButton.setVisibility(View.VISIBLE);
                muteButton.setOnClickListener(muteListener);
                extraBottomPadding = 0;
            } else if (state == 5) {
                mutedIcon.setVisibility(View.GONE);
                unmutedIcon.setVisibility(View.GONE);
                muteButton.setOnClickListener(null);
                muteButton.setVisibility(View.GONE);
                extraBottomPadding = hasPrimary ? AppUtils.dpToPx(20) : 0;
            }
        } else {
            muteLabel.setText(R.string.unmute);
            unmutedIcon.setVisibility(View.VISIBLE);
            mutedIcon.setVisibility(View.GONE);
            muteButton.setOnClickListener(unmuteListener);
            muteButton.setVisibility(View.VISIBLE);
            extraBottomPadding = 0;
        }
    }

    /**
     * Built as an anonymous ArrayList subclass whose initializer adds the header, list, error
     * text, link views, primary button, mute control and switch row; the secondary button row is
     * not among them.
     */
    private void initAnimatedViews() {
        animatedViews = new ArrayList<View>() {
            {
                add(headerText);
                add(subAppList);
                add(errorText);
                add(detailLabel);
                add(detailText);
                add(primaryButton);
                add(muteButton);
                add(toggleRow);
            }
        };

        hiddenTranslationY = -AppUtils.dpToPx(25);

        // Every listed view starts at the negative offset, the same position the non-animated
        // animateIn sets.
        for (View view : animatedViews) {
            view.setTranslationY(hiddenTranslationY);
        }
    }

    /**
     * Steps run in a fixed order: content branch, links, header, mute control, then switch.
     * hasAction stays false on the sub-app branch, so the mute step adds no primary-button padding
     * there, and the switch step runs last so its padding overrides whatever bindMuteButton set.
     */
    public void bind(AppRowItem item, boolean showOnboarding) {
        boolean hasAction = false;

        if (item.getSubApps() != null) {
            subAppList.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
            primaryButton.setVisibility(View.GONE);
        } else {
            subAppList.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(item.getErrorText());
            hasAction = bindPrimaryButton(item, showOnboarding, false);

            // The error text gets a bottom margin of dpToPx(10) only when a primary button follows
            // it; layout params without margins are left unchanged.
            if (errorText.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) errorText.getLayoutParams()).bottomMargin =
                        hasAction ? AppUtils.dpToPx(10) : 0;
            }

            bindSecondaryButton(item);
        }

        bindLinks(item);

        String headerTextValue = item.getHeaderText();

        if (headerTextValue != null && !headerTextValue.isEmpty()) {
            headerText.setText(headerTextValue);
            headerText.setVisibility(View.VISIBLE);
        } else {
            headerText.setVisibility(View.GONE);
        }

        bindMuteButton(item, hasAction);

        if (item.getToggleState() != null) {
            toggleRow.setVisibility(View.VISIBLE);
            // The old listener is removed before setChecked so restoring the state cannot fire the
            // previous row's callback; the new one is attached afterwards.
            toggle.setOnCheckedChangeListener(null);
            toggle.setChecked(item.getToggleState());
            toggle.setOnCheckedChangeListener(item.getToggleListener());
            toggleLabel.setText(item.getToggleLabel());
            // For example, state 5 with a primary button first sets dpToPx(20) in bindMuteButton,
            // and a present switch then replaces it with dpToPx(40).
            extraBottomPadding = AppUtils.dpToPx(40);
        } else {
            toggleRow.setVisibility(View.GONE);
        }
    }

    /**
     * The non-animated path ends with every view at hiddenTranslationY, the same position the
     * constructor sets.
     */
    public void animateIn(boolean animated) {
        if (animatedViews == null) {
            return;
        }

        if (animated) {
            ViewAnimations.slideAllVertically(animatedViews, 0.0f, hiddenTranslationY, 225);
            return;
        }

        for (View view : animatedViews) {
            view.setTranslationY(hiddenTranslationY);
        }
    }

    /**
     * Counterpart of animateIn: the non-animated path returns every view to translation 0, and the
     * animated call passes the two positions in the opposite order with 450 instead of 225.
     */
    public void animateOut(boolean animated) {
        if (animatedViews == null) {
            return;
        }

        if (animated) {
            ViewAnimations.slideAllVertically(animatedViews, hiddenTranslationY, 0.0f, 450);
            return;
        }

        for (View view : animatedViews) {
            view.setTranslationY(0.0f);
        }
    }

    /**
     * Total is measured secondView content plus sub-item rows plus dpToPx(25) plus
     * extraBottomPadding; for example content 300, four sub-items of height 60, dpToPx(25)
     * returning 75 and padding 0 give 300 + 240 + 75 = 615. Call it after bind, since the padding
     * comes from the last bind.
     */
    public int getTotalHeight(AppRowItem item) {
        int height = measureContentHeight(model.secondView);

        if (item.getSubApps() != null) {
            height += countItemsHeight(item);
        }

        return height + AppUtils.dpToPx(25) + extraBottomPadding;
    }

    /**
     * Assumes every sub-item has the single height SubItem.getItemHeight returns; its caller
     * checks getSubApps for null first.
     */
    private int countItemsHeight(AppRowItem item) {
        return item.getSubApps().size() * SubItem.getItemHeight();
    }

    /**
     * Picks the adapter from the first item's type: APP_TYPE gets AppRowHolder rows inflated from
     * sub_app_row_layout, anything else, an empty list included, gets MessageRowHolder rows from
     * sub_row_layout. Each call installs a fresh adapter and a new LinearLayoutManager, replacing
     * the previous ones.
     */
    public void setupList(Context context, List<? extends SubItem> items) {
        RecyclerView.Adapter adapter =
                AppItem.APP_TYPE.equals(firstItemType(items))
                        ? new RecyclerView.Adapter<AppRowHolder>() {
                    @Override
                    public int getItemCount() {
                        return items.size();
                    }

                    @Override
                    public AppRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        View view = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.sub_app_row_layout, parent, false);
                        return new AppRowHolder(view);
                    }

                    @Override
                    public void onBindViewHolder(AppRowHolder holder, int position) {
                        // Unchecked cast: generics are erased, so a list mixing kinds would fail
                        // only when an element is used as an AppItem.
                        holder.bind((List<AppItem>) items, position);
                    }
                }
                        : new RecyclerView.Adapter<MessageRowHolder>() {
                    @Override
                    public int getItemCount() {
                        return items.size();
                    }

                    @Override
                    public MessageRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        View view = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.sub_row_layout, parent, false);
                        return new MessageRowHolder(view);
                    }

                    @Override
                    public void onBindViewHolder(MessageRowHolder holder, int position) {
                        // The context captured by setupList is passed to each message row on every
                        // bind.
                        holder.bind((List<AppTypes>) items, position, context);
                    }
                }
                ;

        subAppList.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        subAppList.setLayoutManager(layoutManager);
    }

    /**
     * Sets the mute control as bindMuteButton does for state 3, but leaves extraBottomPadding
     * alone, so getTotalHeight keeps the value from the last bind.
     */
    public void showUnmute(AppRowItem item) {
        muteLabel.setText(R.string.unmute);
        muteButton.setVisibility(View.VISIBLE);
        unmutedIcon.setVisibility(View.VISIBLE);
        mutedIcon.setVisibility(View.GONE);
        muteButton.setOnClickListener(item.getUnmuteListener());
    }

    /**
     * Same layout bindMuteButton sets for state 4, wiring the item's mute listener, again without
     * touching extraBottomPadding.
     */
    public void showMute(AppRowItem item) {
        muteLabel.setText(R.string.mute);
        unmutedIcon.setVisibility(View.GONE);
        mutedIcon.setVisibility(View.VISIBLE);
        muteButton.setVisibility(View.VISIBLE);
        muteButton.setOnClickListener(item.getMuteListener());
    }
}

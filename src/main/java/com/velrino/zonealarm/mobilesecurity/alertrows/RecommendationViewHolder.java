/*
 * Fills and animates the detail section of an expanded alert group from one RowItem. bind decides
 * which parts are visible (sub-row list or analysis text with buttons, step text, badge, mute
 * control, toggle) and sets extraOffset. measureHeight then sums the visible content so the group
 * header can size itself, so bind must come before measureHeight. animateShow and animateHide
 * slide a fixed set of views between hiddenOffsetY and zero. setSubRows installs an adapter that
 * renders sub-rows with AppRowViewHolder or SubRowViewHolder, depending on the first row's type.
 */
package com.velrino.zonealarm.mobilesecurity.alertrows;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrino.zonealarm.mobilesecurity.checklist.items.DrawableRow;
import com.velrino.zonealarm.mobilesecurity.checklist.items.Row;
import com.velrino.zonealarm.mobilesecurity.checklist.items.RowItem;
import com.velrino.zonealarm.mobilesecurity.checklist.items.TitleRow;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.widgets.ViewAnimations;

import gr.cosmote.mobilesecurity.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendationViewHolder {

    private TextView stepsMessageText, stepsTitleText;
    private Button primaryButton, secondaryButton;
    public View rootView;
    private View muteClickArea;
    private ImageView muteIcon, unmuteIcon;
    private TextView apkNameText;

    private RecyclerView subRowList;
    private TextView analysisMessageText;
    private TextView muteLabel, selmeLixLabel;

    private FrameLayout secondaryButtonLayout;
    private RelativeLayout selmeLixContainer;
    private Switch selmeLixToggle;

    /**
     * Upward offset the animated views rest at while hidden; they start there from construction.
     */
    private int hiddenOffsetY;
    private ArrayList<View> animatedViews;
    /**
     * Extra height added by measureHeight, chosen by bind from the mute mode and the toggle. It
     * keeps its last value when the visible count is not 3, 4 or 5.
     */
    private int extraOffset;

    public RecommendationViewHolder(View view) {
        rootView = view;
        stepsMessageText = (TextView) view.findViewById(R.id.recommendedStepsMessage);
        stepsTitleText = (TextView) view.findViewById(R.id.recommendedStepsTitle);
        primaryButton = (Button) view.findViewById(R.id.button);
        secondaryButton = (Button) view.findViewById(R.id.second_button);
        secondaryButtonLayout = (FrameLayout) view.findViewById(R.id.second_button_layout);
        muteLabel = (TextView) view.findViewById(R.id.muteTextView);
        muteIcon = (ImageView) view.findViewById(R.id.muteImageView);
        muteClickArea = view.findViewById(R.id.muteOnClick);
        apkNameText = (TextView) view.findViewById(R.id.apkName);
        primaryButton = (Button) view.findViewById(R.id.button);
        analysisMessageText = (TextView) view.findViewById(R.id.securityAnalysisMessage);
        unmuteIcon = (ImageView) view.findViewById(R.id.unmuteImageView);
        subRowList = (RecyclerView) view.findViewById(R.id.subRowRV);
        //url filtering view
        selmeLixContainer = (RelativeLayout) view.findViewById(R.id.selmeLixLayout);
        selmeLixToggle = (Switch) view.findViewById(R.id.selmeLixSwitch);
        selmeLixLabel = (TextView) view.findViewById(R.id.selmeLixSwitchText);

        initAnimatedViews();
    }

    /**
     * Hides the whole button layout and drops the listener when there is no secondary text, so a
     * reused holder keeps no stale action.
     */
    private void bindSecondaryButton(RowItem item) {
        if (item.getSecondaryText() != null) {
            secondaryButtonLayout.setVisibility(View.VISIBLE);
            secondaryButton.setText(item.getSecondaryText());
            secondaryButton.setOnClickListener(item.getSecondaryClickListener());
        } else {
            secondaryButtonLayout.setVisibility(View.GONE);
            secondaryButton.setOnClickListener(null);
        }
    }

    /**
     * Estimates the list height as row count times Row.getSubRowHeight(), e.g. three rows at 60
     * give 180. getSubRows() must be non-null.
     */
    private int calculateSubRowsHeight(RowItem row) {
        return row.getSubRows().size() * Row.getSubRowHeight();
    }

    /**
     * Takes the type of the first row as the key for the whole list; a null or empty list falls
     * back to TitleRow.TYPE.
     */
    private String resolveGroupKey(List<? extends Row> list) {
        return (list != null && !list.isEmpty()) ? list.get(0).getType() : TitleRow.TYPE;
    }

    /**
     * Adds up the heights of visible content without a layout pass. Child groups recurse and add
     * their margins, images count as AppUtils2.dpToPx(50), text views count as line height times
     * line count plus margins, and other views are measured unconstrained. A container that is not
     * VISIBLE yields 0, and each child's layout params must be MarginLayoutParams or the cast
     * throws. Example: a text view of 3 lines at a line height of 20 with margins 8 and 4 adds 72.
     */
    private int measureContentHeight(ViewGroup container) {
        if (container.getVisibility() != View.VISIBLE)
            return 0;

        int totalHeight = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);

            if (child instanceof ViewGroup) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                totalHeight += measureContentHeight((ViewGroup) child) + lp.bottomMargin + lp.topMargin;
            } else if (child.getVisibility() == View.VISIBLE) {
                if (child instanceof ImageView) {
                    totalHeight += AppUtils2.dpToPx(50);
                } else {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                    if (child instanceof TextView) {
                        final TextView tv = (TextView) child;
                        totalHeight += (tv.getLineHeight() * tv.getLineCount()) + lp.bottomMargin + lp.topMargin;
                    } else {
                        child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        totalHeight += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                    }
                }
            }
        }

        return totalHeight;
    }

    @SuppressWarnings("serial")
    private void initAnimatedViews() {
        // An anonymous ArrayList subclass filled in its initializer, which is why the serial
        // warning is suppressed.
        animatedViews = new ArrayList<View>() {
            {
                add(apkNameText);
                add(subRowList);
                add(analysisMessageText);
                add(stepsTitleText);
                add(stepsMessageText);
                add(primaryButton);
                add(muteClickArea);
                add(selmeLixContainer);
            }
        };

        // Every animated view starts shifted up by this offset, so the first animateShow slides
        // them down to their laid-out place.
        hiddenOffsetY = -AppUtils2.dpToPx(25);
        for (View v : animatedViews)
            v.setTranslationY(hiddenOffsetY);
    }

    /**
     * Sub-rows replace the analysis text and primary button. Without them, the primary button
     * shows only when its text is non-empty and a listener exists. primaryVisible feeds the
     * extraOffset for visible count 5.
     */
    public void bind(final RowItem row, boolean isInteractive) {
        boolean primaryVisible = false;

        if (row.getSubRows() != null) {
            subRowList.setVisibility(View.VISIBLE);
            analysisMessageText.setVisibility(View.GONE);
            primaryButton.setVisibility(View.GONE);
        } else {
            subRowList.setVisibility(View.GONE);
            analysisMessageText.setVisibility(View.VISIBLE);
            analysisMessageText.setText(row.getTitle());
            String primaryText = row.getPrimaryText();
            final View.OnClickListener primaryClickListener = row.getPrimaryClickListener();
            if (primaryText != null && !primaryText.isEmpty() && primaryClickListener != null) {
                primaryButton.setVisibility(View.VISIBLE);
                primaryVisible = true;

                primaryText = isInteractive ? primaryText + " \u279e" : primaryText;
                primaryButton.setText(primaryText);
                primaryButton.setOnClickListener(primaryClickListener);

                // A disabled row keeps the button visible but untappable and dimmed to 35%
                // opacity. Both states are set explicitly because holders are reused.
                if (!row.isEnabled()) {
                    primaryButton.setEnabled(false);
                    primaryButton.setAlpha(0.35f);
                } else {
                    primaryButton.setEnabled(true);
                    primaryButton.setAlpha(1.0f);
                }
            } else {
                primaryButton.setVisibility(View.GONE);
                primaryButton.setOnClickListener(null);
            }

            bindSecondaryButton(row);
        }

        SpannableString titleText = row.getSpannedText();
        if(titleText != null ){
            stepsTitleText.setVisibility(View.VISIBLE);
            stepsMessageText.setVisibility(View.VISIBLE);
            stepsMessageText.setText(titleText);
            stepsMessageText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        else
        {
            stepsTitleText.setVisibility(View.GONE);
            stepsMessageText.setVisibility(View.GONE);
        }

        String badgeText = row.getBadge();
        if(badgeText != null && !badgeText.isEmpty()){
            apkNameText.setText(badgeText);
            apkNameText.setVisibility(View.VISIBLE);
        }
        else
            apkNameText.setVisibility(View.GONE);

        final View.OnClickListener actionClickListener = row.getActionClickListener();
        final View.OnClickListener dismissClickListener = row.getDismissClickListener();

        // 3: muted, offers unmute; 4: offers mute; 5: no mute control
        switch (row.getParent().getVisibleCount()) {

            // Count 3 wires the mute area to the dismiss listener, count 4 wires it to the action
            // listener, and count 5 hides it. Only count 5 with a visible primary button adds
            // AppUtils2.dpToPx(20) to the measured height.
            case 3:
                muteLabel.setText(R.string.unmute);
                unmuteIcon.setVisibility(View.VISIBLE);
                muteIcon.setVisibility(View.GONE);
                muteClickArea.setOnClickListener(dismissClickListener);
                muteClickArea.setVisibility(View.VISIBLE);
                extraOffset = 0;
                break;
            case 4:
                muteLabel.setText(R.string.mute);
                unmuteIcon.setVisibility(View.GONE);
                muteIcon.setVisibility(View.VISIBLE);
                muteClickArea.setVisibility(View.VISIBLE);
                muteClickArea.setOnClickListener(actionClickListener);
                extraOffset = 0;
                break;

            case 5:
                muteIcon.setVisibility(View.GONE);
                unmuteIcon.setVisibility(View.GONE);
                muteClickArea.setOnClickListener(null);
                muteClickArea.setVisibility(View.GONE);
                extraOffset = primaryVisible ? AppUtils2.dpToPx(20) : 0;
                break;
        }

        // The checked-change listener is cleared before setChecked so restoring this row's state
        // does not fire the listener left by a previous row; the new one is attached afterwards. A
        // shown toggle sets extraOffset to AppUtils2.dpToPx(40), overriding whatever the mute
        // switch chose.
        if (row.getChecked() != null) {
            selmeLixContainer.setVisibility(View.VISIBLE);
            selmeLixToggle.setOnCheckedChangeListener(null);
            selmeLixToggle.setChecked(row.getChecked());
            selmeLixToggle.setOnCheckedChangeListener(row.getCheckedListener());
            selmeLixLabel.setText(row.getHint());
            extraOffset = AppUtils2.dpToPx(40);
        } else
            selmeLixContainer.setVisibility(View.GONE);
    }

    /**
     * Slides the animated views up to hiddenOffsetY over 225 ms, matching the header's collapse,
     * or sets them there at once.
     */
    public void animateHide(boolean animate) {
        if (animatedViews == null)
            return;

        if (animate) {
            ViewAnimations.slideAllVertically(animatedViews, 0, hiddenOffsetY, 225);
        } else {
            for (View v : animatedViews)
                v.setTranslationY(hiddenOffsetY);
        }
    }

    /**
     * The reverse of animateHide, over 450 ms to match the header's expand animation.
     */
    public void animateShow(boolean animate) {
        if (animatedViews == null)
            return;

        if (animate) {
            ViewAnimations.slideAllVertically(animatedViews, hiddenOffsetY, 0, 450);
        } else {
            for (View v : animatedViews)
                v.setTranslationY(0);
        }
    }

    /**
     * Returns the height the detail section needs: measured content, plus the sub-row estimate
     * when sub-rows exist, plus AppUtils2.dpToPx(25), plus extraOffset from the last bind.
     * Example: content 300, two sub-rows at 60, dpToPx(25) returning 50 and extraOffset 40 give
     * 510.
     */
    public int measureHeight(RowItem row) {
        int h = measureContentHeight((ViewGroup) rootView);
        if(row.getSubRows()!= null)
             h += calculateSubRowsHeight(row);

        h += AppUtils2.dpToPx(25);
        h += extraOffset;
        return h;
    }

    /**
     * The list is taken as uniform: the first row's type picks the adapter, and every row is cast
     * to DrawableRow or TitleRow to match. Both adapters read the caller's list directly, so later
     * changes to it show up only when the adapter is notified or replaced.
     */
    public void setSubRows(Context context, final List<? extends Row> subRows) {

        RecyclerView.Adapter adapter;


        String rowType = resolveGroupKey(subRows);
        if (DrawableRow.TYPE.equals(rowType)) {
            adapter = new RecyclerView.Adapter<AppRowViewHolder>() {

                @Override
                public void onBindViewHolder(AppRowViewHolder holder, int position) {
                    holder.bindApp((List<DrawableRow>) subRows, position);
                }

                @Override
                public AppRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    View view = inflater.inflate(R.layout.sub_app_row_layout, parent, false);
                    return new AppRowViewHolder(view);
                }

                @Override
                public int getItemCount() {
                    return subRows.size();
                }
            };
        } else {
            adapter = new RecyclerView.Adapter<SubRowViewHolder>() {

                @Override
                public void onBindViewHolder(SubRowViewHolder holder, int position) {
                    holder.bindSubRow((List<TitleRow>) subRows, position, context);
                }

                @Override
                public SubRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    View view = inflater.inflate(R.layout.sub_row_layout, parent, false);
                    return new SubRowViewHolder(view);
                }

                @Override
                public int getItemCount() {
                    return subRows.size();
                }
            };
        }

        // A new adapter and a vertical LinearLayoutManager are set on every call, replacing any
        // previous ones.
        subRowList.setAdapter(adapter);
        LinearLayoutManager subRowHost = new LinearLayoutManager(context);
        subRowList.setLayoutManager(subRowHost);
    }

    /**
     * Shows the unmute label and icon and routes taps to the row's dismiss listener, the same
     * wiring bind uses for visible count 3.
     */
    public void showUnmuted(final RowItem row){
        muteLabel.setText(R.string.unmute);
        muteClickArea.setVisibility(View.VISIBLE);
        unmuteIcon.setVisibility(View.VISIBLE);
        muteIcon.setVisibility(View.GONE);
        muteClickArea.setOnClickListener(row.getDismissClickListener());
    }

    /**
     * Shows the mute label and icon and routes taps to the row's action listener, as bind does for
     * visible count 4.
     */
    public void showMuted(final RowItem row){
        muteLabel.setText(R.string.mute);
        unmuteIcon.setVisibility(View.GONE);
        muteIcon.setVisibility(View.VISIBLE);
        muteClickArea.setVisibility(View.VISIBLE);
        muteClickArea.setOnClickListener(row.getActionClickListener());
    }
}

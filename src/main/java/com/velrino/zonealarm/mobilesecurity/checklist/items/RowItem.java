/*
 * Describes one row of a group's expanded content, built only through static factories that each
 * fill a different set of texts and listeners; every unset field stays null. Variants are a plain
 * title, a title with one clickable subtitle, detailed text with action and dismiss handlers,
 * spannable text with two clickable subtitles, or a list of typed sub-rows. After building,
 * setters add a checked state, hint, enabled flag and listeners, and the badge is package-private
 * so only code in this package sets it.
 */
package com.velrino.zonealarm.mobilesecurity.checklist.items;

import android.text.SpannableString;
import android.view.View;
import android.widget.CompoundButton;

import java.util.List;

public class RowItem {
    private String title = null;
    private SpannableString spannedText = null;
    private String primaryText = null;
    private String secondaryText = null;
    private boolean enabled = true;
    private String badge = null;
    /**
     * Boxed so null can mean no checked state was ever set, distinct from false.
     */
    private Boolean checked = null;
    private String hint = null;
    /**
     * Every constructor chains to the one taking the parent, so each item knows its group.
     */
    private RowGroup parent;
    private CompoundButton.OnCheckedChangeListener checkedListener = null;
    private View.OnClickListener primaryClickListener = null;
    private View.OnClickListener secondaryClickListener = null;
    private View.OnClickListener actionClickListener = null;
    private View.OnClickListener dismissClickListener = null;
    /**
     * Only the sub-row variant fills this; other items return null from getSubRows.
     */
    private List<? extends Row> subRows = null;

    /**
     * Base constructor; all other constructors call it first, leaving unset fields at their null
     * or true defaults.
     */
    private RowItem(RowGroup parent) { this.parent = parent;}

    private RowItem(RowGroup parent, String title) {
        this(parent);
        this.title = title;
    }

    public static RowItem ofTitle(RowGroup parent, String title) {
        return new RowItem(parent, title);
    }

    private RowItem(RowGroup parent, String title, String primaryText,
                    View.OnClickListener primaryClickListener) {
        // Chains through the title constructor, so title is set before the subtitle text and its
        // listener.
        this(parent, title);
        this.primaryText = primaryText;
        this.primaryClickListener = primaryClickListener;
    }

    public static RowItem ofSubtitle(RowGroup parent, String title, String primaryText,
                                     View.OnClickListener primaryClickListener) {
        return new RowItem(parent, title, primaryText, primaryClickListener);
    }

    private RowItem(RowGroup parent, String title,
                    String text, String primaryText,
                    View.OnClickListener primaryClickListener,
                    View.OnClickListener actionClickListener,
                    View.OnClickListener dismissClickListener) {
        this(parent);
        this.title = title;
        // Wraps the plain string so getSpannedText returns the same type in every variant that has
        // text.
        this.spannedText = new SpannableString(text);
        this.primaryText = primaryText;
        this.primaryClickListener = primaryClickListener;
        this.actionClickListener = actionClickListener;
        this.dismissClickListener = dismissClickListener;
    }

    private RowItem(RowGroup parent, String title,
                    SpannableString text, List<String> subTitles,
                    List<View.OnClickListener> subTitlesClickListeners,
                    View.OnClickListener actionClickListener,
                    View.OnClickListener dismissClickListener) {
        this(parent);
        this.title = title;
        this.spannedText = text;
        // Index 0 fills the primary slot and index 1 the secondary one; each list needs at least
        // two entries, and extra entries are ignored.
        this.primaryText = subTitles.get(0);
        this.secondaryText = subTitles.get(1);
        // Listeners pair with the subtitles by position, so the listener at index 0 serves the
        // subtitle at index 0.
        this.primaryClickListener = subTitlesClickListeners.get(0);
        this.secondaryClickListener = subTitlesClickListeners.get(1);
        this.actionClickListener = actionClickListener;
        this.dismissClickListener = dismissClickListener;
    }

    private RowItem(RowGroup parent, List<? extends Row> subRows,
                    String text, View.OnClickListener actionClickListener,
                    View.OnClickListener dismissClickListener) {
        // Sub-row items carry no title, so getTitle returns null for them.
        this(parent);
        this.subRows = subRows;
        this.spannedText = new SpannableString(text);
        this.actionClickListener = actionClickListener;
        this.dismissClickListener = dismissClickListener;
    }

    /**
     * Keeps the caller's SpannableString as given rather than wrapping a string, so spans set by
     * the caller are kept.
     */
    public static RowItem ofSpannable(RowGroup parent, String title,
                                      SpannableString text, List<String> subTitles,
                                      List<View.OnClickListener> subTitlesClickListeners,
                                      View.OnClickListener actionClickListener,
                                      View.OnClickListener dismissClickListener) {
        return new RowItem(parent,
                title, text, subTitles, subTitlesClickListeners, actionClickListener, dismissClickListener);
    }

    public static RowItem ofDetailed(RowGroup parent, String title, String text, String primaryText,
                                     View.OnClickListener primaryClickListener, View.OnClickListener actionClickListener,
                                     View.OnClickListener dismissClickListener) {
        return new RowItem(parent, title, text, primaryText, primaryClickListener, actionClickListener, dismissClickListener);
    }

    /**
     * The sub-row list is stored by reference, not copied, so later changes to it show in this
     * item.
     */
    public static RowItem ofSubRows(RowGroup parent, List<? extends Row> subRows,
                                    String text, View.OnClickListener actionClickListener,
                                    View.OnClickListener dismissClickListener) {
        return new RowItem(parent, subRows, text, actionClickListener, dismissClickListener);
    }

    public RowGroup getParent() {
        return parent;
    }

    public SpannableString getSpannedText() {
        return spannedText;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public View.OnClickListener getActionClickListener() {
        return actionClickListener;
    }

    public View.OnClickListener getDismissClickListener() {
        return dismissClickListener;
    }

    public View.OnClickListener getPrimaryClickListener() {
        return primaryClickListener;
    }

    public View.OnClickListener getSecondaryClickListener() {
        return secondaryClickListener;
    }

    public List<? extends Row> getSubRows() {
        return subRows;
    }

    public CompoundButton.OnCheckedChangeListener getCheckedListener() {
        return checkedListener;
    }

    /**
     * Returns null until setChecked has been called at least once.
     */
    public Boolean getChecked() {
        return checked;
    }

    public String getHint() {
        return hint;
    }

    public String getBadge() {
        return badge;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Defaults to true from the field initializer.
     */
    public void setEnabled(boolean state) {
        enabled = state;
    }

    public void setDismissClickListener(View.OnClickListener clickListener) {
        this.dismissClickListener = clickListener;
    }

    public void setActionClickListener(View.OnClickListener clickListener) {
        this.actionClickListener = clickListener;
    }

    public void setCheckedListener(
            CompoundButton.OnCheckedChangeListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Package-private so callers outside this package cannot set the badge; the group code here
     * writes it when adding children.
     */
    void setBadge(String badge) {
        this.badge = badge;
    }

    public String getTitle() {
        return title;
    }
}

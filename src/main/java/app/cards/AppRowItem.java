package app.cards;

import android.text.SpannableString;
import android.view.View;
import android.widget.CompoundButton;

import java.util.List;

/**
 * The content of a card: the analysis text, the recommended steps, up to two buttons with their
 * hints, an inner list of apps, a switch, and the mute and unmute actions. Each factory fills a
 * different subset and leaves the rest null.
 */
public class AppRowItem {
    private final StatusItem parent;
    private String errorText = null;
    private SpannableString links = null;
    private String primaryText = null;
    private String primaryHint = null;
    private View.OnClickListener primaryListener = null;
    private String secondaryText = null;
    private String secondaryHint = null;
    private View.OnClickListener secondaryListener = null;
    private boolean primaryEnabled = true;
    private String headerText = null;
    private List<? extends SubItem> subApps = null;
    private View.OnClickListener muteListener = null;
    private View.OnClickListener unmuteListener = null;
    /**
     * Boxed so that null means the row has no switch.
     */
    private Boolean toggleState = null;
    private String toggleLabel = null;
    private CompoundButton.OnCheckedChangeListener toggleListener = null;

    private AppRowItem(StatusItem parent) {
        this.parent = parent;
    }

    /**
     * A row with only the analysis text.
     */
    public static AppRowItem create(StatusItem parent, String analysis) {
        AppRowItem row = new AppRowItem(parent);
        row.errorText = analysis;
        return row;
    }

    /**
     * The analysis text, the recommended steps and one button. The steps are kept without spans.
     */
    public static AppRowItem create(StatusItem parent, String analysis, String steps, String buttonText,
                                    View.OnClickListener buttonListener, View.OnClickListener muteListener,
                                    View.OnClickListener unmuteListener) {
        AppRowItem row = create(parent, analysis);
        row.links = new SpannableString(steps);
        row.primaryText = buttonText;
        row.primaryListener = buttonListener;
        row.muteListener = muteListener;
        row.unmuteListener = unmuteListener;
        return row;
    }

    /**
     * The analysis text and one button.
     */
    public static AppRowItem createWithButton(StatusItem parent, String analysis, String buttonText,
                                              View.OnClickListener buttonListener) {
        AppRowItem row = create(parent, analysis);
        row.primaryText = buttonText;
        row.primaryListener = buttonListener;
        return row;
    }

    /**
     * The analysis text, steps that may carry clickable spans, and two buttons: index 0 of each
     * list is the first button, index 1 the second. Extra entries are ignored.
     */
    public static AppRowItem createWithButtons(StatusItem parent, String analysis, SpannableString steps,
                                               List<String> buttonTexts, List<View.OnClickListener> buttonListeners,
                                               List<String> buttonHints, View.OnClickListener muteListener,
                                               View.OnClickListener unmuteListener) {
        AppRowItem row = create(parent, analysis);
        row.links = steps;
        row.primaryText = buttonTexts.get(0);
        row.secondaryText = buttonTexts.get(1);
        row.primaryListener = buttonListeners.get(0);
        row.secondaryListener = buttonListeners.get(1);
        row.primaryHint = buttonHints.get(0);
        row.secondaryHint = buttonHints.get(1);
        row.muteListener = muteListener;
        row.unmuteListener = unmuteListener;
        return row;
    }

    /**
     * An inner list of apps with the recommended steps under it; such a row has no analysis text
     * and no button.
     */
    public static AppRowItem createGroup(StatusItem parent, List<? extends SubItem> subApps, String steps,
                                         View.OnClickListener muteListener, View.OnClickListener unmuteListener) {
        AppRowItem row = new AppRowItem(parent);
        row.subApps = subApps;
        row.links = new SpannableString(steps);
        row.muteListener = muteListener;
        row.unmuteListener = unmuteListener;
        return row;
    }

    /**
     * The card whose state (3 muted, 4 can be muted, 5 no mute control) the mute control shows.
     */
    public StatusItem getParent() {
        return parent;
    }

    public String getErrorText() {
        return errorText;
    }

    public SpannableString getLinks() {
        return links;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public String getPrimaryHint() {
        return primaryHint;
    }

    public View.OnClickListener getPrimaryListener() {
        return primaryListener;
    }

    public boolean isPrimaryEnabled() {
        return primaryEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.primaryEnabled = enabled;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public String getSecondaryHint() {
        return secondaryHint;
    }

    public View.OnClickListener getSecondaryListener() {
        return secondaryListener;
    }

    public String getHeaderText() {
        return headerText;
    }

    void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public List<? extends SubItem> getSubApps() {
        return subApps;
    }

    public View.OnClickListener getMuteListener() {
        return muteListener;
    }

    public void setOnMuteClick(View.OnClickListener listener) {
        this.muteListener = listener;
    }

    public View.OnClickListener getUnmuteListener() {
        return unmuteListener;
    }

    public void setOnUnmuteClick(View.OnClickListener listener) {
        this.unmuteListener = listener;
    }

    public Boolean getToggleState() {
        return toggleState;
    }

    public void setSwitchChecked(boolean checked) {
        this.toggleState = checked;
    }

    public String getToggleLabel() {
        return toggleLabel;
    }

    public void setSwitchText(String label) {
        this.toggleLabel = label;
    }

    public CompoundButton.OnCheckedChangeListener getToggleListener() {
        return toggleListener;
    }

    public void setOnSwitchChangedListener(CompoundButton.OnCheckedChangeListener listener) {
        this.toggleListener = listener;
    }
}

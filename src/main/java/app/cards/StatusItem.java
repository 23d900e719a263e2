package app.cards;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * One card of a category screen: a title, a severity (0 safe, 1 threat, 2 risk) that picks the
 * icon and colour, and a state for the mute control (3 muted, 4 can be muted, 5 no mute control).
 * The card's content is its first row.
 */
public class StatusItem {
    /**
     * Orders cards by severity, threats (1) before risks (2). Equal severities keep their order.
     */
    public static class PriorityComparator implements Comparator<StatusItem> {
        @Override
        public int compare(StatusItem o1, StatusItem o2) {
            return Integer.compare(o1.getSeverity(), o2.getSeverity());
        }
    }

    private final String title;
    protected final List<AppRowItem> rows = new ArrayList<>();
    private final int severity;
    private int state;
    private boolean expanded = false;
    /**
     * Height of the card while expanded, as the row holder measured it; used to restore an
     * expanded card without measuring again.
     */
    private int expandedHeight;

    public StatusItem(String title, int severity, int state) {
        this.title = title;
        this.severity = severity;
        this.state = state;
    }

    public void addRow(AppRowItem row) {
        rows.add(row);
    }

    public String getTitle() {
        return title;
    }

    /**
     * The card's row. Throws IndexOutOfBoundsException before a row is added.
     */
    public AppRowItem getSubItems() {
        return rows.get(0);
    }

    public int getSeverity() {
        return severity;
    }

    public int getState() {
        return state;
    }

    public void setMuteState(int state) {
        this.state = state;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getExpandedHeight() {
        return expandedHeight;
    }

    public void setExpandedHeight(int height) {
        this.expandedHeight = height;
    }
}

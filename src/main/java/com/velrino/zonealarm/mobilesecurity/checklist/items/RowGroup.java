/*
 * Groups RowItem children under a title, subtitle, priority and visible-child count, and tracks
 * whether the group is expanded and a count that starts at 1. Subclasses may replace getTitle, and
 * both the comparator and the adapter read titles, first child and expansion state through these
 * getters.
 */
package com.velrino.zonealarm.mobilesecurity.checklist.items;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RowGroup {
    public static class NameComparator implements Comparator<RowGroup> {
        @Override
        public int compare(RowGroup o1, RowGroup o2) {
            // Uses getTitle, so subclasses that shorten titles are sorted by the shortened text; a
            // null title throws.
            return o1.getTitle().compareTo(o2.getTitle());
        }
    }

    private String title;
    private String subtitle;
    /**
     * Protected so subclasses can read children directly after addChild.
     */
    protected List<RowItem> children;
    private int count;
    private boolean expanded = false;
    private int priority = 0;
    private int visibleCount = 5;

    public RowGroup(String title, int priority, int visibleCount, String subtitle) {
        this.children = new ArrayList<>();
        this.priority = priority;
        this.visibleCount = visibleCount;
        this.title = title;
        this.subtitle = subtitle;
        // Count starts at 1 whatever children are added; only setCount changes it.
        this.count = 1;
    }

    public void addChild(RowItem row) {
        children.add(row);
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public RowItem getFirstChild() {
        // Throws IndexOutOfBoundsException when no child has been added yet.
        return this.children.get(0);
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public void setExpanded(final boolean expanded) {
        this.expanded = expanded;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getVisibleCount() {
        return visibleCount;
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}

/*
 * Builds list groups of three kinds, chosen by which private constructor a factory calls: a header
 * group (kind 0, subtitle "apps-title", icon picked by priority), an app group (kind 1, subtitle
 * "app-" plus the source name, caller's icon) and an apk file group (kind 2, subtitle "file-" plus
 * the file name from the path). Each addChild appends through RowGroup and then recomputes the
 * shortened display title from label, which getTitle prefers over the stored title.
 */
package com.velrino.zonealarm.mobilesecurity.checklist.items;

import android.content.Context;
import android.graphics.drawable.Drawable;

import gr.cosmote.mobilesecurity.R;

import java.io.File;

public class AppGroup extends RowGroup {
    private String sourceName;
    private String label;
    private int kind = 0;
    /**
     * Header groups never set label, so this stays null for them and getTitle falls back to the
     * RowGroup title.
     */
    private String displayTitle;
    private Drawable icon;

    private AppGroup(String title, int priority, int visibleCount, String sourceName, boolean isExpanded, Drawable icon) {
        super(title, priority, visibleCount, "app-" + sourceName);
        kind = 1;
        this.sourceName = sourceName;
        this.label = title;
        this.icon = icon;
    }
    private AppGroup(String title, Context context, int priority, int visibleCount) {
        super(title, priority, visibleCount, "apps-title");
        // Levels 1 and 2 get the warning icon; any other level, including the 0 that ofTitle
        // passes, gets the other drawable.
        if(priority == 1 || priority == 2)
            icon = context.getResources().getDrawable(R.drawable.warning_icon_app_row);
        else
            icon = context.getResources().getDrawable(R.drawable.v);
    }
    private AppGroup(String title, int priority, int visibleCount, String path, Context context) {
        super(title, priority, visibleCount, "file-" + new File(path).getName());
        kind = 2;
        this.sourceName = path;
        this.label = title;
        icon = context.getResources().getDrawable(R.drawable.apkIcon);
    }

    public static AppGroup ofApp(String title, int priority, int visibleCount, String sourceName, boolean isExpanded, Drawable icon) {
        return new AppGroup(title, priority, visibleCount, sourceName, isExpanded, icon);
    }

    public static AppGroup ofFile(String title, int priority, int visibleCount, String path, Context context) {
        return new AppGroup(title, priority, visibleCount, path, context);
    }
    public static AppGroup ofTitle(String title, Context context) {
        return new AppGroup(title, context, 0, 5);
    }
    public static AppGroup ofTitleWithLevel(String title, Context context, int level, int visibleCount) {
        return new AppGroup(title, context, level, visibleCount);
    }

    // Shortens long titles for display; the first child's badge gets the file path or the full app title.
    private void updateTitle(final String title) {
        displayTitle = title;
        int length = 27;
        String ending = "...";
        // File groups cut five characters earlier to make room for the longer ending, and badge
        // the first child with the full path, which relies on a child having just been added.
        if(kind == 2) {
            length = 22;
            ending += " .apk";
            this.children.get(0).setBadge(sourceName);
        }
        // Example: a 30-character app title becomes its first 27 characters plus "...", and a
        // 30-character file title becomes its first 22 plus "... .apk"; shorter titles are shown
        // whole.
        if ((title != null) && (title.length() > length)) {
                displayTitle = title.substring(0, length) + ending;
                // Only app groups move the full, uncut title into the first child's badge; since
                // this runs on every addChild, it is always child 0 that gets it.
                if (kind == 1
                        && this.children != null && this.children.size() > 0 && this.children.get(0) != null)
                    this.children.get(0).setBadge(title);
        }
    }

    @Override
    public void addChild(RowItem row) {
        super.addChild(row);
        updateTitle(label);
    }

    @Override
    public String getTitle() {
        return displayTitle == null ? super.getTitle() : displayTitle;
    }

    public Drawable getIcon() {
        return icon;
    }
}

/*
 * Holds a sub-row of text, an icon and a selected flag, reporting the type "d" so the view code
 * can tell it apart from other Row kinds.
 */
package com.velrino.zonealarm.mobilesecurity.checklist.items;

import android.graphics.drawable.Drawable;
import android.view.View;

public class DrawableRow extends Row {

    public static final String TYPE = "d";
    private String text;
    private Drawable icon;
    /**
     * Set once in the constructor; no setter exists, so a new row is needed to change selection.
     */
    private boolean selected;

    public DrawableRow(String text, Drawable icon, boolean selected, View.OnClickListener clickListener) {
        super(clickListener);
        this.text = text;
        this.icon = icon;
        this.selected = selected;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    public String getText() {
        return text;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isSelected() {
        return selected;
    }
}

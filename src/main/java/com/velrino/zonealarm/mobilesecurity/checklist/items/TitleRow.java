/*
 * Base for typed sub-rows shown as a title with a subtitle, reporting the type "f" and taking no
 * click listener.
 */
package com.velrino.zonealarm.mobilesecurity.checklist.items;

public class TitleRow extends Row {

    public static final String TYPE = "f";
    private String title;
    private String subtitle;

    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * Protected, so only subclasses or same-package code create title rows; null is passed because
     * this row has no click handler.
     */
    protected TitleRow() {
        super(null);
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }
}

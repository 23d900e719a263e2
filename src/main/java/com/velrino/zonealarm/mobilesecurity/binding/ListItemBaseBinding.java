/*
 * Abstract binding for a list row that exposes its name, subtitle, extra-info text and two images
 * as public final fields and keeps an expanded flag that subclasses apply through setExpanded.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

public abstract class ListItemBaseBinding extends ViewDataBinding {

    public final TextView additionalInfoText;
    public final AppCompatImageView imageView;
    public final TextView nameText;
    public final AppCompatImageView thumbnailView;
    public final TextView subtitleText;
    /**
     * Nullable; ListItemBinding unboxes null to false, so a row with no value set is shown
     * collapsed.
     */
    protected Boolean expanded;

    protected ListItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,TextView additionalInfoText
        ,AppCompatImageView imageView
        ,Barrier barrier
        ,TextView nameText
        ,AppCompatImageView thumbnailView
        ,TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.additionalInfoText = additionalInfoText;
        this.imageView = imageView;
        this.nameText = nameText;
        this.thumbnailView = thumbnailView;
        this.subtitleText = subtitleText;
    }

    /**
     * In ListItemBinding this stores the value, marks a dirty bit and schedules a rebind.
     */
    public abstract void setExpanded(Boolean expanded);

}

/*
 * Holds the toolbar shared by the navigation-host bindings, which subclasses pass in from their
 * mapped view slots.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

/**
 * Base binding class for the navigation host layout, implemented by
 * {@link MainBinding2} and {@link TrialMainBinding}.
 */
public abstract class NavHostBaseBinding extends ViewDataBinding {

    public final Toolbar toolbar;

    /**
     * Subclasses that lack the counter views pass null for the last three arguments; of all the
     * views handed in, only toolbar is stored.
     */
    protected NavHostBaseBinding(Object component, View root, int localFieldsCount,
                       View appBarLiner,
                       FragmentContainerView navHostFragment,
                       Toolbar toolbar,
                       Button counterButton,
                       RelativeLayout counterLayout,
                       TextView counterTextView) {
        super(component, root, localFieldsCount);
        this.toolbar = toolbar;
    }
}

/*
 * Binds the three @BindView fields of CategoryBaseFragment by finding their ids in the source
 * view; any missing or mistyped view fails in the Utils lookup. unbind releases the target and
 * nulls those fields.
 */
package com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.cosmote.mobilesecurity.R;

public class CategoryBaseFragment_ViewBinding implements Unbinder {
    private CategoryBaseFragment target;

    public CategoryBaseFragment_ViewBinding(CategoryBaseFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.dragView = Utils.findRequiredView(source, R.id.dragView, "field 'dragView'");
        target.categoryHeaderTextView = Utils.findRequiredViewAsType(source, R.id.categoryHeaderTextView, "field 'categoryHeaderTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        CategoryBaseFragment target = this.target;

        // A second unbind throws, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.recyclerView = null;
        target.dragView = null;
        target.categoryHeaderTextView = null;

    }
}

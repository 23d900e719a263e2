/*
 * Supplies the ViewModelStore that holds the view model. The store is taken from the shared owner
 * Lazy, so the view model lives in the store of the same owner that the extras and factory
 * providers read.
 */
package com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    final Lazy $owner$delegate;

    public ViewModelStoreProvider(Lazy $receiver) {
        super(0);
        this.$owner$delegate = $receiver;
    }

    @Override
    public final ViewModelStore invoke() {
        // resolves the lazily created store owner
        return ((ViewModelStoreOwner) this.$owner$delegate.getValue()).getViewModelStore();
    }
}

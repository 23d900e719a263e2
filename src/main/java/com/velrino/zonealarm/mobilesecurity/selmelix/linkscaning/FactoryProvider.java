/*
 * Picks the ViewModelProvider.Factory for the view model. It uses the resolved store owner's
 * default factory when the owner supplies one, and falls back to the fragment's own default
 * factory otherwise. The owner comes from the same Lazy as the store and extras providers, so
 * factory, store and extras refer to one owner.
 */
package com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    final Lazy $owner$delegate;
    final Fragment $this_viewModels;

    public FactoryProvider(Fragment $receiver, Lazy $receiver2) {
        super(0);
        this.$this_viewModels = $receiver;
        this.$owner$delegate = $receiver2;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        ViewModelStoreOwner owner = ((ViewModelStoreOwner) this.$owner$delegate.getValue());
        HasDefaultViewModelProviderFactory factoryOwner;
        if (owner instanceof HasDefaultViewModelProviderFactory) {
            factoryOwner = (HasDefaultViewModelProviderFactory) owner;
        } else {
            factoryOwner = null;
        }
        ViewModelProvider.Factory factory;
        if (factoryOwner != null) {
            factory = factoryOwner.getDefaultViewModelProviderFactory();
            // A null factory from the owner falls through to the fragment's default instead of
            // being returned.
            if (factory != null) {
                return factory;
            }
        }
        ViewModelProvider.Factory defaultViewModelProviderFactory = this.$this_viewModels.getDefaultViewModelProviderFactory();
        // Throws NullPointerException under this name if the fragment reports no default factory,
        // so invoke never returns null.
        Intrinsics.checkNotNullExpressionValue(defaultViewModelProviderFactory, "defaultViewModelProviderFactory");
        return defaultViewModelProviderFactory;
    }
}

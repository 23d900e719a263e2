/*
 * Supplies the CreationExtras used when the view model is created. A caller-given producer wins if
 * it returns non-null. Otherwise the extras come from the lazily resolved store owner when that
 * owner offers defaults, or are empty when it does not. In LinkScanningFragment the same owner
 * Lazy also goes to the store and factory providers, so all three read one owner.
 */
package com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.Lambda;

public final class CreationExtrasProvider extends Lambda<CreationExtras> implements Function0<CreationExtras> {
    /**
     * May be null; LinkScanningFragment passes null, so there the owner path always decides the
     * extras.
     */
    final Function0 $extrasProducer;
    final Lazy $owner$delegate;

    public CreationExtrasProvider(Function0 $extrasProducer2, Lazy $receiver) {
        super(0);
        this.$extrasProducer = $extrasProducer2;
        this.$owner$delegate = $receiver;
    }

    @Override
    public final CreationExtras invoke() {
        Function0 extrasProducer = this.$extrasProducer;
        CreationExtras creationExtras;
        if (extrasProducer != null) {
            creationExtras = (CreationExtras) extrasProducer.invoke();
            if (creationExtras != null) {
                return creationExtras;
            }
        }
        // Reading the Lazy creates the owner on its first use and reuses it afterwards.
        ViewModelStoreOwner owner = ((ViewModelStoreOwner) this.$owner$delegate.getValue());
        HasDefaultViewModelProviderFactory factoryOwner;
        if (owner instanceof HasDefaultViewModelProviderFactory) {
            factoryOwner = (HasDefaultViewModelProviderFactory) owner;
        } else {
            factoryOwner = null;
        }
        if (factoryOwner != null) {
            creationExtras = factoryOwner.getDefaultViewModelCreationExtras();
        } else {
            // An owner without default extras still gets a non-null, empty value rather than null.
            creationExtras = CreationExtras.Empty.INSTANCE;
        }
        return creationExtras;
    }
}

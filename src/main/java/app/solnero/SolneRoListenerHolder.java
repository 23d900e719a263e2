package app.solnero;

import androidx.customview.poolingcontainer.PoolingContainerListener;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

/**
 * Listeners sit in a plain list, so duplicates are allowed. A listener added twice is notified
 * twice.
 */
final class SolneRoListenerHolder {
    private final ArrayList<PoolingContainerListener> listeners = new ArrayList<>();

    public SolneRoListenerHolder() {
    }

    public final void addListener(PoolingContainerListener solneRoListener) {
        Intrinsics.checkNotNullParameter(solneRoListener, "listener");
        this.listeners.add(solneRoListener);
    }

    // Listeners are notified from the last added to the first.
    public final void notifyListeners() {
        for (int lastIndex = CollectionsKt.getLastIndex(this.listeners); -1 < lastIndex; lastIndex--) {
            this.listeners.get(lastIndex).onRelease();
        }
    }

    public final void removeListener(PoolingContainerListener solneRoListener) {
        Intrinsics.checkNotNullParameter(solneRoListener, "listener");
        // Only the first equal entry is removed. A listener added twice stays registered once.
        this.listeners.remove(solneRoListener);
    }
}

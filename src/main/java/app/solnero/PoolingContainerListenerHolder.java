/*
 * Keeps the listeners registered on one view in insertion order and releases them in reverse
 * order. Adding the same listener twice stores it twice. Notifying does not clear the list, so a
 * second notification fires the same listeners again.
 */
package app.solnero;

import androidx.customview.poolingcontainer.PoolingContainerListener;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

final class PoolingContainerListenerHolder {
    private final ArrayList<PoolingContainerListener> listeners = new ArrayList<>();

    public PoolingContainerListenerHolder() {
    }

    public final void addListener(PoolingContainerListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listeners.add(listener);
    }

    // Listeners are notified from the last added to the first.
    public final void notifyListeners() {
        // getLastIndex is size minus one. With three listeners, onRelease runs at indices 2, 1 and
        // 0. An empty list gives -1, so the loop does not run.
        for (int lastIndex = CollectionsKt.getLastIndex(this.listeners); -1 < lastIndex; lastIndex--) {
            this.listeners.get(lastIndex).onRelease();
        }
    }

    public final void removeListener(PoolingContainerListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        // ArrayList.remove drops only the first equal entry, so a listener that was added twice
        // needs two removals.
        this.listeners.remove(listener);
    }
}

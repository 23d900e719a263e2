package app.solnero;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

/**
 * Listeners sit in a plain list, so duplicates are allowed. A listener added twice is notified
 * twice.
 */
final class SolneRoListenerHolder {
    private final ArrayList<SolneRoListener> listeners = new ArrayList<>();

    public SolneRoListenerHolder() {
    }

    public final void addListener(SolneRoListener solneRoListener) {
        Intrinsics.checkNotNullParameter(solneRoListener, "listener");
        this.listeners.add(solneRoListener);
    }

    // Listeners are notified from the last added to the first.
    public final void notifyListeners() {
        for (int lastIndex = CollectionsKt.k(this.listeners); -1 < lastIndex; lastIndex--) {
            this.listeners.get(lastIndex).a();
        }
    }

    public final void removeListener(SolneRoListener solneRoListener) {
        Intrinsics.checkNotNullParameter(solneRoListener, "listener");
        // Only the first equal entry is removed. A listener added twice stays registered once.
        this.listeners.remove(solneRoListener);
    }
}

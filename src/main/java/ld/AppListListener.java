package ld;

import android.content.BroadcastReceiver;

/**
 * Told of every package broadcast that a package receiver accepts, before the receiver handles
 * it.
 */
public interface AppListListener {
    void onChanged(BroadcastReceiver receiver);
}

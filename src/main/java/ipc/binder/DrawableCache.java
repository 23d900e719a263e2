/*
 * LRU cache of drawables keyed by any object; with the default entry size of 1 it holds at most 10
 * entries.
 */
package ipc.binder;

import android.graphics.drawable.Drawable;

import androidx.collection.LruCache;

public final class DrawableCache extends LruCache<Object, Drawable> {
    protected DrawableCache() {
        super(10);
    }
}

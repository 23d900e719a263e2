/*
 * Uses view tags to record which views act as pooling containers and which listeners want to hear
 * when a view is released. Each view lazily gets a PoolingContainerListenerHolder under one tag id
 * and may carry a Boolean flag under another. The notify methods walk either a whole subtree or a
 * group's direct children and fire every holder's listeners. isWithinPoolingContainer walks upward
 * and checks the flag on each ancestor. Listeners are kept per view, so a listener must be removed
 * from the same view it was added to.
 */
package app.solnero;

import androidx.customview.poolingcontainer.PoolingContainerListener;
import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.core.view.ViewGroupKt;
import androidx.core.view.ViewKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public final class PoolingContainer {

    /**
     * The two ids must differ, or the holder and the Boolean flag would overwrite each other's
     * tag.
     */
    private static final int listenerHolderTagId = PoolingContainerResourceIds.pooling_container_listener_holder_tag;

    private static final int isPoolingContainerTagId = PoolingContainerResourceIds.is_pooling_container_tag;


    @SuppressLint({"ExecutorRegistration"})
    public static final void addListener(View view, PoolingContainerListener listener) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(listener, "listener");
        getListenerHolder(view).addListener(listener);
    }

    /**
     * Every view yielded by ViewKt.getAllViews is notified. A view without a holder gets an empty one created
     * and stored in its tag by this call.
     */
    public static final void notifyDescendantsRemoved(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // getAllViews yields the view itself first and then all of its descendants, so the root's
        // own listeners fire too.
        Iterator it = ViewKt.getAllViews(view).iterator();
        while (it.hasNext()) {
            getListenerHolder((View) it.next()).notifyListeners();
        }
    }

    /**
     * Like notifyDescendantsRemoved, but iterates ViewGroupKt.getChildren of the group. A view without a holder is
     * given an empty one first.
     */
    public static final void notifyChildrenRemoved(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "<this>");
        // Only direct children are visited, so grandchildren's listeners are not notified.
        Iterator it = ViewGroupKt.getChildren(viewGroup).iterator();
        while (it.hasNext()) {
            getListenerHolder((View) it.next()).notifyListeners();
        }
    }

    // The holder is created lazily and kept in the view's tag.
    private static final PoolingContainerListenerHolder getListenerHolder(View view) {
        PoolingContainerListenerHolder listenerHolder = (PoolingContainerListenerHolder) view.getTag(listenerHolderTagId);
        if (listenerHolder == null) {
            listenerHolder = new PoolingContainerListenerHolder();
            view.setTag(listenerHolderTagId, listenerHolder);
        }
        return listenerHolder;
    }

    public static final boolean isPoolingContainer(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Object tag = view.getTag(isPoolingContainerTagId);
        // A missing tag or a tag that is not a Boolean counts as false.
        Boolean bool = tag instanceof Boolean ? (Boolean) tag : null;
        if (bool != null) {
            return bool.booleanValue();
        }
        return false;
    }

    public static final boolean isWithinPoolingContainer(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // getAncestors starts at the parent, so a flagged view with no flagged ancestor returns
        // false. Parents that are not Views, such as the view root, are skipped.
        Iterator<ViewParent> it = ViewKt.getAncestors(view).iterator();
        while (it.hasNext()) {
            ViewParent viewParent = it.next();
            if ((viewParent instanceof View) && isPoolingContainer((View) viewParent)) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint({"ExecutorRegistration"})
    public static final void removeListener(View view, PoolingContainerListener listener) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(listener, "listener");
        // If the view has no holder yet, an empty one is created and stored before nothing is
        // removed.
        getListenerHolder(view).removeListener(listener);
    }

    public static final void setPoolingContainer(View view, boolean isPoolingContainer) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // false is stored as an explicit Boolean, which isPoolingContainer reads the same way as
        // an absent tag.
        view.setTag(isPoolingContainerTagId, Boolean.valueOf(isPoolingContainer));
    }
}

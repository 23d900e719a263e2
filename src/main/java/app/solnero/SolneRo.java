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

/**
 * Pooling-container state and listeners live in view tags, so this class keeps no views of its
 * own. Each view gets at most one listener holder, reused on every later call.
 */
public final class SolneRo {

    private static final int listenerHolderTagId = SolneRoResourceIds.pooling_container_listener_holder_tag;

    private static final int isSolneRoTagId = SolneRoResourceIds.is_pooling_container_tag;


    @SuppressLint({"ExecutorRegistration"})
    public static final void addListener(View view, PoolingContainerListener solneRoListener) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(solneRoListener, "listener");
        getListenerHolder(view).addListener(solneRoListener);
    }

    /**
     * Every view yielded by ViewKt.getAllViews is notified. A view without a holder gets an empty one created
     * and stored in its tag by this call.
     */
    public static final void notifyDescendantsRemoved(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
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
        Iterator it = ViewGroupKt.getChildren(viewGroup).iterator();
        while (it.hasNext()) {
            getListenerHolder((View) it.next()).notifyListeners();
        }
    }

    // The holder is created lazily and kept in the view's tag.
    private static final SolneRoListenerHolder getListenerHolder(View view) {
        int i = listenerHolderTagId;
        SolneRoListenerHolder solneRoListenerHolder = (SolneRoListenerHolder) view.getTag(i);
        if (solneRoListenerHolder == null) {
            solneRoListenerHolder = new SolneRoListenerHolder();
            // Later calls on this view find this holder, so listeners added earlier are kept.
            view.setTag(i, solneRoListenerHolder);
        }
        return solneRoListenerHolder;
    }

    /**
     * A missing tag, or a tag that is not a Boolean, counts as false.
     */
    public static final boolean isSolneRo(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Object tag = view.getTag(isSolneRoTagId);
        Boolean bool = tag instanceof Boolean ? (Boolean) tag : null;
        if (bool != null) {
            return bool.booleanValue();
        }
        return false;
    }

    /**
     * Only parents that are Views are checked. The first one flagged as a pooling container ends
     * the walk with true.
     */
    public static final boolean hasSolneRoParent(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Iterator<ViewParent> it = ViewKt.getAncestors(view).iterator();
        while (it.hasNext()) {
            ViewParent viewParent = it.next();
            if ((viewParent instanceof View) && isSolneRo((View) viewParent)) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint({"ExecutorRegistration"})
    public static final void removeListener(View view, PoolingContainerListener solneRoListener) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(solneRoListener, "listener");
        getListenerHolder(view).removeListener(solneRoListener);
    }

    /**
     * false is stored as a tag value rather than removing the tag. isSolneRo reads both
     * cases as false.
     */
    public static final void setSolneRo(View view, boolean z) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setTag(isSolneRoTagId, Boolean.valueOf(z));
    }
}

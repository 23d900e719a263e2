/*
 * Result dispatcher that forwards each batch of threat actions and discarded events to every
 * registered listener, in the order the listeners were added. dispatch passes on only those two
 * lists, and the scan results, the ignore flag and the apps wrapper are not used. Listeners are
 * added with addListener and are never removed.
 */
package com.gallarix.sdk.threat.listener;

import com.gallarix.core.app_manager.AndroidAppsWrapper;
import com.gallarix.core.policy.enums.ThreatAction;
import com.gallarix.core.shared.model.BasicThreatModel;
import com.gallarix.core.signature.ThreatActionListener;
import com.gallarix.core.signature.dispatch.ResultDispatcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class ThreatEventCollector implements ResultDispatcher {

    /**
     * A LinkedList keeps insertion order and allows duplicates, so a listener added twice is
     * called twice for each dispatch.
     */
    private Collection<ThreatActionListener> listeners = new LinkedList<>();

    public void addListener(ThreatActionListener listener) {
        listeners.add(listener);
    }

    @Override
    public void dispatch(ArrayList<BasicThreatModel> scanResults, boolean ignoreUserIgnore, AndroidAppsWrapper wrapper, List<BasicThreatModel> discardedEvents, List<ThreatAction> threatActions) {
        // With no listeners registered, dispatch does nothing.
        for (ThreatActionListener listener : listeners) {
            listener.onThreatActions(threatActions, discardedEvents);
        }
    }
}

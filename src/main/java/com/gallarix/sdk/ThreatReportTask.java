/*
 * AsyncTask that removes the given threats from the MalwareManager on a background thread. If
 * markNormalStateRequested() was called before the task runs, it also stores
 * RootDetectionState.Normal's name in the PersistenceManager after the removal. The list is kept
 * by reference, not copied.
 */
package com.gallarix.sdk;

import android.os.AsyncTask;

import com.gallarix.core.common.utils.RootDetectionState;
import com.gallarix.core.shared.model.BasicThreatModel;
import com.gallarix.core.signature.MalwareManager;
import com.gallarix.core.prefs.PersistenceManager;

import java.util.ArrayList;

public class ThreatReportTask extends AsyncTask<Void, Void, Void> {
    private boolean normalStateRequested;
    private final ArrayList<BasicThreatModel> threats;
    private final MalwareManager threatRepository;
    private final PersistenceManager stateStore;

    public ThreatReportTask(
            ArrayList<BasicThreatModel> threats,
            MalwareManager threatRepository,
            PersistenceManager stateStore) {
        this.threats = threats;
        this.threatRepository = threatRepository;
        this.stateStore = stateStore;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        threatRepository.removeThreats(threats);

        if (normalStateRequested) {
            // Runs only after removal completes, so the stored state changes after the threats are
            // gone.
            stateStore.setRootDetectionState(RootDetectionState.Normal.name());
        }

        return null;
    }

    /**
     * Must be called before execute(); doInBackground reads the flag once after removing threats.
     */
    void markNormalStateRequested() {
        normalStateRequested = true;
    }
}

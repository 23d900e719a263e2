/*
 * Callback for when an app scan record at a list position is selected, and for when the selection
 * is cleared.
 */
package com.velrino.zonealarm.mobilesecurity.callbacks;

import com.velrino.zonealarm.mobilesecurity.Apps.AppScanRecord;

public interface AppSelectionListener {

    void onAppSelected(AppScanRecord app, int position);

    void onCleared();
}

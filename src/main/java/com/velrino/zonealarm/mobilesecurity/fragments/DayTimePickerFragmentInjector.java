/*
 * Assigns the given SummaryManager to the dialog's package-private field, which onOkClicked uses
 * to schedule the summary.
 */
package com.velrino.zonealarm.mobilesecurity.fragments;

import app.notifications.SummaryManager;

public final class DayTimePickerFragmentInjector {
    public static void inject(DayTimePickerFragment instance, SummaryManager dayTimeStore) {
        instance.dayTimeStore = dayTimeStore;
    }
}

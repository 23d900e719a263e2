package app.license;

/**
 * Callbacks of the licence check (app.sdkconfig.AlarmScheduler.checkLicense): the new status when
 * the licence is no longer active (4 = expired), then completion, which every check reports.
 */
public interface LicenseUpdateListener {

    void onStatusChanged(int status);

    void onCompleted();
}

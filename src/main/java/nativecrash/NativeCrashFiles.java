package nativecrash;

import java.io.File;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

/**
 * Files and session info of a native crash session, as returned by {@link NativeCrashBridge}.
 */
public interface NativeCrashFiles {

    /**
     * Any getter may return null, as every getter of the placeholder used before native
     * availability does.
     */
    File getSessionFile();

    File getMinidumpFile();

    File getMetadataFile();

    CrashlyticsReport.ApplicationExitInfo getSessionInfo();

    File getDeviceInfoFile();

    File getAppInfoFile();

    File getSignalsFile();
}

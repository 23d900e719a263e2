package nativecrash;

import java.io.File;

import ka.b0_2;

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

    b0_2.a_2 getSessionInfo();

    File getDeviceInfoFile();

    File getAppInfoFile();

    File getSignalsFile();
}

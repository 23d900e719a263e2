package com.velrino.odd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * On-device detection: run events the native engine reports go to the listener of the latest
 * OnDeviceDetection, except the Magisk results, which are kept for the ODD service's binder.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeCallbacksTest {

    private static final class RecordingListener implements DetectionListener {
        final List<Object> events = new ArrayList<>();

        @Override public void onNativeError() { events.add("native-error"); }
        @Override public void onRuleUpdateFailed(YaraRuleFile file, String errorMessage) { events.add(file); }
        @Override public void onEmulatorInfo(EmulatorInfo emulatorInfo) { events.add(emulatorInfo.getDescription()); }
        @Override public void onRunType(RunType runType) { events.add(runType); }
    }

    private static final class SilentLogger implements Logger {
        @Override public void wtf(String message) { }
        @Override public void debug(String msg) { }
        @Override public void error(String msg, Throwable e) { }
        @Override public void warn(String msg) { }
        @Override public void info(String msg) { }
    }

    @Test
    public void runEventsReachTheLatestListenerAndMagiskResultsAreKept() {
        RecordingListener first = new RecordingListener();
        RecordingListener latest = new RecordingListener();
        new OnDeviceDetection(RuntimeEnvironment.getApplication(), new SilentLogger(), first);
        OnDeviceDetection detection = new OnDeviceDetection(RuntimeEnvironment.getApplication(), new SilentLogger(), latest);
        assertFalse(detection.isLibraryLoaded());

        NativeCallbacks.clearResult();
        NativeCallbacks.onEvent(RunType.EMULATOR_ENHANCED.ordinal(), "goldfish");
        NativeCallbacks.onEvent(RunType.MAGISK_FOUND.ordinal(), "/sbin/.magisk");
        // ordinal 0 and out-of-range types are normal runs and reach nobody
        NativeCallbacks.onEvent(0, "normal");
        NativeCallbacks.onEvent(RunType.values().length, "unknown");

        assertEquals(List.of("goldfish", RunType.EMULATOR_ENHANCED), latest.events);
        assertEquals(List.of(), first.events);
        Pair<RunType, String> result = NativeCallbacks.getResult();
        assertEquals(RunType.MAGISK_FOUND, result.first);
        assertEquals("/sbin/.magisk", result.second);

        NativeCallbacks.clearResult();
        assertNull(NativeCallbacks.getResult());
    }

    @Test
    public void ruleFilesAreMatchedByExactName() {
        assertEquals(YaraRuleFile.DEX, YaraRuleFile.fromFilename("dex.yar"));
        assertNull(YaraRuleFile.fromFilename("DEX.yar"));
        assertFalse(YaraRuleFile.APK.isInUse());
        // a normal app process is not the isolated ":odd" process
        assertFalse(OnDeviceDetection.isIsolatedOddProcess());
    }
}

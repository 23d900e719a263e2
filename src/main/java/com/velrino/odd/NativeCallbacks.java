/*
 * Static hub that routes log messages and detection events to the Logger and DetectionListener
 * last given to setCallbacks. onEvent maps an ordinal to a RunType. It keeps Magisk results for
 * getResult and sends every other type to the listener. Callers clear the result before triggering
 * events and read it afterwards.
 */
package com.velrino.odd;

import android.util.Log;
import android.util.Pair;

public class NativeCallbacks {

    private static volatile Logger logger;
    private static volatile DetectionListener listener;
    /**
     * Last Magisk found or not found event with its description; it stays null until such an event
     * arrives after clearResult.
     */
    private static Pair<RunType, String> result;

    static void clearResult() { result = null; }

    static void setCallbacks(Logger logger_, DetectionListener listener_) {
        logger = logger_;
        listener = listener_;
    }

    static Pair<RunType, String> getResult() {
        return result;
    }

    static void log(int priority, String msg) {
        // Read once into a local so a concurrent setCallbacks cannot swap it between the null
        // check and the call.
        Logger current = logger;
        if (current == null || msg == null || msg.length() == 0) {
            return;
        }

        msg = "ON_DEVICE_NATIVE: " + msg;
        // VERBOSE and DEBUG both go to debug and ERROR goes to wtf; any other priority, such as
        // ASSERT, drops the message.
        switch (priority) {
            case Log.VERBOSE:
            case Log.DEBUG:
                current.debug(msg);
                break;
            case Log.INFO:
                current.info(msg);
                break;
            case Log.WARN:
                current.warn(msg);
                break;
            case Log.ERROR:
                current.wtf(msg);
                break;
        }
    }

    static void onEvent(int type, String description) {
        RunType[] values = RunType.values();
        // Zero, negative values and any index past the last RunType count as a normal run, which
        // gets only a verbose log and no listener call.
        if (type <= 0 || type >= values.length) {
            log(Log.VERBOSE, "Got normal run type");
            return;
        }

        RunType rt = values[type];
        switch (rt) {
            case MAGISK_FOUND:
            case MAGISK_NOT_FOUND:
                // Magisk results return here, without the warning log or onRunType.
                result = Pair.create(rt, description);
                return;
            case EMULATOR_ENHANCED:
                if (description != null && listener != null) {
                    // Emulator runs also get onEmulatorInfo, then fall through to the warning log
                    // and onRunType below.
                    listener.onEmulatorInfo(new EmulatorInfo(description));
                }
                break;
        }
        log(Log.WARN, "Got run type: " + rt + " [description=" + description + "]");
        if (listener != null) {
            listener.onRunType(rt);
        }
    }
}

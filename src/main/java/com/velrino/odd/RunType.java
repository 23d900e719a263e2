package com.velrino.odd;

/**
 * Run types that the native library reports through NativeCallbacks.onEvent. Native code sends the
 * ordinal, so the order is fixed; ordinal 0 is a normal run.
 */
public enum RunType {
    NORMAL,
    DEBUGGER_ATTACHED,
    EMULATOR,
    EMULATOR_ENHANCED,
    MAGISK_FOUND,
    MAGISK_NOT_FOUND
}

/*
 * Callback interface for native errors, failed rule updates, emulator details and reported run
 * types.
 */
package com.velrino.odd;

public interface DetectionListener {
    void onNativeError();
    void onRuleUpdateFailed(YaraRuleFile file, String errorMessage);
    void onEmulatorInfo(EmulatorInfo emulatorInfo);
    void onRunType(RunType runType);
}

/*
 * Implements every DetectionListener callback with an empty body; OddService hands it to
 * OnDeviceDetection so callbacks have no effect.
 */
package com.velrino.odd;

final class NoOpListener implements DetectionListener {
    @Override
    public final void onNativeError() { }
    @Override
    public final void onRuleUpdateFailed(YaraRuleFile file, String errorMessage) { }
    @Override
    public final void onEmulatorInfo(EmulatorInfo emulatorInfo) { }
    @Override
    public final void onRunType(RunType runType) { }
}

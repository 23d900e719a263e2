package com.velrino.zonealarm.mobilesecurity.core;

import com.velrino.zonealarm.mobilesecurity.services.foreground.ForegroundServiceTargetO;

public class AppForegroundState {
    private static boolean foregroundFlag = false;

    /**
     * True if the flag is set or ForegroundServiceTargetO reports running. All three methods lock
     * on the class.
     */
    public synchronized static boolean isRunningInForeground() {
        return getForegroundFlag() || ForegroundServiceTargetO.isRunning();
    }

    public synchronized static boolean getForegroundFlag(){
        return foregroundFlag;
    }

    public synchronized static void setForegroundFlag(boolean foregroundFlag) {
        AppForegroundState.foregroundFlag = foregroundFlag;
    }
}

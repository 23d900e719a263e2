package com.velrino.zonealarm.mobilesecurity.core;

public class AppForegroundState {
    private static boolean foregroundFlag = false;

    /**
     * True if the flag is set; the program's foreground service keeps no running flag to add.
     * All three methods lock on the class.
     */
    public synchronized static boolean isRunningInForeground() {
        return getForegroundFlag();
    }

    public synchronized static boolean getForegroundFlag(){
        return foregroundFlag;
    }

    public synchronized static void setForegroundFlag(boolean foregroundFlag) {
        AppForegroundState.foregroundFlag = foregroundFlag;
    }
}

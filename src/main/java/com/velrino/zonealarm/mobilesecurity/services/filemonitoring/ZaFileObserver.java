/*
 * Watches one directory through Android's `FileObserver` and forwards only `MOVED_TO` events to a
 * `FileProgressListener`, together with the moved entry as a `File`. Every other event code is
 * only logged.
 */
package com.velrino.zonealarm.mobilesecurity.services.filemonitoring;

import android.os.FileObserver;

import java.io.File;

import com.velrino.zonealarm.mobilesecurity.callbacks.FileProgressListener;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;

public class ZaFileObserver extends FileObserver {

    private final String path;
    private final FileProgressListener listener;

    /**
     * `aFlags` is the event mask given to `FileObserver`; `path` is kept so event names, which are
     * relative, can be joined onto it.
     */
    ZaFileObserver(String path, int aFlags, FileProgressListener listener) {
        super(path, aFlags);

        this.path = path;

        this.listener = listener;
    }

    @Override
    public void onEvent(int event, String name) {
        switch (event) {
            case FileObserver.MOVED_TO:
                // For example, path "/sdcard/Download" and name "a.apk" give the file
                // "/sdcard/Download/a.apk"; a null or empty name reaches the listener as a null
                // file, so listeners must accept null.
                if (name != null && !name.isEmpty()) {
                    File file = new File(path + File.separator + name);

                    listener.onFileProgress(file, event);
                } else {
                    listener.onFileProgress(null, event);
                }
                break;
            // Events other than `MOVED_TO` never reach the listener, even when `aFlags` subscribed
            // to them.
            default:
                AppLogger.info("ZaFileObserver, DEFAULT("+ event + ") on file: " + name);
                break;
        }
    }

}

/*
 * Callback that reports an integer progress value for a given file.
 */
package com.velrino.zonealarm.mobilesecurity.callbacks;

import java.io.File;

public interface FileProgressListener {

    void onFileProgress(File file, int progress);
}

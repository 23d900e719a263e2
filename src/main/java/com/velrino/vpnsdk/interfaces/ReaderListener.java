/*
 * Receives a reader failure as an integer code plus message.
 */
package com.velrino.vpnsdk.interfaces;

public interface ReaderListener {
    void onReaderException(int code, String error);
}

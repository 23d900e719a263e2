/*
 * Answers a client by loading the native library and turning the Magisk event recorded during that
 * load into a result bundle. A real answer is only possible on the first load.
 */
package com.velrino.odd;

import android.os.Bundle;
import android.util.Pair;

import com.gallarix.common.odd.OddServiceStub;

final class OddServiceBinder extends OddServiceStub {
    final OddService service;

    OddServiceBinder(OddService parentService) {
        service = parentService;
    }

    @Override
    public final Bundle fetchBundle() {
        String info;
        // Holding the class lock keeps clearResult, loadLibrary and getResult from interleaving
        // with another call.
        synchronized (NativeCallbacks.class) {
        // Once the library is loaded it is never loaded again, so later calls get code 2 with
        // ALREADY_LOADED.
        if (service.detection.isLibraryLoaded()) {
            info = "ALREADY_LOADED";
        } else {
            info = "INVOCATION_FAILED";
            try {
                NativeCallbacks.clearResult();
                service.detection.loadLibrary();
                final Pair<RunType, String> result = NativeCallbacks.getResult();
                // No Magisk event was recorded while the library was loading.
                if (result == null) {
                    return OddService.createResultBundle(2, "NO_RESULT");
                }
                if (result.first == RunType.MAGISK_FOUND) {
                    return OddService.createResultBundle(0, result.second);
                } else if (result.first == RunType.MAGISK_NOT_FOUND) {
                    return OddService.createResultBundle(1, null);
                } else {
                    return OddService.createResultBundle(2, "UNKNOWN_TYPE");
                }
            } catch (Exception ignored) {
            }
        }
        }
        // Reached after an already loaded library or a caught Exception. An UnsatisfiedLinkError
        // rethrown by loadLibrary is an Error, so it is not caught and leaves the method.
        return OddService.createResultBundle(2, info);
    }
}

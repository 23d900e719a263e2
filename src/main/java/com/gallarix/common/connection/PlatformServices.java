package com.gallarix.common.connection;

import com.gallarix.common.storage.InfoSource;
import com.gallarix.common.storage.KeyValueStore;

/**
 * Platform helpers offered to the detection code: device information, the app version, JSON
 * conversion and a key-value store.
 */
public interface PlatformServices {
    InfoSource getInfoSource();

    String getVersion();

    String toJson(Object value);

    KeyValueStore getKeyValueStore();
}

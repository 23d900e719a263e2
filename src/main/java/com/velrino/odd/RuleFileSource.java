/*
 * Checks for and loads named files as bytes, supplies an encryption key, and stores a version
 * string.
 */
package com.velrino.odd;

import java.io.IOException;

public interface RuleFileSource {
    boolean isFileExists(String name);

    String loadEncryptionKey();

    byte[] loadFile(String name) throws IOException;

    void saveOddVersion(String oddVersion);
}

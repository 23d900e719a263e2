package com.velrino.odd;

import java.io.IOException;

/**
 * loadFile must not return null. An empty array fails the rule load.
 */
public interface RuleFileSource {
    boolean isFileExists(String str);

    String loadEncryptionKey();

    byte[] loadFile(String str) throws IOException;

    void saveOddVersion(String str);
}

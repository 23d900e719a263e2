package com.velrino.odd;

import java.io.FileNotFoundException;

/**
 * Called in order getEncryptionKey, fileExists, readFile, and then storeVersion only after a
 * native load succeeds.
 */
public interface YaraFileSource {
    /**
     * Gets the key used to decrypt the yara files
     */
    String getEncryptionKey();

    /**
     * Reads the file data
     *
     * @param filename File to read
     * @return Bytes of file contents
     */
    byte[] readFile(String filename) throws FileNotFoundException;

    /**
     * Checks if a file exists
     * @return true if the file exists
     */
    boolean fileExists(String filename);

    /**
     * Stores the rules version
     */
    void storeVersion(String version);
}

/*
 * Reads /system/lib/libssl.so into memory and treats the device as vulnerable when the file
 * contains one of a fixed list of OpenSSL version strings and also the heartbeat marker bytes.
 * Both searches use a Knuth-Morris-Pratt byte search. The outcome is added to the property list
 * under HEARTBLEED as the string "true" or "false". Read errors and unlisted versions give false.
 */
package com.gallarix.core.check.impl;

import com.gallarix.core.check.PropertyCheck;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.shared.model.DeviceProperty;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;

/**
 * HEARTBLEED check.
 */
public class HeartbleedCheck implements PropertyCheck {

    /**
     * Filled once by the constructor as UTF-8 bytes and searched in insertion order.
     */
    private final ArrayList<byte[]> knownVersions = new ArrayList<>();
    /**
     * Second pattern searched for in the library; it must be present together with a listed
     * version.
     */
    private final static byte[] heartbeatMarker = new byte[] { 0x74, 0x6c, 0x73, 0x31, 0x5f, 0x68, 0x65, 0x61, 0x72, 0x74, 0x62, 0x65, 0x61, 0x74 };

    /**
     * Protected, so code outside this package gets instances through HeartbleedCheckFactory or a
     * subclass.
     */
    protected HeartbleedCheck() {
        // OpenSSL version strings searched for in the system libssl
        addVersion("OpenSSL 1.0.1-beta1");
        addVersion("OpenSSL 1.0.1-beta2");
        addVersion("OpenSSL 1.0.1-beta3");
        addVersion("OpenSSL 1.0.1a");
        addVersion("OpenSSL 1.0.1b");
        addVersion("OpenSSL 1.0.1c");
        addVersion("OpenSSL 1.0.1d");
        addVersion("OpenSSL 1.0.1e");
        addVersion("OpenSSL 1.0.1f");
        // With its trailing space this entry matches the plain release string but not a lettered
        // one such as "OpenSSL 1.0.1g". That string is not listed, so it leads to UNKNOWN.
        addVersion("OpenSSL 1.0.1 ");
        addVersion("OpenSSL 1.0.1 ");
        addVersion("1.0.2-beta1");
    }

    /**
     * Returns the first listed version found anywhere in the buffer, decoded back to text, or the
     * sentinel "UNKNOWN" when none matches; each entry needs its own scan, so the buffer may be
     * scanned once per list entry.
     */
    private String findVersion(byte[] buffer) {
        for (int i = 0; i < knownVersions.size(); i++) {
            if (kmpSearch(0, buffer, knownVersions.get(i)) > -1) {
                try {
                    return new String(knownVersions.get(i), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // this should never happen...
                    throw new IllegalStateException(e);
                }
            }
        }
        return "UNKNOWN";
    }

    private Boolean containsHeartbeat(byte[] buffer) {
        return (kmpSearch(0, buffer, heartbeatMarker) > -1);
    }

    @Override
    public void collectProperties(Collection<DeviceProperty> devicePropertiesList) {
        boolean heartbleedVulnerable =  isVulnerable();
        devicePropertiesList.add(new DeviceProperty("HEARTBLEED", Boolean.toString(heartbleedVulnerable), null));
    }

    private void addVersion(String version) {
        Charset charset = Charset.forName("UTF8");
        knownVersions.add(version.getBytes(charset));
    }

    /**
     * KMP prefix table: fail[i] is the length of the longest proper prefix of arr that is also a
     * suffix of arr[0..i]; for "abab" it is [0, 0, 1, 2].
     */
    private int[] computeFailureTable(byte[] arr) {
        int[] fail = new int[arr.length];
        int j = 0;
        for (int i = 1; i < arr.length; i++) {
            while (j > 0 && arr[j] != arr[i])
                j = fail[j - 1];
            if (arr[j] == arr[i])
                j++;
            fail[i] = j;
        }
        return fail;
    }

    /**
     * Returns the index in search where find first occurs at or after start, or -1. After a
     * mismatch, j falls back through the table, so i never moves backward. Searching "xabab" for
     * "abab" reaches j == 4 at i = 4 and returns 1.
     */
    private int kmpSearch(int start, byte[] search, byte[] find) {
        int[] fail = computeFailureTable(find);
        int j = 0;
        // A start past the end returns -1 at once; a start equal to the length skips the loop and
        // also returns -1.
        if (search.length < start) return -1;

        for (int i = start; i < search.length; i++) {
            while (j > 0 && find[j] != search[i])
                j = fail[j - 1];
            if (find[j] == search[i])
                j++;
            if (j == find.length) {
                return i - find.length + 1;
            }
        }
        return -1;
    }

    /**
     * Both searches run on the whole in-memory copy of the library; the elapsed time is used only
     * in the log line written on a positive result.
     */
    private boolean isVulnerable() {
        long start = System.currentTimeMillis();
        boolean vulnrable;
        File liblocation = new File("/system/lib/libssl.so");
        byte[] buffer;
        try {
            buffer = readFile(liblocation);

        } catch (IOException ex) {
            // A missing or unreadable file is reported as not vulnerable.
            SdkLogger.errorWithCause(String.format("Error reading %s OpenSSL file", liblocation.getAbsolutePath()), ex);
            vulnrable = false;
            return vulnrable;
        }

        String version = findVersion(buffer);
        // The result is compared with the sentinel string, so an unlisted version never reaches
        // the marker search.
        if (version.equals("UNKNOWN")) {
            SdkLogger.verbose2("Unable to detect libssl version, probably one not affected by the bug");
            vulnrable = false;
            return vulnrable;
        }
        // A listed version alone is not enough; the marker must also be present.
        vulnrable = containsHeartbeat(buffer);
        long time = System.currentTimeMillis() - start;
        if (vulnrable) {
            SdkLogger.info2(String.format("OpenSSL Library Version: %s. Heartbleed is vulnerable Time took: %sms", version, time));
        }
        return vulnrable;
    }

    private byte[] readFile(File file) throws IOException {
        // Open file
        byte[] buffer = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        // Read in the bytes
        try {
            in.readFully(buffer);
        } finally {
            // Closed in finally, so the stream is released even when readFully throws.
            in.close();
        }

        return buffer;
    }

    @Override
    public String getName() {
        return "HEARTBLEED";
    }
}

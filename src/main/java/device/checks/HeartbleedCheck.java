/*
 * Reads the whole system libssl.so into memory and searches its bytes. A library counts as
 * affected only when one of the known OpenSSL version strings is found and a separate signature
 * byte sequence is also present. Both searches use the same prefix-table matcher over the file
 * bytes. The result is added to the property collection as the string "true" or "false".
 */
package device.checks;

import app.detectors.SecurityCheck;
import com.gallarix.core.device.properties.model.PropertyRecord;
import com.gallarix.detection.DeviceProperty;
import logging.Logger;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;

public class HeartbleedCheck implements SecurityCheck {

    /**
     * Byte sequence that containsSignature searches for once a known version has matched; its
     * presence alone then decides the result.
     */
    private static final byte[] signature = new byte[]{0x74, 0x6c, 0x73, 0x31, 0x5f, 0x68, 0x65, 0x61, 0x72, 0x74, 0x62, 0x65, 0x61, 0x74};

    // The strings that are detected in the OpenSSL lib
    private final ArrayList<byte[]> knownVersions = new ArrayList<>();

    protected HeartbleedCheck() {
        // detectVersion returns the first match in this order. The trailing space keeps
        // "OpenSSL 1.0.1 " from matching the later, patched lettered versions.
        addVersion("OpenSSL 1.0.1-beta1");
        addVersion("OpenSSL 1.0.1-beta2");
        addVersion("OpenSSL 1.0.1-beta3");
        addVersion("OpenSSL 1.0.1a");
        addVersion("OpenSSL 1.0.1b");
        addVersion("OpenSSL 1.0.1c");
        addVersion("OpenSSL 1.0.1d");
        addVersion("OpenSSL 1.0.1e");
        addVersion("OpenSSL 1.0.1f");
        addVersion("OpenSSL 1.0.1 ");
        addVersion("OpenSSL 1.0.1 ");
        addVersion("1.0.2-beta1");
    }

    /**
     * Finds the first occurrence of the pattern in the text.
     */
    private int indexOfPattern(int i, byte[] data, byte[] pattern) {
        // Knuth-Morris-Pratt search starting at offset i; returns the index where the first full
        // match begins, or -1. Example: pattern "aba" in "xxaba" completes at i=4, so it returns
        // 4-3+1=2.
        int patternLength = pattern.length;
        int dataLength = data.length;
        int[] failureFunction = buildFailureTable(pattern);

        int j = 0;

        // A start offset past the end of the data means nothing can match.
        if (dataLength < i) {
            return -1;
        }

        while (i < dataLength) {
            // On a mismatch, fall back through the table to the longest pattern prefix that still
            // ends here, so i never moves backward.
            while (j > 0 && pattern[j] != data[i]) {
                j = failureFunction[j - 1];
            }
            if (pattern[j] == data[i]) {
                j++;
            }
            if (j == patternLength) {
                return i - patternLength + 1;
            }
            i++;
        }
        return -1;
    }

    private void addVersion(String versionString) {
        // Versions are stored as UTF-8 bytes so they can be compared directly with the raw library
        // bytes.
        Charset charset = Charset.forName("UTF8");
        knownVersions.add(versionString.getBytes(charset));
    }

    private byte[] readFile(File file) throws IOException {
        // The file size is cast to int, and readFully throws if the stream yields fewer bytes than
        // that size.
        int length = (int) file.length();
        byte[] data = new byte[length];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(data);
        } finally {
            in.close();
        }

        return data;
    }

    // Compute the failure function
    // the failure function is used to generate alternative starting points
    // so that the pattern is not searched again from the beginning
    private int[] buildFailureTable(byte[] pattern) {
        // Entry k holds the length of the longest proper prefix of the pattern that also ends at
        // position k; for example "abab" gives [0,0,1,2].
        int patternLength = pattern.length;
        int[] failureFunction = new int[pattern.length];

        int j = 0;
        int i = 1;

        while (i < patternLength) {
            while (j > 0 && pattern[j] != pattern[i]) {
                j = failureFunction[j - 1];
            }
            if (pattern[j] == pattern[i]) {
                j++;
            }
            failureFunction[i] = j;
            i++;
        }
        return failureFunction;
    }

    private String detectVersion(byte[] data) {
        String version = "UNKNOWN";
        // Returns the first list entry found anywhere in the data, decoded back to text, or
        // "UNKNOWN" when none matches.
        for (int i = 0; i < knownVersions.size(); i++) {
            if (indexOfPattern(0, data, knownVersions.get(i)) > -1) {
                try {
                    version = new String(knownVersions.get(i), "UTF-8");
                } catch (UnsupportedEncodingException ex) {
                    throw new IllegalStateException(ex);
                }
                break;
            }
        }
        return version;
    }

    private boolean isHeartbleedVulnerable() {
        final long startTime = System.currentTimeMillis();

        File opensslFile = new File("/system/lib/libssl.so");
        byte[] opensslFileContent;

        try {
            opensslFileContent = readFile(opensslFile);
        } catch (IOException ex) {
            Logger.error(String.format("Error reading %s OpenSSL file", opensslFile.getAbsolutePath()), ex);
            return false;
        }
        String version = detectVersion(opensslFileContent);
        // Without a known version the signature is never searched and the check reports false; a
        // read failure above also reports false.
        if (version.equals("UNKNOWN")) {
            return false;
        }
        boolean isVulnerable = containsSignature(opensslFileContent);

        // The elapsed time covers the file read and both searches, but it is logged only when the
        // library is flagged.
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (isVulnerable) {
            Logger.debug(String.format("OpenSSL Library Version: %s. Heartbleed is vulnerable " +
                    "Time took: %sms", version, elapsedTime));
        }

        return isVulnerable;
    }

    private Boolean containsSignature(byte[] data) {
        return indexOfPattern(0, data, signature) > -1;
    }

    @Override
    public void collectProperties(Collection<PropertyRecord> properties) {
        boolean vulnerable = isHeartbleedVulnerable();
        PropertyRecord record = new PropertyRecord(DeviceProperty.HEARTBLEED.name(), Boolean.toString(vulnerable), null);
        properties.add(record);
    }

    @Override
    public String getName() {
        return "HEARTBLEED";
    }
}

package com.gallarix.core.config;

import android.content.Context;

import com.google.gson.Gson;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.download.DexKeyProvider;
import com.gallarix.core.shared.model.EncryptionData;

import dalvik.system.DexClassLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import j.a.a.b.e_2;

/**
 * Decrypts the bundled "data.dex" asset into private storage and loads it with a DexClassLoader. A
 * SHA-256 match against getExpectedHash() decides whether extraction is needed.
 */
public class DexExtractor implements Serializable {

    private File extractedFile;
    private final Utils utils;
    private final DexKeyProvider keyProvider;

    private final Context context;
    private final PersistenceManager settings;
    // thread synchronization
    private volatile boolean dexVerified;
    /**
     * Held while hashing and while writing the dex, so a hash is never computed over a
     * half-written file.
     */
    private final Object lock;

    public DexExtractor(
            Context context,
            PersistenceManager settings,
            Utils utils,
            DexKeyProvider keyProvider) {
        this.context = context;
        this.settings = settings;
        this.utils = utils;
        this.keyProvider = keyProvider;
        this.dexVerified = false;
        this.lock = new Object();
    }

    private File getDexFile() {
        File directory = context.getDir("dex", Context.MODE_PRIVATE);
        return new File(directory, "data.dex");
    }

    /**
     * A null hash from calculateSHA256 gives false, because equalsIgnoreCase(null) is false.
     * Upper- and lower-case hex digests both match.
     */
    private boolean isDexUpToDate() {
        String expectedFileHashString = getExpectedHash();
        File dexToCheck = getDexFile();
        String hashFromExistingDex;
        synchronized (lock) {
            hashFromExistingDex = utils.calculateSHA256(dexToCheck);
        }

        boolean equals = expectedFileHashString.equalsIgnoreCase(hashFromExistingDex);
        SdkLogger.verbose2(
                "hashFromBuild=" + expectedFileHashString +
                        ", hashFromExistingDex=" + hashFromExistingDex +
                        ", equals=" + equals);
        // Only a match is cached. After a mismatch the next check hashes the file again.
        if (equals) {
            dexVerified = true;
        }
        return equals;
    }

    /**
     * @return {@code true} if a newer dex file saved in the internal storage<br />
     * {@code false} if dex file version in the internal storage is updated
     */
    public boolean extractDex() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // The stored keys are tried first. If they are missing or unparsable, the key provider is
        // used directly.
        boolean shouldFallback = false;
        if (isDexReady()) {
            SdkLogger.info2("Correct dex file is already copied, canceling job");
            return false;
        } else {
            // Get the stored decryption key and iv from the settings,
            // falling back to the key provider if they are missing or unreadable.
            EncryptionData encryptionData = null;
            try {
                final String keys = settings.getDexKeys();
                if (keys != null) {
                    final Gson gson = new Gson();
                    encryptionData = gson.fromJson(keys, EncryptionData.class);
                } else {
                    shouldFallback = true;
                }
            } catch (Exception e) {
                shouldFallback = true;
            }

            // This must be set before writeDecryptedDex, which writes to this file.
            this.extractedFile = getDexFile();
            // If the stored keys fail, the write is retried once with the provider's keys. If the
            // provider's keys already failed, the exception is rethrown. A partial file left
            // behind fails the hash check, so the next call extracts again.
            try {
                writeDecryptedDex(shouldFallback ? loadEncryptionData() : encryptionData);
            } catch (Exception e) {
                if (shouldFallback) {
                    throw e;
                }
                writeDecryptedDex(loadEncryptionData());
            }
            SdkLogger.info2("Saved new decrypted dex file in the internal storage");
            return true;
        }
    }

    /**
     * This never extracts or verifies the dex itself. extractDex() must have succeeded first.
     */
    public DexClassLoader createClassLoader() {
        this.extractedFile = getDexFile();

        // dexOutputDir is the internal folder where the optimized dex will be saved
        final File dexOutputDir = context.getDir("outdex", Context.MODE_PRIVATE);
        final File optimizedDex = new File(dexOutputDir, "data.dex");

        // Initialize the class loader with the decrypted dex file
        DexClassLoader cl = new DexClassLoader(
                extractedFile.getAbsolutePath(),
                dexOutputDir.getAbsolutePath(),
                null,
                context.getClassLoader());

        // Make the optimized file readable by the owner only.
        optimizedDex.setReadable(false, false);
        // Clearing read access for everyone and then granting it to the owner leaves the owner as
        // the only reader. Both results are ignored, so a missing file raises no error.
        optimizedDex.setReadable(true, true);

        return cl;
    }

    /**
     * Supplies the keys when stored keys are missing, and for the single retry after they fail.
     */
    EncryptionData loadEncryptionData() {
        return keyProvider.getDexKey();
    }

    /**
     * Once dexVerified is true, this returns without touching the file.
     */
    public synchronized boolean isDexReady() {
        return dexVerified || isDexUpToDate();
    }

    /**
     * The whole write runs under lock, and any existing file at extractedFile is overwritten.
     */
    void writeDecryptedDex(EncryptionData encryptionData) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        BufferedInputStream decryptedInputStream = null;
        BufferedOutputStream writer = null;
        synchronized (lock) {
            try {
                // Open the encrypted data file and create the decrypted stream.
                decryptedInputStream = new BufferedInputStream(createDecryptingStream(
                        context.getAssets().open("data.dex"),
                        encryptionData));

                // Create or overwrite the decrypted dex file.
                writer = new BufferedOutputStream(new FileOutputStream(extractedFile));

                // Read and write the decrypted data
                e_2.a(decryptedInputStream, writer);
            } finally {
                // Close
                e_2.l(writer);
                // The writer is closed before the input stream.
                e_2.j(decryptedInputStream);
            }
        }
    }

    /**
     * Creates a decrypting CipherInputStream wrapper around another inputStream.
     * The method takes the key and the initial vector as Hex encoded strings,
     * so they need to be converted into byte arrays.
     */
    private InputStream createDecryptingStream(final InputStream inputStream, final EncryptionData encryptionData) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {

        byte[] keyBytes = hexToBytes(encryptionData.getKey());
        byte[] ivBytes = hexToBytes(encryptionData.getIv());

        // Create a cipher an initialize with the key and the iv
        final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // If the key is invalid an exception is thrown
        final SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
        // The IV length is fixed to the block size, which is 16 bytes for AES. A shorter ivBytes
        // makes IvParameterSpec throw. A key that is not 16, 24 or 32 bytes makes init throw
        // InvalidKeyException.
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(ivBytes, 0, cipher.getBlockSize()));

        // Wrap the inputstream in a CipherInputStream and return it
        return new CipherInputStream(inputStream, cipher);
    }

    /**
     * Output length follows the numeric value, not the string. "ff" gives [0x00, 0xFF] from
     * BigInteger, which is trimmed to [0xFF]. "00ff" also gives one byte. A non-hex or empty
     * string throws NumberFormatException.
     */
    private byte[] hexToBytes(String hexString) {
        // Convert the hex string to bytes.
        // A leading zero sign byte added by BigInteger is trimmed.

        byte[] bytes = new BigInteger(hexString, 16).toByteArray();

        if (bytes[0] == 0) {
            byte[] tmp = new byte[bytes.length - 1];
            System.arraycopy(bytes, 1, tmp, 0, tmp.length);
            bytes = tmp;
        }
        return bytes;
    }

    /**
     * Hex SHA-256 that the extracted data.dex must match. If the asset changes and this does not,
     * every check fails and the dex is re-extracted on each call.
     */
    String getExpectedHash() {
        return "1498177259fba8a5bd8b4a3c928b9a06304b9ee7691d965e7757132a4b651ece";
    }

}

/*
 * Static helpers for streams and files: copying streams, deleting directory trees, reading and
 * writing whole files, and picking a MIME type from a file name's extension. Text files in the
 * app's files directory are named by key plus ".txt", so writeInternalFile and readInternalFile
 * work as a pair on the same key. writeTempFile returns a path that readTempFile reads once and
 * then deletes. Many methods catch failures and report them as null, false or a log line through
 * UrlReputationSdk rather than throwing.
 */
package com.velrino.urlrsdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.velrino.urlrsdk.UrlReputationSdk;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class FileUtils {

    /**
     * Appends "\n" after every line, so line endings come out as "\n" and any non-empty result
     * ends with one: "a\r\nb" gives "a\nb\n". Decodes with the platform default charset and closes
     * the stream itself.
     */
    private static String readText(InputStream stream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null)
            sb.append(line).append("\n");
        reader.close();
        return sb.toString();
    }

    /**
     * Copies in 1024-byte chunks until end of stream, flushing after each chunk, and returns the
     * byte total; neither stream is closed.
     */
    public static int copyStream(InputStream in, OutputStream out) throws IOException {
        final int DEFAULT_BUFFER_SIZE = 1024;
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        int read, count = 0;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            out.flush();
            count += read;
        }
        return count;
    }

    /**
     * Children go first because a directory can only be deleted once it is empty. Each result is
     * ANDed into success, so one failure makes the result false while the rest are still tried.
     * Null counts as success; for a plain file listFiles gives null and only that file is deleted.
     */
    public static boolean deleteFolderRecursively(String tag, File fileOrDirectory) {
        if (null == fileOrDirectory) {
            return true;
        }
        try {
            boolean success = true;
            File[] files = fileOrDirectory.listFiles();
            if (null != files) {
                for (File child : files) {
                    if (child.isDirectory()) {
                        success &= deleteFolderRecursively(tag, child);
                    } else {
                        success &= child.delete();
                    }
                }
            }
            success &= fileOrDirectory.delete();
            return success;
        } catch (Throwable t) {
            UrlReputationSdk.LogE(tag, "deleteFolderRecursively: " + t.toString());
            return false;
        }
    }

    public static void ensureDirectory(File directory) {
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    /**
     * Returns the text after the last dot, lowercased: "photo.Tar.GZ" gives "gz". A name without a
     * dot comes back whole, so "README" gives "readme".
     */
    public static String getFileExtension(String fileName) {
        try {
            int dot = fileName.lastIndexOf('.');
            if (-1 != dot) {
                fileName = fileName.substring(dot + 1);
            }
        } catch (Throwable t) {
            // doubtful if any exception can be thrown from the lines above, but if any - well forget it
        }
        return fileName.toLowerCase(Locale.getDefault());
    }

    /**
     * An unknown extension, an empty lookup result or any exception falls back to
     * application/octet-stream.
     */
    public static String getMimeType(String fileName) {
        try {
            String extension = getFileExtension(fileName);
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (!TextUtils.isEmpty(type)) {
                return type;
            }
        } catch (Throwable ignore) {
        }
        return "application/octet-stream";
    }

    /**
     * Sizes the buffer from file.length(); a missing file or any exception gives null, and
     * closeQuietly closes the stream on every path.
     */
    public static byte[] readFile(String tag, String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        long length = file.length();
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            byte[] buffer = new byte[(int) (length)];
            int total = 0;
            // Each call asks only for the bytes still missing, so once the buffer is full it asks
            // for zero, read returns 0 and the loop ends; an early end of file returns -1.
            for (int read; (read = fileInputStream.read(buffer, total, (int) (length - total))) > 0; ) {
                total += read;
            }
            // A short read is only logged; the buffer is still returned, its unread tail left as
            // zeros.
            if (total < length)
                UrlReputationSdk.LogE(tag, "readFile: length = " + length + ", read = " + total);
            return buffer;
        } catch (Throwable t) {
            UrlReputationSdk.LogE(tag, "readFile: " + t.toString());
        } finally {
            closeQuietly(fileInputStream);
        }
        return null;
    }

    /**
     * Reads the file writeInternalFile made for the same key; a missing file or any read error
     * gives null.
     */
    public static String readInternalFile(Context context, String key) {
        File file = new File(context.getFilesDir(), key + ".txt");
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream stream = new FileInputStream(file);
            String ret = readText(stream);
            stream.close();
            return ret;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Decodes the whole file as UTF-8 and deletes it right after reading, so a temp path is read
     * once.
     */
    public static String readTempFile(String fileName) {
        byte[] buffer = FileUtils.readFile("temp_file", fileName);
        new File(fileName).delete();
        return new String(buffer, StandardCharsets.UTF_8);
    }

    /**
     * Deletes any old file, then writes either the Base64-decoded bytes or the UTF-8 bytes of
     * value. Any failure, including Base64 text that cannot be decoded, gives false.
     */
    public static boolean writeInternalFile(Context context, String key, String value, boolean isBase64) {
        File file = new File(context.getFilesDir(), key + ".txt");
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            if (isBase64) {
                fos.write(Base64.decode(value, Base64.DEFAULT));
            } else {
                fos.write(value.getBytes(StandardCharsets.UTF_8));
            }
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static String writeTempFile(Context context, String fileName, String value, boolean isBase64) throws IOException {
        // createTempFile adds a unique part between the fileName prefix and ".txt", so repeated
        // calls do not overwrite each other; prefixes under three characters are rejected.
        File file = File.createTempFile(fileName, ".txt", context.getFilesDir());
        try (FileOutputStream fos = new FileOutputStream(file)) {
            if (isBase64) {
                fos.write(Base64.decode(value, Base64.DEFAULT));
            } else {
                fos.write(value.getBytes(StandardCharsets.UTF_8));
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * FileOutputStream truncates an existing file; true only when writing and flushing both
     * succeed.
     */
    public static boolean writeToFile(String tag, byte[] data, String fileName) {
        FileOutputStream fos = null;
        try {
            new File(fileName).createNewFile();
            fos = new FileOutputStream(fileName);
            fos.write(data);
            fos.flush();
        } catch (Throwable t) {
            UrlReputationSdk.LogE(tag, "writeToFile: " + t.toString());
            return false;
        } finally {
            closeQuietly(fos);
        }
        return true;
    }

    /**
     * Swallows every error from close, including the NullPointerException from a null stream, so a
     * stream that was never opened can be passed.
     */
    public static void closeQuietly(Closeable stream) {
        try {
            stream.close();
        } catch (Throwable ignore) {
        }
    }
}

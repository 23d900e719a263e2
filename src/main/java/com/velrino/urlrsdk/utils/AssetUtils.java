/*
 * Copies and reads files packaged as Android assets. copyAssetFolder walks an asset directory
 * recursively, recreating each folder under the destination and handing every leaf to
 * copyAssetZip, which gunzips it into a file of the same name. copyAssetPlain copies one asset
 * through FileUtils.copyStream without unpacking, and loadAsset returns an asset's text. Errors
 * are logged under the caller's tag and reported as false or null rather than thrown.
 */
package com.velrino.urlrsdk.utils;

import android.content.res.AssetManager;

import com.velrino.urlrsdk.UrlReputationSdk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

public class AssetUtils {
    public static boolean copyAssetFolder(String tag, AssetManager assetManager, String srcAssetPath, String destPath) {
        boolean res = true;

        try {
            String[] list;

            // AssetManager.list gives a non-empty array only for a folder. A file, or an empty
            // folder, falls through to copyAssetZip, so each leaf asset must hold gzip data; it is
            // written unpacked under the same name.
            if (null != (list = assetManager.list(srcAssetPath)) && 0 != list.length) {
                new File(destPath).mkdirs();

                for (String file : list) {
                    // &= keeps copying siblings after one fails; the result is false if any child
                    // failed.
                    res &= copyAssetFolder(tag, assetManager, srcAssetPath + File.separator + file, destPath + File.separator + file);
                }
            } else {
                res = copyAssetZip(tag, assetManager, srcAssetPath, destPath);
            }
        } catch (Exception e) {
            res = false;

            UrlReputationSdk.LogE(tag, "copyAssetFolder: <" + srcAssetPath + "> " + e.toString());
        }

        return res;
    }

    @SuppressWarnings("unused")
    public static boolean copyAssetPlain(String tag, AssetManager assetManager, String srcAssetPath, String destPath) {
        InputStream in = null;
        OutputStream out = null;
        boolean res = true;

        try {
            // createNewFile does nothing if the file already exists. FileOutputStream then
            // truncates it, so the copy replaces any old content.
            new File(destPath).createNewFile();

            in = assetManager.open(srcAssetPath);
            out = new FileOutputStream(destPath);
            FileUtils.copyStream(in, out);
            out.flush();
        } catch (Throwable t) {
            res = false;

            UrlReputationSdk.LogE(tag, "copyAssetPlain: <" + srcAssetPath + "> " + t.toString());
        } finally {
            FileUtils.closeQuietly(out);
            FileUtils.closeQuietly(in);
        }

        return res;
    }

    private static boolean copyAssetZip(String tag, AssetManager assetManager, String srcAssetPath, String destPath) {
        InputStream fin = null;
        OutputStream out = null;
        InputStream zin = null;
        boolean res = true;

        try {
            new File(destPath).createNewFile();

            fin = assetManager.open(srcAssetPath);
            out = new FileOutputStream(destPath);
            // The GZIPInputStream constructor reads the gzip header at once, so a non-gzip asset
            // fails here and leaves an empty destination file behind.
            zin = new GZIPInputStream(fin, 1024);
            FileUtils.copyStream(zin, out);
            out.flush();
        } catch (Throwable t) {
            res = false;

            UrlReputationSdk.LogE(tag, "copyAssetZip: <" + srcAssetPath + "> " + t.toString());
        } finally {
            FileUtils.closeQuietly(out);
            FileUtils.closeQuietly(fin);
            FileUtils.closeQuietly(zin);
        }

        return res;
    }

    public static String loadAsset(String tag, AssetManager assetManager, String assetPath) {
        String res = null;
        InputStream in = null;

        try {
            in = assetManager.open(assetPath);

            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder sb = new StringBuilder();
            String line = reader.readLine();

            while (line != null) {
                // readLine drops line endings, so each line gets '\n' back. CRLF text comes out
                // with LF, a final line without a newline gains one, and an empty asset gives an
                // empty string.
                sb.append(line).append('\n');
                line = reader.readLine();
            }

            res = sb.toString();
        } catch (IOException e) {
            UrlReputationSdk.LogE(tag, "loadAsset: <" + assetPath + "> " + e.toString());
        } finally {
            FileUtils.closeQuietly(in);
        }

        return res;
    }
}

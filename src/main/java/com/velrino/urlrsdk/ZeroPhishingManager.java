/*
 * Installs, configures and runs a native ZeroPhishing component whose files live under the app
 * files directory. prepareZP removes stale subfolders and, like startZP, calls ensureZPResources.
 * On first use that method copies the nodejs-project asset folder into
 * <filesDir>/nodejs-project/<ZPFolder>, then writes the block page from the cached DC string or
 * else a named asset. Start, stop and every block-page write run under the ZeroPhishingManager
 * class lock. The icon and name helpers only build values and take no lock.
 */
package com.velrino.urlrsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Keep;

import com.velrino.urlrsdk.utils.AssetUtils;
import com.velrino.urlrsdk.utils.ContextHolder;
import com.velrino.urlrsdk.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.xmlpull.v1.XmlPullParser;

@Keep
public class ZeroPhishingManager {

    /**
     * Name of the only subfolder prepareZP keeps under the root data dir; the native start also
     * receives this folder.
     */
    private static final String ZPFolder = "4.12.28.0-SNAPSHOT";
    private static final String AssetsFolder = "nodejs-project";
    private static final String BlockHTML = "block_page_zp.html";
    private static final String TAG = "ZeroPhishingManager";

    /**
     * Last block page HTML set by updateBlockPageFromDC or saveBlockPageFromDC; when non-empty,
     * ensureZPResources writes it instead of the default asset.
     */
    private static String blockPageFromDC;

    private static native void start(String dataPath);

    private static native void stop();

    public static native void setAntiBullying(boolean enabled, String words);

    public static native void setProductCustomization(String productName, String url);

    public static native void setZPServiceKeys(String appID, String appKEY, String secretKEY);

    public static native void setZPMaxRisk(int maxRisk);

    private static native boolean isRunning();

    /**
     * Decodes the drawable, center-crops and scales it to 50x50, encodes it as PNG and returns a
     * CSS url('data:...') value. If decoding yields null or any step throws, the preset data URI
     * is wrapped instead, so a value is returned either way.
     */
    public static String ZPIconFromResource(Context context, int resId) {
        String iconBase64 = "data:image/png;base64,iVBORw0KGgo=";
        try {
            Bitmap image = BitmapFactory.decodeResource(context.getResources(), resId);
            image = fitBitmapToSize(image, 50, 50);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] imageBytes = baos.toByteArray();

            iconBase64 = "data:image/png;base64," + Base64.encodeToString(imageBytes, Base64.NO_WRAP);
        } catch (Throwable ignored) {}

        return "url('" + iconBase64 + "')";
    }

    /**
     * Callers hold the class lock; updateBlockPage and saveBlockPageFromDC take the same lock
     * again, which Java monitors allow because they are reentrant.
     */
    private static boolean ensureZPResources(Context context, String defBlockPage) {
        // The asset copy runs only when the data dir is missing, and an existing dir is not
        // checked or copied again. A failed copy deletes the partial dir, so the next call
        // retries.
        File actualDir = new File(getDataDir(context));
        if (!actualDir.exists()) {
            actualDir.mkdirs();

            //Install ZeroPhishing into data directory
            boolean result = AssetUtils.copyAssetFolder(TAG, context.getAssets(), AssetsFolder, getDataDir(context));
            if (!result) {
                UrlReputationSdk.LogE(TAG, "EnsureZPResources: FAIL");
                FileUtils.deleteFolderRecursively(TAG, actualDir);
                return false;
            }
        }

        // A DC block page wins over the default asset; with neither set, the existing block page
        // file is left as it is.
        if (!TextUtils.isEmpty(blockPageFromDC)) {
            saveBlockPageFromDC(context, blockPageFromDC);
        }
        else if (!TextUtils.isEmpty(defBlockPage)) {
            updateBlockPage(context, defBlockPage);
        }

        return true;
    }

    /**
     * Scales by the larger of the two ratios so the image covers the target, then crops the
     * overflowing axis around the center. For a 100x200 source and a 50x50 target, scaleWidth is
     * 0.5, scaleHeight 0.25 and the factor 0.5. Width stays 100, height becomes ceil(50/0.5)=100,
     * x=0 and y=50, so rows 50-149 are cut and scaled to 50x50.
     */
    private static Bitmap fitBitmapToSize(Bitmap src, int desiredWidth, int desiredHeight) {
        if (src == null)
            return null;

        int originalWidth = src.getWidth();
        int originalHeight = src.getHeight();

        float scaleWidth = ((float) desiredWidth) / originalWidth;
        float scaleHeight = ((float) desiredHeight) / originalHeight;
        float scaleFactor = Math.max(scaleWidth, scaleHeight);

        Matrix matrix = new Matrix();
        matrix.postScale(scaleFactor, scaleFactor);

        //centered crop:
        int croppedWidth = originalWidth;
        // The != comparison is exact here, because scaleFactor is a copy of one of the two values.
        if (scaleWidth != scaleFactor)
            croppedWidth = (int) Math.ceil(desiredWidth / scaleFactor);

        int croppedHeight = originalHeight;
        if (scaleHeight != scaleFactor)
            croppedHeight = (int) Math.ceil(desiredHeight / scaleFactor);

        int x = (originalWidth - croppedWidth) / 2;
        int y = (originalHeight - croppedHeight) / 2;

        return Bitmap.createBitmap(src, x, y, croppedWidth, croppedHeight, matrix, true);
    }

    /**
     * Reads the app's compiled AndroidManifest.xml and uses the roundIcon of the application tag
     * if it is present. Otherwise, or on any parse error, it falls back to ApplicationInfo.icon.
     * It returns an empty string only when getApplicationInfo gives null.
     */
    public static String getApplicationZPIcon(Context context) {
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getAssets().openXmlResourceParser("AndroidManifest.xml");

            // Starting at -1 makes the first pass skip the tag check and just advance the parser.
            int eventType = -1;
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                if(eventType == XmlPullParser.START_TAG)
                {
                    String strNode = parser.getName();
                    if(strNode.equals("application"))
                    {
                        for (int i = 0; i < parser.getAttributeCount(); i++)
                        {
                            String attName = parser.getAttributeName(i);
                            if (attName.equals("roundIcon"))
                            {
                                String value = parser.getAttributeValue(i);
                                // The value is read as one leading character followed by a decimal
                                // resource id; any other form throws, is caught and leads to the
                                // fallback below.
                                int resId = Integer.parseInt(value.substring(1));
                                return ZPIconFromResource(context, resId);
                            }
                        }
                    }
                }
                eventType = parser.next();
            }

        } catch (Throwable ignored) {

        } finally {
            if (parser != null)
                parser.close();
        }

        ApplicationInfo app = context.getApplicationInfo();
        if (app != null)
            return ZPIconFromResource(context, app.icon);

        return "";
    }

    /**
     * Prefers the label resource from the context's ApplicationInfo. The PackageManager lookup
     * runs only when that is null or has no label resource.
     */
    public static String getApplicationZPName(Context context) {
        ApplicationInfo app = context.getApplicationInfo();
        if (app != null && app.labelRes != 0)
            return context.getString(app.labelRes);

        final PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        }
        catch (PackageManager.NameNotFoundException e) {
            ai = null;
        }

        return (String)(ai != null ? pm.getApplicationLabel(ai) : "");
    }

    @Keep
    public static void prepareZP() {
        // The no-argument form takes the context from ContextHolder and the default block asset
        // name from UrlReputationSdk.
        prepareZP(ContextHolder.getContext(), UrlReputationSdk.getZeroPhishingBlockAsset());
    }

    /**
     * Creates the root dir and deletes each subdirectory whose name differs from ZPFolder,
     * ignoring case; plain files stay. It then installs resources and returns false only when the
     * asset copy fails.
     */
    static boolean prepareZP(Context context, String defBlockPage) {
        synchronized (ZeroPhishingManager.class) {
            UrlReputationSdk.LogD(TAG, "prepareZP");

            File zpDataDir = new File(getRootDataDir(context));
            if (!zpDataDir.exists()) {
                zpDataDir.mkdirs();
            }

            //Delete old data
            File[] children = zpDataDir.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory() && !ZPFolder.equalsIgnoreCase(child.getName())) {
                        UrlReputationSdk.LogD(TAG, "Delete old data: " + child.getName());
                        FileUtils.deleteFolderRecursively(TAG, child);
                    }
                }
            }

            return ensureZPResources(context, defBlockPage);
        }
    }

    public static boolean startZP(Context context, String defBlockPage) {
        synchronized (ZeroPhishingManager.class) {
            // If the native side already runs, this returns true without ensuring resources or
            // refreshing the block page.
            if (isRunning()) {
                UrlReputationSdk.LogV(TAG, "startZP: already running");
                return true;
            }

            if (!ensureZPResources(context, defBlockPage)) {
                return false;
            }
            // The native side gets <root>/<ZPFolder>, the folder ensureZPResources has just
            // checked or filled.
            start(getDataDir(context));
            return true;
        }
    }

    public static void stopZP() {
        synchronized (ZeroPhishingManager.class) {
            stop();
        }
    }

    static void updateBlockPage(Context context, String assetsFileName) {
        synchronized (ZeroPhishingManager.class) {
            // An existing block page is deleted before the copy; when it is absent, the data dir
            // is created so the copy has a target folder.
            File actualFile = new File(getDataDir(context), BlockHTML);
            if (!actualFile.exists()) {
                //Make sure the dir exists
                File fileDir = new File(getDataDir(context));
                fileDir.mkdirs();
            } else {
                //Delete actual file
                actualFile.delete();
            }

            UrlReputationSdk.LogD(TAG, "updateBlockPage: " + actualFile.getAbsolutePath());
            AssetUtils.copyAssetPlain(TAG, context.getAssets(), assetsFileName, actualFile.getAbsolutePath());
        }
    }

    public static void updateBlockPageFromDC(Context context, String renamedFilePath) {
        synchronized (ZeroPhishingManager.class) {
            File actualFile = new File(getDataDir(context), BlockHTML);
            if (!actualFile.exists()) {
                //Make sure the dir exists
                File fileDir = new File(getDataDir(context));
                fileDir.mkdirs();
            } else {
                //Delete actual file
                actualFile.delete();
            }

            UrlReputationSdk.LogD(TAG, "updateBlockPageFromDC: " + actualFile.getAbsolutePath());
            try {
                // The source is decoded as UTF-8 and moved onto BlockHTML, and the string is
                // cached only after that, so a read failure leaves blockPageFromDC unchanged.
                byte[] b = FileUtils.readFile(TAG, renamedFilePath);
                String htmlString = new String(b, "UTF-8");
                new File(renamedFilePath).renameTo(actualFile);
                blockPageFromDC = htmlString;
            } catch (Throwable e) {
                UrlReputationSdk.LogE(TAG, "updateBlockPageFromDC: " + e.toString());
            }
        }
    }

    /**
     * ensureZPResources passes the cached string itself, so each ensure pass rewrites the current
     * DC page.
     */
    public static void saveBlockPageFromDC(Context context, String htmlString) {
        synchronized (ZeroPhishingManager.class) {
            File actualFile = new File(getDataDir(context), BlockHTML);
            if (!actualFile.exists()) {
                //Make sure the dir exists
                File fileDir = new File(getDataDir(context));
                fileDir.mkdirs();
            } else {
                //Delete actual file
                actualFile.delete();
            }

            UrlReputationSdk.LogD(TAG, "saveBlockPageFromDC: " + actualFile.getAbsolutePath());
            try {
                // getBytes() uses the platform default charset; the cache is updated only if the
                // write does not throw.
                FileUtils.writeToFile(TAG, htmlString.getBytes(), actualFile.getAbsolutePath());
                blockPageFromDC = htmlString;
            } catch (Throwable e) {
                UrlReputationSdk.LogE(TAG, "saveBlockPageFromDC: " + e.toString());
            }
        }
    }

    private static String getRootDataDir(Context context) {
        // For example <filesDir>/nodejs-project; getDataDir appends ZPFolder to this.
        return context.getFilesDir().getAbsolutePath() + File.separator + AssetsFolder;
    }

    private static String getDataDir(Context context) {
        return getRootDataDir(context) + File.separator + ZPFolder;
    }
}

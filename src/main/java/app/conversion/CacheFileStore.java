/*
 * Stores string content as UTF-8 files in the app cache directory, each named from a cache name
 * and an id. writeFile picks a random UUID id and returns it, and the caller later passes that id
 * to readFile or deleteFile. Each successful read also deletes any entry in the cache directory
 * older than a day.
 */
package app.conversion;

import android.content.Context;

import org.apache.commons.io.FileUtils;
import app.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class CacheFileStore {
    private static final long DAY_MILLIS = TimeUnit.DAYS.toMillis(1);

    private final Context context;

    public CacheFileStore(Context context) {
        this.context = context;
    }


    public void deleteFile(String cacheName, String id) {
        String fileName = buildFileName(cacheName, id);
        File file = new File(context.getCacheDir(), fileName);

        // A failed delete, including one for a file that does not exist, is only logged.
        if(!file.delete()) {
            Logger.info("Failed to delete cache file: " + fileName);
        }
    }

    public String readFile(String cacheName, String id) {
        String fileName = buildFileName(cacheName, id);
        File file = new File(context.getCacheDir(), fileName);

        // Stays null when the read fails, and the stale-file sweep then does not run.
        String content = null;
        try {
            content = FileUtils.readFileToString(file, "UTF-8");

            //Let's delete old files always after reading one file
            deleteStaleFiles();
        } catch (IOException e) {
            Logger.error("Failed to read cache file \""+fileName+"\"", e);
        }

        return content;
    }

    public String writeFile(String cacheName, String content) {
        String id = UUID.randomUUID().toString();
        String fileName = buildFileName(cacheName, id);
        File file = new File(context.getCacheDir(), fileName);
        try {
            // An existing file throws IllegalStateException, which the IOException handler does
            // not catch. An IOException is logged and rethrown as IllegalStateException.
            if(file.createNewFile()) {
                FileUtils.writeStringToFile(file, content, "UTF-8");
            } else {
                throw new IllegalStateException("Cache file creation failed");
            }
        } catch (IOException e) {
            Logger.error("Failed to create cache file \""+fileName+"\"", e);
            throw new IllegalStateException("Cache file creation failed", e);
        }

        return id;
    }

    private void deleteStaleFiles() {
        File[] files = context.getCacheDir().listFiles();
        // listFiles returns null when the directory cannot be listed.
        if(files == null) {
            return;
        }

        long now = System.currentTimeMillis();

        for(File file : files) {
            // Age comes from the last-modified time, and every entry in the cache directory is
            // checked, not only files written by this class.
            long age = now - file.lastModified();
            if(age > DAY_MILLIS && !file.delete()) {
                Logger.info("Failed to delete cache file \""+file.getName()+"\" [age="+ age +" millis]");
            }
        }
    }

    private String buildFileName(String cacheName, String id) {
        // For example cache "report" and id "abc" give "report-abc.cache".
        return cacheName + "-" + id + ".cache";
    }
}

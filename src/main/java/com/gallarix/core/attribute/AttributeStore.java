/*
 * Loads a JSON array of attribute items from the app asset attributes/properties.json with Gson
 * and indexes it in two static hash maps: one keyed by each item's sha, the other by its
 * threatFactor. Lookups go by sha. The constructor stores the AssetManager and loads at once, and
 * getAttribute loads again while the threatFactor map is empty, so callers need no separate setup
 * call. Because the maps are static, every instance fills and reads the same maps. The class also
 * runs getprop in a child process and offers destroyProcess, which DataEncryptedCheck uses for its
 * own process.
 */
package com.gallarix.core.attribute;

import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.model.policy.AttributeItem;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class AttributeStore {

    private static final GsonBuilder gsonBuilder;
    /**
     * Shared by all instances; put replaces an entry whose key already exists, so when two items
     * have the same sha the later one in the file wins.
     */
    private static final HashMap<String, AttributeItem> attributesBySha;
    private static final HashMap<String, AttributeItem> attributesByThreatFactor;

    /**
     * Captures the text in the first bracket pair and the text in the last bracket pair after a
     * colon, e.g. "[ro.x]: [1]" gives groups ro.x and 1.
     */
    private static final Pattern PATTERN = Pattern.compile("\\[(.*?)\\].*:.*\\[(.*?)\\]");

    static {
        gsonBuilder = new GsonBuilder();
        attributesBySha = new HashMap<>();
        attributesByThreatFactor = new HashMap<>();
    }
    private AssetManager assetManager;

    public AttributeStore(AssetManager assetManager) {
        this.assetManager = assetManager;
        // Loading happens during construction, so a missing or bad asset only logs an error and
        // leaves the maps as they were.
        loadAttributes();
    }

    private void loadAttributes() {
        List<AttributeItem> attributes = readAttributes();

        // The maps are filled only when the list is not empty.
        if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(attributes)) {
            // A later instance adds to what earlier instances put in the same static maps rather
            // than replacing them.
            for (AttributeItem attribute : attributes) {
                attributesBySha.put(attribute.sha, attribute);
                attributesByThreatFactor.put(attribute.threatFactor, attribute);
            }
        }
    }

    public AttributeItem getAttribute(String attribute){
        // An empty threatFactor map means nothing has been loaded yet, or the asset gave no items,
        // so each such call reads the asset again before looking the key up in the sha map.
        if (org.apache.commons.collections4.MapUtils.isEmpty(attributesByThreatFactor)) {
            loadAttributes();
        }
        // Returns null when no item has this sha.
        return attributesBySha.get(attribute);
    }

    private List<AttributeItem> readAttributes(){

        // Starts as an empty list, so a failure before Gson assigns a result returns an empty
        // list; loadAttributes checks with CollectionUtils.isNotEmpty, which also treats null as
        // empty.
        List<AttributeItem> attributes = new ArrayList<>();
        String filePath = "attributes/properties.json";

        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        try {
            inputStream = assetManager.open(filePath);
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            Gson gson = gsonBuilder.create();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // AttributeItem objects rather than maps.
            Type type = new TypeToken<List<AttributeItem>>(){}.getType();
            attributes = gson.fromJson(inputStreamReader, type);
        } catch (Exception ex) {
            SdkLogger.errorWithCause("Can't load properties from assets", ex);
        }
        finally {
            // The reader is closed before the stream it wraps; closeQuietly ignores nulls, so
            // nothing breaks when open itself failed.
            org.apache.commons.io.IOUtils.closeQuietly(inputStreamReader);
            org.apache.commons.io.IOUtils.closeQuietly(inputStream);
        }
        return attributes;
    }

    /**
     * Returns the first line of "getprop <propertyName>" output, trimmed. Returns null on any failure,
     * including a process with no output, where readLine() gives null.
     */
    public String getProp(String propertyName) {
        Process process = null;
        BufferedReader bufferedReader = null;

        String command = "getprop " + propertyName;
        SdkLogger.verbose2("getPropSingle:", command);

        try {
            // Runtime.exec splits the command string on whitespace, so propertyName reaches
            // getprop as a single argument only if it has no spaces.
            process = Runtime.getRuntime().exec(command);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return bufferedReader.readLine().trim();
        } catch (Exception ex) {
            SdkLogger.errorWithCause(String.format("%s execution problem", propertyName), ex);
            return null;
        }
        finally {
            org.apache.commons.io.IOUtils.closeQuietly(bufferedReader);
            // The process is destroyed after the reader is closed, whether the read succeeded or
            // not.
            destroyProcess(process);
        }
    }

    /**
     * Accepts null, and any exception from destroy is ignored, so cleanup in finally blocks cannot
     * throw from here.
     */
    public void destroyProcess(Process process) {
        if (process != null) {
            try{
                process.destroy();
            }catch (Exception ignored){
                ;
            }
        }
    }

}

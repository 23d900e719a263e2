package com.gallarix.core.common.utils;

import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.gallarix.core.common.logging.Logger;
import com.gallarix.core.model.policy.AttributeItem;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Looks up predefined attribute items (from assets) by SHA or threat factor, and reads device properties (getprop)
public class PropertiesUtils {

    /**
     * One builder is shared by every instance; a new Gson is created from it on each load.
     */
    private static final GsonBuilder sGsonBuilder = new GsonBuilder();
    AssetManager mAssetManager;

    /*
     * Data loaded from assets file
     */
    private static final HashMap<String, AttributeItem> sShaMap;
    /**
     * Both maps are static, so all instances share them. Each new instance reloads the asset into
     * them and never clears them first.
     */
    private static final HashMap<String, AttributeItem> sThreatFactorMap;

    static {
        sShaMap = new HashMap<>();
        sThreatFactorMap = new HashMap<>();
    }

    public PropertiesUtils(AssetManager assetManager) {
        mAssetManager = assetManager;
        // The asset is read and parsed on the thread that constructs this object.
        populateMap();
    }

    // load the values (identifiers, sha of ids) from assets json file
    private List<AttributeItem> loadProperties() {
        List<AttributeItem> attributeItemList = new ArrayList<>();
        try (InputStream is = mAssetManager.open("attributes/properties.json");
             Reader reader = new InputStreamReader(is, "UTF-8")) {
            Type type = new TypeToken<List<AttributeItem>>() {
            }.getType();
            Gson gson = sGsonBuilder.create();
            // For an empty asset Gson returns null rather than an empty list.
            attributeItemList = gson.fromJson(reader, type);
        } catch (Exception ex) {
            Logger.log("Can't load properties from assets", ex);
        }
        return attributeItemList;
    }

    // populate the sha and threat factor lookup maps
    private void populateMap() {
        List<AttributeItem> attributeItemList = loadProperties();
        if (CollectionUtils.isNotEmpty(attributeItemList)) {
            for (AttributeItem pos : attributeItemList) {
                // Keys are not unique. A later item with the same sha or threatFactor replaces the
                // earlier one in that map.
                sShaMap.put(pos.sha, pos);
                sThreatFactorMap.put(pos.threatFactor, pos);
            }
        }
    }

    // look up param text in the sha map, return the matching AttributeItem or null
    public AttributeItem checkAttributesSha(String text) {
        if (MapUtils.isEmpty(sThreatFactorMap))
            populateMap();
        return sShaMap.get(text);
    }

    // look up param text in the threat factor map, return the matching AttributeItem or null
    public AttributeItem checkAttributesThreatFactor(String text) {
        // Repopulating appends to the static maps. Items already loaded are overwritten, not
        // duplicated.
        if (MapUtils.isEmpty(sThreatFactorMap))
            populateMap();
        return sThreatFactorMap.get(text);
    }

    // collect and dump properties on the device (getprop)
    public String dumpProperties() {
        StringBuilder builder = new StringBuilder();

        try {
            Process process = Runtime.getRuntime().exec("getprop");
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), "UTF-8"));
            String line;

            while ((line = in.readLine()) != null) {
                builder.append(line);
                builder.append("\n");
            }

            // The reader is closed and the process destroyed only when no exception occurs.
            in.close();
            process.destroy();
        } catch (Exception ex) {
            // "Error" is appended after any lines already read, so the result can be partial
            // output followed by "Error".
            builder.append("Error");
            Logger.log("Got exception while extracting device properties", ex);
        }

        return builder.toString();
    }

    // collect and dump a single property on the device (getprop)
    public String getPropSingle(String property) {
        // Runtime.exec(String) splits the command on whitespace, so a property containing spaces
        // becomes several arguments.
        String fullPropCommand = "getprop " + property;
        Logger.log("getPropSingle:", fullPropCommand);
        String propertyValue = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(fullPropCommand);
            // This uses the platform default charset, while dumpProperties decodes as UTF-8.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                // Only the first output line is kept, trimmed. If there is no output, readLine returns
                // null and the resulting exception makes the method return null.
                propertyValue = in.readLine().trim();
            }
        } catch (Exception ex) {
            String errorMsg = String.format("%s execution problem", property);
            Logger.log(errorMsg, ex);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return propertyValue;
    }
}

/*
 * Builds an in-memory table of AppData rules keyed by hash, filled from the DeviceProperty,
 * NetworkThreat and RootIndicator enums plus two fixed entries, and reads Android system
 * properties by running getprop. findRule looks a hash up in that table. getProp starts a process,
 * reads one line of its output, and then closes the reader and destroys the process whatever
 * happened. The table is filled once, in the constructor, and the shown code does not change it
 * afterwards.
 */
package app.detection2;

import com.gallarix.detection.DeviceProperty;
import com.gallarix.detection.NetworkThreat;
import com.gallarix.detection.RootIndicator;
import org.apache.commons.io.IOUtils;
import logging.Logger;
import model.AppData;
import org.apache.commons.lang3.StringUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.regex.Pattern;

public class PropertyChecker {

    /**
     * Maps a hash string to its rule. Puts run in the order DeviceProperty, the two fixed entries,
     * NetworkThreat, then RootIndicator, so a later put with an equal hash replaces an earlier
     * one.
     */
    private final HashMap<String, AppData> propertyRules;
    private final Pattern linePattern;

    private void loadRules() {
        for (DeviceProperty property : DeviceProperty.values()) {
            // Constants whose name is null or empty are left out of the table.
            if (StringUtils.isNotEmpty(property.getName())) {
                AppData appData = new AppData(property.name(), property.getHash(), property.getName());
                propertyRules.put(appData.hash, appData);
            }
        }

        propertyRules.put("fcb89a2cd3c9ece949c13db6af204e849097c168c3373adf6c99cbe96e5278d6",
                new AppData("Settings.System.ADB_ENABLED:",
                "fcb89a2cd3c9ece949c13db6af204e849097c168c3373adf6c99cbe96e5278d6", "ADB_ENABLED"));
        propertyRules.put("39af64febd0c25a8b7a1f7433435f8563a20c370ec0ff28437c1de15ff353d63",
                new AppData("Settings.System.INSTALL_NON_MARKET_APPS:",
                "39af64febd0c25a8b7a1f7433435f8563a20c370ec0ff28437c1de15ff353d63", "UNKNOWN_SOURCES"));

        for (NetworkThreat networkThreat : NetworkThreat.values()) {
            if (StringUtils.isNotEmpty(networkThreat.getName())) {
                AppData appData = new AppData(networkThreat.name(), networkThreat.getHash(), networkThreat.getName());
                propertyRules.put(appData.hash, appData);
            }
        }

        for (RootIndicator indicator : RootIndicator.values()) {
            if (StringUtils.isNotEmpty(indicator.getName())) {
                AppData appData = new AppData(indicator.name(), indicator.getHash(), indicator.getName());
                propertyRules.put(appData.hash, appData);
            }
        }
    }

    public PropertyChecker() {
        propertyRules = new HashMap<>();
        // Captures the text in the first bracket pair and in the last bracket pair after a colon,
        // e.g. "[a.b]: [1]" gives groups "a.b" and "1".
        linePattern = Pattern.compile("\\[(.*?)\\].*:.*\\[(.*?)\\]");
        loadRules();
    }

    public String getProp(String fieldName) {
        BufferedReader bufferedReader = null;
        Process process = null;
        try {
            String command = "getprop " + fieldName;
            // Runtime.exec(String) splits the command on whitespace and starts no shell, so the
            // tokens of fieldName become getprop's arguments.
            process = Runtime.getRuntime().exec(command);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Only the first output line is used. With no output, readLine returns null and the
            // resulting NullPointerException takes the catch path, so null is returned.
            return bufferedReader.readLine().trim();
        } catch (Exception ignored) {
            Logger.trace(String.format("%s execution problem", fieldName), ignored);
            return null;
        } finally {
            IOUtils.closeQuietly(bufferedReader);
            destroyProcess(process);
        }
    }

    /**
     * Returns null when no rule has this hash.
     */
    public AppData findRule(String hash) {
        return propertyRules.get(hash);
    }

    /**
     * Accepts null and swallows any exception from destroy, so it can run unconditionally in a
     * finally block.
     */
    public void destroyProcess(Process process) {
        if (process != null){
            try {
                process.destroy();
            }
            catch (Exception ignored){}
        }
    }
}

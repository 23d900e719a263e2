package app.events;

import android.content.Context;

import config.Detections;

import java.util.Collections;
import java.util.List;

/**
 * The security library's settings on a plain preferences file of their own, without encryption:
 * not the legacy mode, no unofficial ROM lists, root detection on with no detection config.
 */
public class TestConfigStore extends SecurityConfigStore {

    public TestConfigStore(Context context, String name) {
        super(context, context.getSharedPreferences(name, Context.MODE_PRIVATE), null);
    }

    @Override
    public boolean isLegacyMode() {
        return false;
    }

    @Override
    public List<String> getUnofficialRomNames() {
        return Collections.emptyList();
    }

    @Override
    public List<String> getUnofficialRomPackageNames() {
        return Collections.emptyList();
    }

    @Override
    public Detections.DetectionsAndroid.RootDetectionConfig getRootDetectionState() {
        return null;
    }

    @Override
    public boolean isRootDetectionEnabled() {
        return true;
    }
}

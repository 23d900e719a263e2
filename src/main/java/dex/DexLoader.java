package dex;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import dalvik.system.DexClassLoader;
import logging.LogCategory;
import logging.Logger;

/**
 * Holds the detection module the backend delivers as a dex file: once loaded, the checks it
 * implements (the MITM and root checks) are made from it. Until then isLoaded is false and the
 * checks that need it are skipped.
 */
public class DexLoader {
    private final Context context;
    private final Map<Class<?>, Object> instances = new HashMap<>();
    private ClassLoader loader;

    public DexLoader(Context context) {
        this.context = context;
    }

    public synchronized boolean isLoaded() {
        return loader != null;
    }

    /**
     * Loads the module; implementations names, per check interface, the class implementing it in
     * the module. A module that can't be loaded leaves the loader as it was.
     */
    public synchronized void load(File dexFile, Map<Class<?>, String> implementations) {
        try {
            File optimized = context.getDir("dex", Context.MODE_PRIVATE);
            ClassLoader moduleLoader = new DexClassLoader(dexFile.getAbsolutePath(), optimized.getAbsolutePath(), null,
                    getClass().getClassLoader());
            Map<Class<?>, Object> made = new HashMap<>();
            for (Map.Entry<Class<?>, String> implementation : implementations.entrySet()) {
                made.put(implementation.getKey(), moduleLoader.loadClass(implementation.getValue()).getDeclaredConstructor().newInstance());
            }
            instances.clear();
            instances.putAll(made);
            loader = moduleLoader;
            Logger.info(LogCategory.SDK, "Detection module loaded: " + made.keySet());
        } catch (Exception e) {
            Logger.error(LogCategory.SDK, "Cannot load the detection module", e);
        }
    }

    /**
     * The module's implementation of the check, or null when there is none.
     */
    public synchronized <T> T getInstance(Class<T> type) {
        return type.cast(instances.get(type));
    }
}

/*
 * Dagger-style factory whose get and newGson return a new GsonHelper on every call; getInstance
 * returns one shared factory, created lazily by the holder class.
 */
package serialization;

import com.gallarix.core.gson.GsonHelper;
import dagger.internal.Factory;

public final class GsonProvider implements Factory {

    public static GsonHelper newGson() {
        return new GsonHelper();
    }

    public static GsonProvider getInstance() {
        return GsonProviderHolder.INSTANCE;
    }

    @Override
    public GsonHelper get() {
        return newGson();
    }

    private static final class GsonProviderHolder {
        private static final GsonProvider INSTANCE = new GsonProvider();
    }
}

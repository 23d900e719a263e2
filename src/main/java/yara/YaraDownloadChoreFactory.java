/*
 * Static factory that passes its four dependencies unchanged to the package-private
 * YaraDownloadChore constructor and returns a new chore on each call; it holds no state.
 */
package yara;

import app.cache.ThreatFactorCache;
import app.events.SecurityConfigStore;
import com.gallarix.storage.BucketClient;
import device.DeviceInfoProvider;
import javax.inject.Provider;

public final class YaraDownloadChoreFactory {

    public static YaraDownloadChore create(BucketClient bucketClient,
                                           SecurityConfigStore settings,
                                           Provider<ThreatFactorCache> threatFactorCacheProvider,
                                           DeviceInfoProvider reporter) {

        return new YaraDownloadChore(bucketClient, settings, threatFactorCacheProvider, reporter);
    }
}

/*
 * Dagger factory for ArpManager: get() pulls an ArpRecordDao from the provider and builds a new
 * manager on each call, and the static methods build the factory or a manager directly.
 */
package app.conversion;

import dagger.internal.Factory;
import javax.inject.Provider;
import app.storage.ArpRecordDao;

public final class ArpManagerFactory implements Factory<ArpManager> {
    private final Provider<ArpRecordDao> provider;

    public ArpManagerFactory(Provider<ArpRecordDao> provider) {
        this.provider = provider;
    }

    @Override
    public ArpManager get() {
        return newInstance(provider.get());
    }

    public static ArpManager newInstance(ArpRecordDao dao) {
        return new ArpManager(dao);
    }

    public static ArpManagerFactory create(Provider<ArpRecordDao> provider) {
        return new ArpManagerFactory(provider);
    }
}

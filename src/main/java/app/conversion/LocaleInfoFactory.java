/*
 * Dagger factory for LocaleInfo: get() takes the Context from the provider and builds a new
 * LocaleInfo on each call, and the static helpers create the factory or an instance directly.
 */
package app.conversion;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LocaleInfoFactory implements Factory<LocaleInfo> {
    private final Provider<Context> provider;

    public LocaleInfoFactory(Provider<Context> provider) {
        this.provider = provider;
    }

    @Override
    public LocaleInfo get() {
        return newInstance(provider.get());
    }

    public static LocaleInfo newInstance(Context context) {
        return new LocaleInfo(context);
    }

    public static LocaleInfoFactory create(Provider<Context> provider) {
        return new LocaleInfoFactory(provider);
    }
}

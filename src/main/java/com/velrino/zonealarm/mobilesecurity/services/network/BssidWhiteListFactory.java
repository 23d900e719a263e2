/*
 * Builds BssidWhiteList objects for the injection framework. get() calls get() on the three held
 * l.a.a objects for context, backend client and preferences and hands the results to
 * newInstance(), which reaches the package-private constructor from the same package. create() and
 * the public constructor only store the three objects.
 */
package com.velrino.zonealarm.mobilesecurity.services.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.server.BackendClient;
import com.gallarix.dagger.internal.Factory;

public final class BssidWhiteListFactory implements Factory<BssidWhiteList> {
  private final l.a.a<Context> contextProvider;

  public BssidWhiteListFactory(l.a.a<Context> contextProvider, l.a.a<BackendClient> scannerProvider, l.a.a<SharedPreferences> preferencesProvider) {  
    this.contextProvider = contextProvider;
    this.scannerProvider = scannerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public BssidWhiteList get() {  
    // A new BssidWhiteList is built on every call; nothing is cached here.
    return
        newInstance(contextProvider.get(), scannerProvider.get(), preferencesProvider.get());
  }

  public static BssidWhiteListFactory create(l.a.a<Context> contextProvider, l.a.a<BackendClient> scannerProvider, l.a.a<SharedPreferences> preferencesProvider) {  
    return new BssidWhiteListFactory(contextProvider, scannerProvider, preferencesProvider);
  }

  public static BssidWhiteList newInstance(Context context, BackendClient scanner, SharedPreferences preferences) {
    return new BssidWhiteList(context, scanner, preferences);
  }

  private final l.a.a<BackendClient> scannerProvider;

  private final l.a.a<SharedPreferences> preferencesProvider;
}

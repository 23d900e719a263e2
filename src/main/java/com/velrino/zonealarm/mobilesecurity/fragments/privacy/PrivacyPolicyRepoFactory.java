/*
 * Dagger-style factory: get() takes a SharedPreferences from the provider and wraps it in a new
 * PrivacyPolicyRepo, so each call builds a new instance.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.privacy;

import android.content.SharedPreferences;

import com.gallarix.dagger.internal.Factory;

import javax.inject.Provider;

public final class PrivacyPolicyRepoFactory implements Factory<PrivacyPolicyRepo> {
  private final Provider<SharedPreferences> preferencesProvider;

  public PrivacyPolicyRepoFactory(Provider<SharedPreferences> preferencesProvider) { this.preferencesProvider = preferencesProvider; }

  public static PrivacyPolicyRepoFactory create(Provider<SharedPreferences> preferencesProvider) {
    return new PrivacyPolicyRepoFactory(preferencesProvider);
  }

  /**
   * Static path for building the repo when the preferences are already at hand.
   */
  public static PrivacyPolicyRepo provideRepo(SharedPreferences preferences) {
    return new PrivacyPolicyRepo(preferences);
  }

  @Override
  public PrivacyPolicyRepo get() {
    return provideRepo(preferencesProvider.get());
  }
}

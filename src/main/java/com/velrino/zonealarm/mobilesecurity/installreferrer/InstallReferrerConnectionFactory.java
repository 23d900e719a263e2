/*
 * Supplies InstallReferrerConnection objects to the dependency-injection graph. It pulls the
 * client, subscription controller, context and preferences from four providers and passes them to
 * the connection's constructor. get() resolves the providers on each call, while the static create
 * and newInstance let callers build the factory or a connection directly.
 */
package com.velrino.zonealarm.mobilesecurity.installreferrer;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.installreferrer.api.InstallReferrerClient;
import com.velrino.zonealarm.mobilesecurity.callbacks.SubscriptionController;
import com.gallarix.dagger.internal.Factory;

import l.a.Provider;

public final class InstallReferrerConnectionFactory implements Factory<InstallReferrerConnection> {
    private final Provider<InstallReferrerClient> clientProvider;
    private final Provider<SubscriptionController> policyProvider;
    private final Provider<Context> contextProvider;
    private final Provider<SharedPreferences> preferencesProvider;

    public InstallReferrerConnectionFactory(Provider<InstallReferrerClient> clientProvider,
                                            Provider<SubscriptionController> policyProvider, Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider) {
        this.clientProvider = clientProvider;
        this.policyProvider = policyProvider;
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public InstallReferrerConnection get() {
        // Each call asks every provider again and returns a new connection; whether the four
        // arguments are shared objects depends on how the providers are bound.
        return newInstance(clientProvider.get(), policyProvider.get(), contextProvider.get(), preferencesProvider.get());
    }

    public static InstallReferrerConnectionFactory create(Provider<InstallReferrerClient> clientProvider,
                                                          Provider<SubscriptionController> policyProvider, Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider) {
        return new InstallReferrerConnectionFactory(clientProvider, policyProvider, contextProvider, preferencesProvider);
    }

    /**
     * Skips the providers entirely; the caller supplies all four dependencies in constructor
     * order.
     */
    public static InstallReferrerConnection newInstance(InstallReferrerClient client, SubscriptionController registrationPolicy, Context context, SharedPreferences preferences) {
        return new InstallReferrerConnection(client, registrationPolicy, context, preferences);
    }
}

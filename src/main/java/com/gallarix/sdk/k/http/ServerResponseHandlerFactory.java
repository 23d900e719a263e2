/*
 * Dagger factory that builds a ServerResponseHandler from four injected providers. get() pulls a
 * current instance from each provider and constructs a new handler on every call. The static
 * helpers build the factory or the handler directly, without going through get().
 */
package com.gallarix.sdk.k.http;

import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.network.downtime.ServerStatusProvider;
import com.gallarix.core.server.LocalServerService;
import dagger.internal.Factory;
import com.gallarix.sdk.storage.AuthorizationState;

public final class ServerResponseHandlerFactory implements Factory<ServerResponseHandler> {
  private final javax.inject.Provider<ServerStatusProvider> configProvider;

  private final javax.inject.Provider<Utils> utilsProvider;

  private final javax.inject.Provider<AuthorizationState> authProvider;

  private final javax.inject.Provider<LocalServerService> serviceProvider;

  public ServerResponseHandlerFactory(javax.inject.Provider<ServerStatusProvider> configProvider, javax.inject.Provider<Utils> utilsProvider, javax.inject.Provider<AuthorizationState> authProvider, javax.inject.Provider<LocalServerService> serviceProvider) {
    this.configProvider = configProvider;
    this.utilsProvider = utilsProvider;
    this.authProvider = authProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ServerResponseHandler get() {
    // Providers are resolved on each call, in the order the handler constructor takes them, rather
    // than cached when the factory is built.
    return createHandler(configProvider.get(), utilsProvider.get(), authProvider.get(), serviceProvider.get());
  }

  public static ServerResponseHandlerFactory newServerResponseHandlerFactory(javax.inject.Provider<ServerStatusProvider> configProvider, javax.inject.Provider<Utils> utilsProvider, javax.inject.Provider<AuthorizationState> authProvider, javax.inject.Provider<LocalServerService> serviceProvider) {
    return new ServerResponseHandlerFactory(configProvider, utilsProvider, authProvider, serviceProvider);
  }

  /**
   * Skips providers entirely, so callers must pass dependencies that are already resolved.
   */
  public static ServerResponseHandler createHandler(ServerStatusProvider configManager, Utils utils, AuthorizationState authManager, LocalServerService localServer) {
    return new ServerResponseHandler(configManager, utils, authManager, localServer);
  }
}

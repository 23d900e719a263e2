/*
 * Dagger factory for ServerDetectedAttributesJobHandler. get() takes the manager from its provider
 * on each call and builds a new handler through newInstance(), create() wraps a provider in a new
 * factory, and newInstance() lets callers pass a manager they already have.
 */
package com.gallarix.core.d.b.a.serverattributes;

import dagger.internal.Factory;

public final class ServerDetectedAttributesJobHandlerFactory implements Factory<ServerDetectedAttributesJobHandler> {
  private final javax.inject.Provider<ServerDetectedAttributesManager> managerProvider;

  public ServerDetectedAttributesJobHandlerFactory(javax.inject.Provider<ServerDetectedAttributesManager> managerProvider) {  
    this.managerProvider = managerProvider;
  }

  @Override
  public ServerDetectedAttributesJobHandler get() {  
    return newInstance(managerProvider.get());
  }

  public static ServerDetectedAttributesJobHandlerFactory create(javax.inject.Provider<ServerDetectedAttributesManager> managerProvider) {  
    return new ServerDetectedAttributesJobHandlerFactory(managerProvider);
  }
  
  /** Proxies {@link ServerDetectedAttributesJobHandler#ServerDetectedAttributesJobHandler} */
  public static ServerDetectedAttributesJobHandler newInstance(ServerDetectedAttributesManager manager) {  
    return new ServerDetectedAttributesJobHandler(manager);
  }
}

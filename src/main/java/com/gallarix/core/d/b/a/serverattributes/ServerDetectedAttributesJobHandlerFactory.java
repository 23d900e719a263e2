package com.gallarix.core.d.b.a.serverattributes;

import com.gallarix.dagger.internal.Factory;

/**
 * Builds ServerDetectedAttributesJobHandler. Each get() asks the provider for a manager and wraps
 * it in a new handler.
 */
public final class ServerDetectedAttributesJobHandlerFactory implements Factory<ServerDetectedAttributesJobHandler> {
  private final l.a.a<ServerDetectedAttributesManager> managerProvider;

  public ServerDetectedAttributesJobHandlerFactory(l.a.a<ServerDetectedAttributesManager> managerProvider) {  
    this.managerProvider = managerProvider;
  }

  @Override
  public ServerDetectedAttributesJobHandler get() {  
    return newInstance(managerProvider.get());
  }

  public static ServerDetectedAttributesJobHandlerFactory create(l.a.a<ServerDetectedAttributesManager> managerProvider) {  
    return new ServerDetectedAttributesJobHandlerFactory(managerProvider);
  }
  
  /** Proxies {@link ServerDetectedAttributesJobHandler#ServerDetectedAttributesJobHandler} */
  public static ServerDetectedAttributesJobHandler newInstance(ServerDetectedAttributesManager manager) {  
    return new ServerDetectedAttributesJobHandler(manager);
  }
}

package app.navigation2;

import registration.RegistrationHost;

/**
 * Flavor API without flavor-specific behaviour.
 */
public final class EmptyFlavorApi implements RegistrationHost {
}

/*
 * Declares an empty package-private class that implements Bridge.Listener and adds no members of
 * its own.
 */
package app.bridge;

import app.bridge.base.Bridge;

class BridgeListener implements Bridge.Listener {
}

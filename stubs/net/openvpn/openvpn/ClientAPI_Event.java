// Stand-in for net.openvpn.openvpn.ClientAPI_Event of the OpenVPN 3 client API (SWIG/JNI classes
// of a native engine that no registry serves).
// A session event (CONNECTING, CONNECTED, DISCONNECTED ...).
package net.openvpn.openvpn;

public class ClientAPI_Event {

    private final String name;
    private final boolean fatal;

    ClientAPI_Event(String name, boolean fatal) {
        this.name = name;
        this.fatal = fatal;
    }

    public String getName() {
        return name;
    }

    /** Whether the event ends the session. */
    public boolean getFatal() {
        return fatal;
    }
}

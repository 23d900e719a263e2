// Stand-in for net.openvpn.openvpn.ClientAPI_LogInfo of the OpenVPN 3 client API (SWIG/JNI classes
// of a native engine that no registry serves). One log line of the engine.
package net.openvpn.openvpn;

public class ClientAPI_LogInfo {

    private final String text;

    public ClientAPI_LogInfo(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

// Stand-in for net.openvpn.openvpn.ClientAPI_Config of the OpenVPN 3 client API (SWIG/JNI classes
// of a native engine that no registry serves). Holds the profile text handed to eval_config.
package net.openvpn.openvpn;

/** The client configuration: the OpenVPN profile text. */
public class ClientAPI_Config {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

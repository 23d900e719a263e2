// Stand-in for net.openvpn.openvpn.ClientAPI_ExternalPKISignRequest of the OpenVPN 3 client API (SWIG/JNI classes
// of a native engine that no registry serves).
// The engine's request to sign data with the client key, which the app fills in.
package net.openvpn.openvpn;

public class ClientAPI_ExternalPKISignRequest {

    private final String data;
    private String sig;

    ClientAPI_ExternalPKISignRequest(String data) {
        this.data = data;
    }

    /** The data to sign. */
    public String getData() {
        return data;
    }

    /** The signature, which the engine reads back. */
    public void setSig(String sig) {
        this.sig = sig;
    }
}

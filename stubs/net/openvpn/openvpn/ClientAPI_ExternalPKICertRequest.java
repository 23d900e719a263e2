// Stand-in for net.openvpn.openvpn.ClientAPI_ExternalPKICertRequest of the OpenVPN 3 client API (SWIG/JNI classes
// of a native engine that no registry serves).
// The engine's request for the client certificate, which the app fills in.
package net.openvpn.openvpn;

public class ClientAPI_ExternalPKICertRequest {

    private String cert;
    private String supportingChain;

    public void setCert(String cert) {
        this.cert = cert;
    }

    public void setSupportingChain(String supportingChain) {
        this.supportingChain = supportingChain;
    }
}

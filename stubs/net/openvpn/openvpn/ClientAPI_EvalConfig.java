// Stand-in for net.openvpn.openvpn.ClientAPI_EvalConfig of the OpenVPN 3 client API (SWIG/JNI classes
// of a native engine that no registry serves). The result of evaluating a profile.
package net.openvpn.openvpn;

/** Whether a profile is usable, and if not, why. */
public class ClientAPI_EvalConfig {

    private boolean error;
    private String message = "";

    public boolean getError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

// Stand-in for net.openvpn.openvpn.ClientAPI_Status of the OpenVPN 3 client API (SWIG/JNI classes
// of a native engine that no registry serves).
// The outcome of a connect, or an error a client reports.
package net.openvpn.openvpn;

public class ClientAPI_Status {

    private boolean error;
    private String status = "";
    private String message = "";

    public boolean getError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    /** A short code of the outcome. */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

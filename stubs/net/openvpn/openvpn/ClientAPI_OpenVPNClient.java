// Stand-in for net.openvpn.openvpn.ClientAPI_OpenVPNClient of the OpenVPN 3 client API (SWIG/JNI
// classes of a native engine that no registry serves). There is no engine here: eval_config checks
// the profile for what a session needs, and connect reports, through the same log and event
// callbacks the engine makes, that the tunnel can't connect.
package net.openvpn.openvpn;

/**
 * An OpenVPN client. The app subclasses it and overrides the callbacks (log, event, socket_protect,
 * the tun_builder_* calls ...), which the engine makes from the thread that runs connect().
 */
public class ClientAPI_OpenVPNClient {

    static final String NO_ENGINE = "OpenVPN core unavailable: no native engine in this build, the tunnel can't connect";

    public ClientAPI_OpenVPNClient() {
    }

    /** Checks a profile: it must have content, a remote, and each inline block must be closed. */
    public ClientAPI_EvalConfig eval_config(ClientAPI_Config config) {
        ClientAPI_EvalConfig eval = new ClientAPI_EvalConfig();
        String content = config.getContent();
        if (content == null || content.trim().isEmpty()) {
            eval.setError(true);
            eval.setMessage("ERR_PROFILE_OPTION: option_error: profile is empty");
            return eval;
        }
        boolean hasRemote = false;
        String openBlock = null;
        int openLine = 0;
        String[] lines = content.split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (openBlock != null) {
                if (line.equals("</" + openBlock + ">")) {
                    openBlock = null;
                }
            } else if (line.startsWith("<") && line.endsWith(">") && !line.startsWith("</")) {
                openBlock = line.substring(1, line.length() - 1);
                openLine = i + 1;
            } else if (line.equals("remote") || line.startsWith("remote ") || line.startsWith("remote\t")) {
                hasRemote = true;
            }
        }
        if (openBlock != null) {
            eval.setError(true);
            eval.setMessage("ERR_PROFILE_OPTION: option_error: line " + openLine + ": unclosed <" + openBlock + "> block");
        } else if (!hasRemote) {
            eval.setError(true);
            eval.setMessage("ERR_PROFILE_OPTION: option_error: remote option not specified");
        }
        return eval;
    }

    /**
     * Runs a session on the calling thread until it ends. Without an engine the session ends at
     * once: it logs why and sends the DISCONNECTED event, and the status returned is an error.
     */
    public ClientAPI_Status connect() {
        log(new ClientAPI_LogInfo(NO_ENGINE));
        event(new ClientAPI_Event("DISCONNECTED", false));
        ClientAPI_Status status = new ClientAPI_Status();
        status.setError(true);
        status.setStatus("CORE_UNAVAILABLE");
        status.setMessage(NO_ENGINE);
        return status;
    }

    /** Pauses a running session; connect() ends at once here, so there is none to pause. */
    public void pause(String reason) {
        log(new ClientAPI_LogInfo("pause (" + reason + "): no session"));
    }

    /** Resumes a paused session; there is none here. */
    public void resume() {
        log(new ClientAPI_LogInfo("resume: no session"));
    }

    /** Stops a running session; there is none here. */
    public void stop() {
        log(new ClientAPI_LogInfo("stop: no session"));
    }

    // Callbacks of the engine, for the subclass to override.

    public void event(ClientAPI_Event event) {
    }

    public void log(ClientAPI_LogInfo loginfo) {
    }

    public void external_pki_cert_request(ClientAPI_ExternalPKICertRequest certreq) {
    }

    public void external_pki_sign_request(ClientAPI_ExternalPKISignRequest signreq) {
    }

    public boolean pause_on_connection_timeout() {
        return false;
    }

    public boolean socket_protect(int socket, String remote, boolean ipv6) {
        return false;
    }

    public boolean tun_builder_new() {
        return false;
    }

    public boolean tun_builder_set_remote_address(String address, boolean ipv6) {
        return false;
    }

    public boolean tun_builder_add_address(String address, int prefix_length, String gateway, boolean ipv6,
            boolean net30) {
        return false;
    }

    public boolean tun_builder_reroute_gw(boolean ipv4, boolean ipv6, long flags) {
        return false;
    }

    public boolean tun_builder_add_route(String address, int prefix_length, int metric, boolean ipv6) {
        return false;
    }

    public boolean tun_builder_exclude_route(String address, int prefix_length, int metric, boolean ipv6) {
        return false;
    }

    public boolean tun_builder_add_dns_server(String address, boolean ipv6) {
        return false;
    }

    public boolean tun_builder_add_search_domain(String domain) {
        return false;
    }

    public boolean tun_builder_set_mtu(int mtu) {
        return false;
    }

    public boolean tun_builder_set_session_name(String name) {
        return false;
    }

    /** The tun file descriptor, or -1. */
    public int tun_builder_establish() {
        return -1;
    }

    public void tun_builder_teardown(boolean disconnect) {
    }
}

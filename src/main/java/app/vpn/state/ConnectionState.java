/*
 * Lists the connection states and the event or error kinds as constants. Ordinals follow
 * declaration order, so inserting a constant shifts the ordinal of every constant after it.
 */
package app.vpn.state;

/**
 * Describes the current state of the connection.
 */
public enum ConnectionState {
    DISCONNECTED,
    CONNECTED,
    RECONNECTING,
    AUTH_PENDING,
    RESOLVE,
    WAIT,
    WAIT_PROXY,
    CONNECTING,
    GET_CONFIG,
    ASSIGN_IP,
    ADD_ROUTES,
    ECHO_OPT,
    INFO,
    WARN,
    PAUSE,
    RESUME,
    RELAY,
    COMPRESSION_ENABLED,
    UNSUPPORTED_FEATURE,
    TRANSPORT_ERROR,
    TUN_ERROR,
    CLIENT_RESTART,
    AUTH_FAILED,
    CERT_VERIFY_FAIL,
    TLS_VERSION_MIN,
    CLIENT_HALT,
    CLIENT_SETUP,
    TUN_HALT,
    CONNECTION_TIMEOUT,
    INACTIVE_TIMEOUT,
    DYNAMIC_CHALLENGE,
    PROXY_NEED_CREDS,
    PROXY_ERROR,
    TUN_SETUP_FAILED,
    TUN_IFACE_CREATE,
    TUN_IFACE_DISABLED,
    EPKI_ERROR,
    EPKI_INVALID_ALIAS,
    RELAY_ERROR,

    /**
     * Its ordinal is 39, so new constants must go above it to keep it equal to the count.
     */
    N_TYPES // Number of the states above
}

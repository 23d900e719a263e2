/*
 * Immutable analytics record of one connection event: the transport, port, option index, time and
 * host. toJson writes these under short fixed key names.
 */
package com.velrino.vpnsdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class CgcAnalyticsEvent implements AnalyticsEvent {

    /**
     * The JSON key text differs from the field names: transport is written as protocol and index
     * as optionIdx.
     */
    private static final String TRANSPORT = "protocol";
    private static final String PORT = "port";
    private static final String INDEX = "optionIdx";
    private static final String EVENT = "event";
    private static final String TIME = "time";
    private static final String HOST = "host";

    public enum Event {
        Connecting,
        Connected,
        Disconnected,
        Reconnecting,
        FailedAttempt,
        Failed
    }

    public enum Transport {
        TCP,
        UDP,
        Stunnel
    }

    private final Event event;
    private final Transport transport;
    private final int port;
    private final int index;
    private final long time;
    private final String  host;

    public CgcAnalyticsEvent(final Event event, final Transport transport, final int port, final int index, final long time, final String host) {
        this.event = event;
        this.transport = transport;
        this.port = port;
        this.index = index;
        this.time = time;
        this.host = host;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        // Event and transport are put as enum objects, so the serialized JSON text shows their
        // constant names, such as Connected or UDP.
        json.put(EVENT, event);
        json.put(TRANSPORT, transport);
        json.put(PORT, port);
        json.put(INDEX, index);
        json.put(TIME, time);
        json.put(HOST, host);

        return json;
    }
}

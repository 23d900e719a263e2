package model;

/**
 * One stored device property, a row of the device_property table: the property name (column key),
 * the hash of name plus value that finds its detection rule (column threat_id), the value, an extra
 * string, the report state (column last_sig_time) and when it was collected.
 */
public class DeviceProperty {

    public Long id;
    public String hash;
    public String name;
    public String value;
    public String extra;
    public Long state;
    public Long eventTimestamp;

    public DeviceProperty(Long id, String hash, String name, String value, String extra, Long state, Long eventTimestamp) {
        this.id = id;
        this.hash = hash;
        this.name = name;
        this.value = value;
        this.extra = extra;
        this.state = state;
        this.eventTimestamp = eventTimestamp;
    }

    /**
     * A property not stored yet: no id (the table assigns one) and no state.
     */
    public DeviceProperty(String name, String value, String extra, String hash, long eventTimestamp) {
        this(null, hash, name, value, extra, null, eventTimestamp);
    }
}

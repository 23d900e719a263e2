package model;

/**
 * Row of device_property: the last reported value of one device property, keyed by its name.
 * The hash (name plus value) is what the property rules are looked up by; it is kept in the
 * threat_id column, and state in last_sig_time.
 */
public class DeviceProperty {
    public Long id;
    public String hash;
    public String name;
    public String value;
    public String extra;
    public Long state;
    public Long eventTimestamp;

    public DeviceProperty(String name, String value, String extra, String hash, Long eventTimestamp) {
        this(null, hash, name, value, extra, null, eventTimestamp);
    }

    public DeviceProperty(Long id, String hash, String name, String value, String extra, Long state, Long eventTimestamp) {
        this.id = id;
        this.hash = hash;
        this.name = name;
        this.value = value;
        this.extra = extra;
        this.state = state;
        this.eventTimestamp = eventTimestamp;
    }
}

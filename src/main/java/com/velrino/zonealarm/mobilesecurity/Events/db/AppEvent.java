/*
 * Holds one recorded app event: a (hash, path) key plus a name, a numeric type and a millisecond
 * timestamp. EventKey gives that key value equality, so stored rows can be matched, indexed or
 * deleted by key.
 */
package com.velrino.zonealarm.mobilesecurity.Events.db;

import java.util.Objects;

public class AppEvent {
    private long timestamp;
    private int type;
    private EventKey key;
    private String name;

    public AppEvent(EventKey key, String name, int type, long timestamp) {
        // Copies the given key's hash and path into a new EventKey rather than keeping the
        // caller's instance.
        this(key.getHash(), key.getPath(), name, type, timestamp);
    }

    AppEvent(String hash, String path, String name, int type, long timestamp) {
        this.key = new EventKey(hash, path);
        this.name = name;
        this.type = type;
        this.timestamp = timestamp;
    }

    public EventKey getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public static class EventKey {
        private String hash;
        private String path;

        public EventKey(String hash, String path) {
            this.hash = hash;
            this.path = path;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof EventKey)) {
                return false;
            }

            EventKey eventKey = (EventKey) obj;
            // Objects.equals treats two null hashes or two null paths as equal. hashCode uses the
            // same two fields, so equal keys always hash alike: ("a", "/p") equals ("a", "/p").
            return Objects.equals(hash, eventKey.hash) && Objects.equals(path, eventKey.path);
        }

        @Override
        public int hashCode() {
            return Objects.hash(getHash(), getPath());
        }

        public String getHash() {
            return hash;
        }

        public String getPath() {
            return path;
        }
    }
}

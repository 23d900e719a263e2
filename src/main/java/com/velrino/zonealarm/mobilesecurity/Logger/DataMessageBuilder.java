/*
 * Builds a plain-text report block from entries kept in the order they were added, each either a
 * raw dump string or a key/value pair. The heading starts as type.name() and setTitle replaces it.
 * Every adder returns the builder so calls can be chained, and toString renders the heading, one
 * line per item and a closing rule.
 */
package com.velrino.zonealarm.mobilesecurity.Logger;

import java.util.ArrayList;
import java.util.List;

public final class DataMessageBuilder {
    private final LogCategory type;

    private String heading;

    private final List<MessageItem> items = new ArrayList<>();

    public DataMessageBuilder(LogCategory type) {
        this.type = type;
        this.heading = type.name();
    }

    private final DataMessageBuilder addItem(MessageItem item) {
        items.add(item);
        return this;
    }

    public final DataMessageBuilder addDump(String dump) {
        addItem(new DumpItem(dump));
        return this;
    }

    public final DataMessageBuilder addEntry(String key, Object value) {
        addItem(new KeyValueItem(key, value));
        return this;
    }

    /**
     * Returns the backing list itself, so changes made by the caller also change what toString
     * prints.
     */
    public final List<MessageItem> getItems() {
        return items;
    }

    public final DataMessageBuilder setTitle(String title) {
        this.heading = title;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder dataMessage = new StringBuilder();
        // Example: setTitle("Net") then addEntry("port", 80) renders "=== Net ===\nport:
        // 80\n====================\n\n".
        dataMessage.append("=== " + heading + " ===");
        dataMessage.append("\n");
        for (MessageItem messageItem : this.items) {
            dataMessage.append(messageItem);
            dataMessage.append("\n");
        }
        dataMessage.append("====================").append("\n\n");
        return dataMessage.toString();
    }

    public static interface MessageItem
    {
    }

    public static final class DumpItem implements MessageItem {
        private final String dump;

        public DumpItem(String dump) {
            this.dump = dump;
        }

        public String toString() {
            return dump;
        }
    }

    public static final class KeyValueItem
            implements MessageItem {
        private final String value;

        private final String key;

        public KeyValueItem(String key, Object value) {
            this.key = key;
            // The value is turned into text at once, so it must be non-null; later changes to a
            // mutable value do not show up in the output.
            this.value = value.toString();
        }

        @Override
        public String toString() {
            return key + ": " + value;
        }
    }
}

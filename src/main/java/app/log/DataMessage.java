/*
 * Builds a titled text block of report lines. A DataMessage is created for a ReportType, entries
 * are appended through chained calls, and toString renders the header, one line per entry in
 * insertion order, and a closing rule.
 */
package app.log;

import java.util.ArrayList;
import java.util.List;

public final class DataMessage {
    private String title;
    private final List<Entry> entries;
    private final ReportType type;

    public DataMessage(ReportType type) {
        this.type = type;
        // The title defaults to the enum constant's name, so a message made for NETWORK is headed
        // "=== NETWORK ===" unless setTitle replaces it.
        this.title = type.name();
        this.entries = new ArrayList();
    }

    public final DataMessage setTitle(String title) {
        this.title = title;
        return this;
    }

    public final DataMessage addKeyValue(String key, Object value) {
        return append(new KeyValueEntry(key, value));
    }

    public final DataMessage addDump(String dump) {
        return append(new DumpEntry(dump));
    }

    private DataMessage append(Entry entry) {
        this.entries.add(entry);
        return this;
    }

    public static final class KeyValueEntry implements Entry {
        private final String key;
        private final String value;

        /**
         * value must be non-null. Its text is captured here, so later changes to value are not shown.
         */
        public KeyValueEntry(String key, Object value) {
            this.key = key;
            this.value = value.toString();
        }

        @Override
        public String toString() {
            return key + ": " + value;
        }
    }

    public static final class DumpEntry implements Entry {
        private final String text;

        public DumpEntry(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Marker type; rendering relies only on each entry's toString.
     */
    public interface Entry
    {
    }

    @Override
    public String toString() {
        // Example: NETWORK with addKeyValue("count", 3) renders "=== NETWORK ===\ncount:
        // 3\n====================\n\n", which ends with a blank line.
        StringBuilder sb = new StringBuilder();
        sb.append("=== " + title + " ===");
        sb.append("\n");
        for (Entry entry :  entries) {
            sb.append(entry);
            sb.append("\n");
        }
        sb.append("====================").append("\n\n");
        String dataMessage = sb.toString();
        return dataMessage;
    }
}

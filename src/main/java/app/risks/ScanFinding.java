package app.risks;

import java.util.List;

/**
 * One finding of a risk: its code (the mitigation group, such as "MALWARE" or "MITM") with the
 * group's description, and the threat factors behind it.
 */
public final class ScanFinding {
    public final Id id;
    public final List<String> details;

    public ScanFinding(Id id, List<String> details) {
        this.id = id;
        this.details = details;
    }

    @Override
    public String toString() {
        return "ScanFinding(id=" + id + ", details=" + details + ")";
    }

    public static final class Id {
        public final String code;
        public final String description;

        public Id(String code, String description) {
            this.code = code;
            this.description = description;
        }

        @Override
        public String toString() {
            return "Id(code=" + code + ", description=" + description + ")";
        }
    }
}

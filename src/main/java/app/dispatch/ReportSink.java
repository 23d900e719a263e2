package app.dispatch;

import com.gallarix.core.device.properties.model.PropertyRecord;

/**
 * Takes the property records of a scan for storing and turning into threats; the reason names the
 * report.
 */
public interface ReportSink {
    void report(String reason, PropertyRecord... records);
}

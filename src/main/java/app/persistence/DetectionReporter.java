/*
 * Contract for gathering property records, sending them with a reason and clearing what was
 * gathered.
 */
package app.persistence;

import com.gallarix.core.device.properties.model.PropertyRecord;
import java.util.List;

public interface DetectionReporter {
    void clearReports();

    void addProperty(PropertyRecord property);

    void reportProperties(List<PropertyRecord> properties, String reason);
}

package app.detectors;

import com.gallarix.core.device.properties.model.PropertyRecord;

import java.util.Collection;

/**
 * Implementations append results to the caller's collection instead of returning them; getName
 * labels the check.
 */
public interface SecurityCheck {
    /**
     * Name of the check
     *
     * @return the name
     */
    String getName();

    /**
     * Collect security detection properties
     *
     * @param props - collection should be appended with the resolved properties
     */
    void collectProperties(Collection<PropertyRecord> props);
}

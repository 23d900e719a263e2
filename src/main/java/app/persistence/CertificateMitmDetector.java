/*
 * Concrete MitmDetector whose certificate test looks for a true certificate-pinning, SSL-stripping
 * or invalid-certificate flag among property records, while scheduling and reporting come
 * unchanged from the base class.
 */
package app.persistence;

import app.conversion.AppInfo;
import app.dispatch.ReportSink;
import app.env.BaseCaptiveChecker;
import app.events.SecurityConfigStore;
import app.work.WorkScheduler;
import com.gallarix.core.device.properties.model.PropertyRecord;
import com.gallarix.detection.NetworkThreat;
import java.util.List;

public class CertificateMitmDetector extends MitmDetector {
    /**
     * Returns true at the first record whose key names one of the three threats and whose value
     * parses as true. Boolean.parseBoolean counts null and any text other than a case-insensitive
     * "true" as false, and an empty list gives false.
     */
    @Override
    public boolean hasCertificateProblem(List<PropertyRecord> properties) {
        for (PropertyRecord dcsProperty : properties) {
            String key = dcsProperty.getKey();
            if ((NetworkThreat.CertificatePinning.name().equals(key) ||
                    NetworkThreat.SSLStripping.name().equals(key) ||
                    NetworkThreat.InvalidCertificate.name().equals(key)) &&
                    Boolean.parseBoolean(dcsProperty.getValue())) {
                return true;
            }
        }
        return false;
    }

    public CertificateMitmDetector(SecurityConfigStore settings, ReportSink reporter, BaseCaptiveChecker wifiHelper, WorkScheduler workManager, AppInfo networkFeatures) {
        super(settings, reporter, wifiHelper, workManager, networkFeatures);
    }
}

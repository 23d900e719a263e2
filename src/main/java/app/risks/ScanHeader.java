package app.risks;

import com.gallarix.core.model.policy.details.PolicyAppDetailsMetadata;
import com.gallarix.core.model.policy.details.PolicyDetailsMetadata;

/**
 * The category of a risk, and for an app risk the app; appInfo is null for the other categories.
 */
public final class ScanHeader {
    public final ScanCategory category;
    public final ScanApp appInfo;

    public ScanHeader(PolicyDetailsMetadata metadata) {
        this.category = ScanCategory.fromType(metadata.getType());
        if (metadata instanceof PolicyAppDetailsMetadata) {
            PolicyAppDetailsMetadata app = (PolicyAppDetailsMetadata) metadata;
            this.appInfo = new ScanApp(app.appName, app.packageName, app.appId, app.path);
        } else {
            this.appInfo = null;
        }
    }

    @Override
    public String toString() {
        return "ScanHeader(category=" + category + ", appInfo=" + appInfo + ")";
    }
}

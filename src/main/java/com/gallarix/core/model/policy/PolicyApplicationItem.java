package com.gallarix.core.model.policy;

import com.google.gson.annotations.SerializedName;
import com.gallarix.core.policy.enums.PolicyItemType;

import java.util.List;

/**
 * Policy item that matches an app by package name and certificate list. The JSON keys are
 * "package_name" and "certificates".
 */
public class PolicyApplicationItem extends PolicyItem {

    @SuppressWarnings("WeakerAccess")
    @SerializedName("package_name")
    public String packageName;

    @SuppressWarnings("WeakerAccess")
    @SerializedName("certificates")
    public List<String> certificates;

    /**
     * Default public constructor.
     */
    public PolicyApplicationItem() {
        //empty
    }

    /**
     * Public constructor with parameters.
     * @param policy String representing the policy.
     * @param packageName String representing the package name.
     * @param certificates List of Strings representing the certificates.
     */
    public PolicyApplicationItem(String policy, String packageName, List<String> certificates) {
        // The policy string goes through PolicyItem, so it is serialized and printed by the
        // superclass.
        super(policy);
        this.packageName = packageName;
        this.certificates = certificates;
    }

    /**
     * Method for getting the certificates.
     * @return List of Strings representing the certificates.
     */
    public List<String> getCertificates() {
        return certificates;
    }

    /**
     * Method for getting the package name.
     * @return String representing the package name.
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * Method for getting the type of this policy item.
     * @return {@link PolicyItemType#APPLICATION}
     */
    @Override
    public PolicyItemType getType() {
        // The type is fixed by the class rather than stored, so it never needs a JSON field.
        return PolicyItemType.APPLICATION;
    }

    /**
     * Method for setting the certificates.
     * @param certificates List of Strings.
     */
    public void setCertificates(List<String> certificates) {
        this.certificates = certificates;
    }

    /**
     * Method for setting the package name.
     * @param packageName String representing the package name.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Method for getting string representation of this policy item.
     * @return String representing this policy item.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PolicyApplicationItem:\n");
        sb.append(super.toString());
        sb.append("\npackage_name: ").append((packageName == null) ? "null" : packageName);
        sb.append("\ncertificates: ");

        // A null list prints "null", while an empty list prints nothing after the label. Each
        // certificate, including the last, is followed by ", ".
        if (certificates == null) {
            sb.append("null");
        } else {
            for (String certName : certificates) {
                sb.append(certName).append(", ");
            }
        }
        return sb.toString();
    }
}

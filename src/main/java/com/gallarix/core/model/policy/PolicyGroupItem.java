package com.gallarix.core.model.policy;

import com.google.gson.annotations.SerializedName;
import com.gallarix.core.model.PolicyGroupModel;

/**
 * Internal model representation class used as wrapper for {@link PolicyGroupModel}
 */
public class PolicyGroupItem {

    @SuppressWarnings("WeakerAccess")
    public static final String JSON_SUMMARY = "summary";

    /**
     * This field has no SerializedName, so Gson reads and writes it under the key "mName", unlike
     * summary.
     */
    @SuppressWarnings("WeakerAccess")
    public String mName;

    @SerializedName(JSON_SUMMARY)
    public String mSummary;

    /**
     * Default public constructor.
     */
    public PolicyGroupItem() {
        //empty
    }

    /**
     * Public parametrized constructor.
     * @param name String representing the name.
     * @param summary String representing the summary.
     */
    public PolicyGroupItem(String name, String summary) {
        this.mName = name;
        this.mSummary = summary;
    }

    /**
     * Constructor used for creating {@code PolicyGroupItem} from {@link PolicyGroupModel}
     * class.
     * @param pgm Model to copy name and summary from, may be null.
     */
    public PolicyGroupItem(PolicyGroupModel pgm) {
        // A null model leaves both fields null instead of throwing.
        if (pgm != null) {
            this.mName = pgm.name;
            this.mSummary = pgm.summary;
        }
    }

    /**
     * Method for getting the name.
     * @return String representing the name.
     */
    public String getName() {
        return mName;
    }

    /**
     * Method for getting the summary.
     * @return String representing the summary.
     */
    public String getSummary() {
        return mSummary;
    }

    /**
     * Method for setting the name from given param.
     * @param name String representing name.
     */
    public void setName(String name) {
        this.mName = name;
    }

    /**
     * Method for setting the summary.
     * @param summary String representing summary.
     */
    public void setSummary(String summary) {
        this.mSummary = summary;
    }

    /**
     * Indicates whether some other object is "equal to" this one.
     * @param o other instance to test equality.
     * @return boolean equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes means a subclass never equals a PolicyGroupItem. Only name and
        // summary are compared, matching hashCode.
        if (o == null || PolicyGroupItem.class != o.getClass()) return false;

        PolicyGroupItem that = (PolicyGroupItem) o;

        if (!(mName != null ? mName.equals(that.mName) : that.mName == null))
                return false;
        return mSummary != null ? mSummary.equals(that.mSummary) :
                that.mSummary == null;
    }

    /**
     * Overriding the hash code implementation.
     * @return int representing the hash code of the object.
     */
    @Override
    public int hashCode() {
        // Both fields are mutable. Changing one while the item is a map key or set member breaks
        // later lookups.
        int result = (mName != null ? mName.hashCode() : 0);
        result = 31 * result + (mSummary != null ? mSummary.hashCode() : 0);
        return result;
    }

}

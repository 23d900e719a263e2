/*
 * Holds the threat result for one hash. It keeps the raw comma-separated factor text next to that
 * text split into an array, along with a category and a state. The shorter constructors fill the
 * missing text arguments with empty strings and pass on to the four-argument one. equals and
 * hashCode cover all five fields, comparing and hashing the array by its contents.
 */
package com.gallarix.core.shared.model;

import java.io.Serializable;
import java.util.Arrays;

public class AppThreatFactorsDetails implements Serializable {
    private static final long serialVersionUID = 3642814073277112640L;

    private String hash;

    /**
     * Serialized with the other fields, so a deserialized copy keeps the text and compares equal.
     */
    private String threatFactorsText;

    private String category;

    private String state;

    /**
     * Empty by default, and it stays empty when the factor text given to the constructor is empty.
     */
    private String[] threatFactors = new String[0];

    public AppThreatFactorsDetails() {

    }

    /**
     * Passes empty strings for the factors, category and state, so this instance has no factors.
     */
    public AppThreatFactorsDetails(String hash) {
        this(hash, "", "", "");
    }

    public AppThreatFactorsDetails(String hash, String threatFactors) {
        this(hash, threatFactors, "", "");
    }

    public AppThreatFactorsDetails(String hash, String threatFactors, String category) {
        this(hash, threatFactors, category, "");
    }

    /**
     * The threatFactors argument must not be null, because isEmpty is called on it. The status
     * argument is stored in the state field.
     */
    public AppThreatFactorsDetails(String hash, String threatFactors, String category, String status) {
        this.hash = hash;
        this.threatFactorsText = threatFactors;
        this.category = category;

        if (!threatFactors.isEmpty()) {
            // String.split drops trailing empty strings. For example, "a,b," gives ["a","b"],
            // while "a,,b" gives ["a","","b"].
            this.threatFactors = this.threatFactorsText.split(",");
        }
        this.state = status;
    }

    public String getCategory() {
        return category;
    }

    public String getHash() {
        return hash;
    }

    public String getState() { return state; }
    public String[] getThreatFactors() {
        return threatFactors;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    /**
     * Replaces only the array. threatFactorsText keeps its old value, and equals compares the two
     * separately.
     */
    public void setThreatFactors(String[] threatFactors) {
        this.threatFactors = threatFactors;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "AppThreatFactorsDetails{" +
                "hash='" + hash + '\'' +
                ", threatFactorsText='" + threatFactorsText + '\'' +
                ", category='" + category + '\'' +
                ", state='" + state + '\'' +
                ", threatFactors=" + Arrays.toString(threatFactors) +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The check uses the exact class, so a subclass instance is never equal to this one.
        if ((o == null) || (o.getClass() != AppThreatFactorsDetails.class)) {
            return false;
        }

        AppThreatFactorsDetails otherAppThreatFactorsDetails = (AppThreatFactorsDetails)o;

        if ((hash != null) ? !hash.equals(otherAppThreatFactorsDetails.hash)
                : (otherAppThreatFactorsDetails.hash != null)) {
            return false;
        }
        if ((threatFactorsText != null) ? !threatFactorsText.equals(otherAppThreatFactorsDetails.threatFactorsText)
                : (otherAppThreatFactorsDetails.threatFactorsText != null)) {
            return false;
        }
        if ((category != null) ? !category.equals(otherAppThreatFactorsDetails.category)
                : (otherAppThreatFactorsDetails.category != null)) {
            return false;
        }
        if ((state != null) ? !state.equals(otherAppThreatFactorsDetails.state)
                : (otherAppThreatFactorsDetails.state != null)) {
            return false;
        }
        // Compares the two arrays element by element rather than by reference.
        return Arrays.equals(threatFactors, otherAppThreatFactorsDetails.threatFactors);
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, hashing the array by its contents, so equal objects
        // give equal hashes.
        int result = (hash != null) ? hash.hashCode() : 0;
        result = 31*result + ((threatFactorsText != null) ? threatFactorsText.hashCode() : 0);
        result = 31*result + ((category != null) ? category.hashCode() : 0);
        result = 31*result + ((state != null) ? state.hashCode() : 0);
        result = 31*result + Arrays.hashCode(threatFactors);
        return result;
    }
}

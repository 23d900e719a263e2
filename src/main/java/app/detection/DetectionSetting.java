/*
 * Holds one detection entry that Gson fills from the "type" and "enabled" keys. It has value
 * semantics, so two entries with the same type and enabled state compare equal and hash alike.
 */
package app.detection;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Individual detection setting.
 */
public class DetectionSetting implements Serializable {
    // type of detection
    @SerializedName("type")
    private String type;

    // whether the detection is enabled
    @SerializedName("enabled")
    private Boolean enabled;

    /**
     * EqualsBuilder treats two null fields as equal, so entries with both keys null match each
     * other.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DetectionSetting)) return false;

        DetectionSetting other = (DetectionSetting) o;

        EqualsBuilder eb = new EqualsBuilder();
        eb.append(enabled, other.enabled);
        eb.append(type, other.type);

        return eb.isEquals();
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public String getType() {
        return type;
    }

    /**
     * Uses the same two fields as equals, so equal entries always produce the same hash.
     */
    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder();
        builder.append(enabled);
        builder.append(type);

        return builder.toHashCode();
    }
}

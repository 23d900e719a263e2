package com.gallarix.core.indicator.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * An indicator collected on the device.
 */
public final class Indicator {
    /**
     * The serialized names are the wire keys. Renaming a field is safe, but changing these strings
     * changes the output.
     */
    @SerializedName("name")
    private final String name;

    @SerializedName("data")
    private final Map<String, Object> data;

    @SerializedName("sourceVersion")
    private final String sourceVersion;

    /**
     * Class Constructor with all parameters
     * @param name the name of the indicator
     * @param data the indicator data
     * @param sourceVersion the client version that originated the indicator
     */
    public Indicator(final String name, final Map<String, Object> data, final String sourceVersion) {
        this.name = name;
        this.data = data;
        this.sourceVersion = sourceVersion;
    }

    /**
     * Compares all three fields. All three must be non-null, since each one is dereferenced.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || Indicator.class != o.getClass()) return false;

        final Indicator indicator = (Indicator) o;

        if (!name.equals(indicator.name)) return false;
        if (!data.equals(indicator.data)) return false;
        return sourceVersion.equals(indicator.sourceVersion);
    }

    /**
     * Built from the same three fields as equals, so equal indicators hash equally.
     */
    @Override
    public int hashCode() {
        return ((name.hashCode() + 1559801899) * 31 + data.hashCode()) * 31 + sourceVersion.hashCode();
    }

    /**
     * Confidence and source are fixed text, not fields. sourceVersion is printed under the label
     * clientVersion.
     */
    @Override
    public String toString() {
        return "Indicator{" +
                "confidence=1" +
                ", source='device'" +
                ", name='" + name + '\'' +
                ", data=" + data +
                ", clientVersion='" + sourceVersion + '\'' +
                '}';
    }
}

/*
 * Holds a threat record whose type is LOCAL_FILE and adds three string fields (hash, path and
 * extra) to BasicThreatModel. Both constructors fix the threat type to LOCAL_FILE. equals,
 * hashCode and toLogString all build on the base class's version and then add the three fields.
 */
package com.gallarix.core.shared.model;

import com.gallarix.core.policy.enums.ThreatAction;
import com.gallarix.core.policy.enums.ThreatType;

import java.util.List;
import java.util.Objects;

public class LocalFileThreatInfo extends BasicThreatModel {

    private String hash;
    private String path;
    private String extra;

    /**
     * The type is set after super() so that a no-argument instance is always LOCAL_FILE; hash,
     * path and extra start as null.
     */
    public LocalFileThreatInfo() {
        super();
        this.setThreatType(ThreatType.LOCAL_FILE);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass() rather than using instanceof keeps equals symmetric: an instance of
        // a subclass never equals an instance of this class.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        LocalFileThreatInfo that = (LocalFileThreatInfo) o;
        return Objects.equals(hash, that.hash) &&
                Objects.equals(path, that.path) &&
                Objects.equals(extra, that.extra);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, including the base class's hash, so equal
        // objects get equal hash codes.
        return Objects.hash(super.hashCode(), hash, path, extra);
    }

    @Override
    public String toLogString() {
        // Each field is followed by a newline, and the base class's log text comes after the
        // closing bracket.
        return "[hash=" + hash + "\n" +
                ", path='" + path + "\n" +
                ", extra='" + extra + "\n" +
                "]" + super.toLogString();
    }

    /**
     * Passes null for two base-class arguments; hash, path and extra stay null until their setters
     * are called.
     */
    public LocalFileThreatInfo(String threatId, List<ThreatAction> threatOn, List<ThreatAction> threatOff, long threatTime, List<String> threatFactors) {
        super(threatId, ThreatType.LOCAL_FILE, threatOn, threatOff, threatTime, null, null, threatFactors);
    }

    public String getExtra() {
        return extra;
    }

    public String getHash() {
        return hash;
    }

    public String getPath() {
        return path;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "LocalFileThreatInfo{" +
                "hash='" + hash + '\'' +
                ", path='" + path + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }
}

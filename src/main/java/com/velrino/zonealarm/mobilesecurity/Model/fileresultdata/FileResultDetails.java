/*
 * Gson-mapped holder for a findings list, an online flag and FileResultMetadata, read from the
 * JSON keys "findings", "online" and "metadata". FileResultConverter builds it from a JSONObject.
 */
package com.velrino.zonealarm.mobilesecurity.Model.fileresultdata;

import com.velrino.zonealarm.mobilesecurity.Model.threatfactor.ThreatFactorFindings;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FileResultDetails {
    @SerializedName("findings")
    List<ThreatFactorFindings> mFindings;
    /**
     * A missing "online" key leaves this false, Gson's default for a primitive boolean, while a
     * missing list or metadata stays null.
     */
    @SerializedName("online")
    boolean mOnline;
    @SerializedName("metadata")
    FileResultMetadata mMetadata;

    public FileResultDetails(FileResultMetadata metadata, List<ThreatFactorFindings> findings, boolean isOnline) {
        mMetadata = metadata;
        mFindings = findings;
        mOnline = isOnline;

    }

    public List<ThreatFactorFindings> getFindings() {
        return mFindings;
    }

    public FileResultMetadata getMetadata() {
        return mMetadata;
    }

    public boolean isOnline() {
        return mOnline;
    }

    public void setFindings(List<ThreatFactorFindings> mFindings) {
        this.mFindings = mFindings;
    }

    public void setMetadata(FileResultMetadata metadata) {
        mMetadata = metadata;
    }

    public void setOnline(boolean online) {
        mOnline = online;
    }

}

/*
 * Carries four client identification strings and lets them cross process boundaries as a
 * Parcelable. Instances come only from the Builder, which refuses any unset field, or from a
 * Parcel through CREATOR. writeToParcel and the Parcel constructor must keep the same field order,
 * since a Parcel stores values without names.
 */
package com.velrino.vpnsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginLogDetails implements Parcelable {

    public final String client_name;
    public final String client_version;
    public final String client_build;
    public final String device_id;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(client_name);
        dest.writeString(client_version);
        dest.writeString(client_build);
        dest.writeString(device_id);
    }

    /**
     * Declared with the raw Creator type; each call builds one object from the next four strings
     * in the Parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public LoginLogDetails createFromParcel(Parcel in) {
            return new LoginLogDetails(in);
        }

        public LoginLogDetails[] newArray(int size) {
            return new LoginLogDetails[size];
        }
    };

    private LoginLogDetails(String client_name, String client_version, String client_build, String device_id) {
        this.client_name = client_name;
        this.client_version = client_version;
        this.client_build = client_build;
        this.device_id = device_id;
    }

    private LoginLogDetails(Parcel parcel) {
        // Java evaluates arguments left to right, so the four reads fill name, version, build and
        // device id in the order writeToParcel wrote them.
        this(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
    }

    public static class Builder {
        private String client_name;
        private String client_version;
        private String client_build;
        private String device_id;

        public Builder setClientName(String client_name) {
            this.client_name = client_name;
            return this;
        }

        public Builder setClientVersion(String client_version) {
            this.client_version = client_version;
            return this;
        }

        public Builder setClientBuild(String client_build) {
            this.client_build = client_build;
            return this;
        }

        public Builder setDeviceId(String device_id) {
            this.device_id = device_id;
            return this;
        }

        public LoginLogDetails build() {
            // A setter called with null counts as unset, so all four setters need non-null values
            // before build succeeds.
            if (this.client_name == null || this.client_version == null || this.client_build == null || this.device_id == null) {
                throw new IllegalStateException("all parameters must be set");
            }
            return new LoginLogDetails(this.client_name, this.client_version, this.client_build, this.device_id);
        }
    }
}

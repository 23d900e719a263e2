/*
 * Holds the client and device identifiers sent at login and carries them through a Parcel as six
 * strings in constructor order. The device, OS name and OS version getters store nothing; they
 * read android.os.Build on each call, so they describe the device running the code, not the one
 * that created the object.
 */
package com.velrino.vpnsdk.model;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

public class LoginParameters implements Parcelable {
    private final String client_name;
    private final String client_version;
    private final String client_build;
    private final String device_id;
    private final String mac_addr;
    private final String wifi_addr;

    public LoginParameters(String clientName, String clientVersion, String clientBuild, String deviceId,String macAddr, String wifiAddr) {
        client_name = clientName;
        client_version = clientVersion;
        client_build = clientBuild;
        device_id = deviceId;
        mac_addr =macAddr;
        wifi_addr = wifiAddr;
    }
    public static final Creator<LoginParameters> CREATOR = new Creator<LoginParameters>() {
        @Override
        public LoginParameters createFromParcel(Parcel in) {
            // Arguments evaluate left to right, so the six reads line up with the constructor
            // parameters in the order writeToParcel wrote them; null strings come back as null.
            return new LoginParameters(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public LoginParameters[] newArray(int size) {
            return new LoginParameters[size];
        }
    };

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
        dest.writeString(mac_addr);
        dest.writeString(wifi_addr);
    }

    public String getClientBuild() {
        return client_build;
    }

    public String getClientName() {
        return client_name;
    }

    public String getClientVersion() {
        return client_version;
    }

    public String getDeviceId() {
        return device_id;
    }
    public String getMacAddr() {
       return mac_addr;
    }
    public String getWifiAddr() {
        return wifi_addr;
    }
    /**
     * Returns the same model string as getDeviceName.
     */
    public String getDeviceTypeExtended() {
        return Build.MODEL;
    }
    public String getDeviceName() {
        return Build.MODEL;
    }

    public String getDeviceType() {
        // Uses Build.DEVICE rather than the model string used by the two getters above.
        return Build.DEVICE;
    }

    public String getOsName(){
        return "Android";
    }
    public String getOsVersion(){
        // API level as decimal text, for example level 33 gives "33".
        return Integer.toString(Build.VERSION.SDK_INT);
    }
}

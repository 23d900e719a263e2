/*
 * Holds the name of a PKCS#12 file together with its password as characters, and can be passed
 * through a Parcel or turned into bytes as Credentials.
 */
package com.velrino.vpnsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrino.vpnsdk.utils.Utils;

public class PKCS12FileCredentials implements Parcelable, Credentials {
    public static final Parcelable.Creator<PKCS12FileCredentials> CREATOR = new Parcelable.Creator<PKCS12FileCredentials>() {
        public PKCS12FileCredentials createFromParcel(Parcel p) {
            // Reads in the same order that writeToParcel writes: the file name first, then the
            // password array.
            return new PKCS12FileCredentials(p.readString(), p.createCharArray());
        }

        public PKCS12FileCredentials[] newArray(int size) {
            return new PKCS12FileCredentials[size];
        }
    };

    public final String p12filename;
    public final char[] password;

    public PKCS12FileCredentials(String s, char[] password) {
        p12filename = s;
        this.password = password;
    }

    public void writeToParcel(Parcel p, int flags) {
        p.writeString(p12filename);
        p.writeCharArray(password);
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public Type getType() {
        return Type.PKC12File;
    }

    @Override
    public byte[] toBytes() {
        // Converts the password characters to bytes through Utils.c2b; the file name is not part
        // of the result.
        return Utils.c2b(password);
    }
}

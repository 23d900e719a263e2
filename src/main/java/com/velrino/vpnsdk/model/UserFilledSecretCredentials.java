/*
 * Credentials made of a secret char array and an optional username, which can be passed through a
 * Parcel. writeToParcel writes the secret, then a flag byte, 1 or 0, telling whether a username
 * string follows. The Parcel constructor reads in exactly that order, so the two must change
 * together.
 */
package com.velrino.vpnsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrino.vpnsdk.utils.Utils;

public class UserFilledSecretCredentials implements Parcelable, Credentials {
	
	/**
	 * Stored by reference as passed in, not copied.
	 */
	public final char[] secret;
	public final String username;
	
	/**
	 * Leaves username null, so writeToParcel writes flag 0 and no string.
	 */
	public UserFilledSecretCredentials(char[] secret) {
		this.secret = secret;
		this.username = null;
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeCharArray(secret);
		if (username != null) {
			parcel.writeByte((byte) 1);
			parcel.writeString(username);
		} else {
			parcel.writeByte((byte) 0);
		}
	}
	
	public UserFilledSecretCredentials(String username, char[] secret) {
		this.username = username;
		this.secret = secret;
	}
	
	protected UserFilledSecretCredentials(Parcel in) {
		this.secret = in.createCharArray();
		if (in.readByte() == 1) {
			this.username = in.readString();
		} else {
			this.username = null;
		}
	}
	
	public static final Parcelable.Creator<UserFilledSecretCredentials> CREATOR =
			new Parcelable.Creator<UserFilledSecretCredentials>() {
				@Override
				public UserFilledSecretCredentials createFromParcel(Parcel in) {
					return new UserFilledSecretCredentials(in);
				}
				
				@Override
				public UserFilledSecretCredentials[] newArray(int size) {
					return new UserFilledSecretCredentials[size];
				}
			};
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public Credentials.Type getType() {
		return Type.UserFilledSecret;
	}
	
	@Override
	public byte[] toBytes() {
		// Only the secret is converted; the username is not part of the bytes.
		return Utils.c2bU(secret);
	}
}

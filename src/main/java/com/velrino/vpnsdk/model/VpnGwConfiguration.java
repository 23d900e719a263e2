package com.velrino.vpnsdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Patterns;

public class VpnGwConfiguration implements Parcelable {

	/**
	 * Fields are read in the same order writeToParcel writes them: GW, port, CN, fingerprint,
	 * user. Changing one order requires changing the other.
	 */
	public static final Parcelable.Creator CREATOR =new Parcelable.Creator(){
		public VpnGwConfiguration createFromParcel(Parcel in) {
			return new VpnGwConfiguration(in.readString(), in.readInt(), in.readString(), in.readString(), in.readString());
		}
		public Object[] newArray(int size){
			return new VpnGwConfiguration[size];
		}
	};

	//parcelable part
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.GW);
		dest.writeInt(this.port);
		dest.writeString(this.CN);
		dest.writeString(this.fingerprint);
		dest.writeString(this.user);
	}
	//end of parcelable part

	public final String GW;
	public final int port;
	public final String CN;
	public final String fingerprint;
	public final String user;

	/**
	 * Instances come only from Builder or CREATOR.
	 */
	private VpnGwConfiguration(String gw, int p, String cn, String fingerprint, String user) {
		GW = gw;
		port = p;
		CN = cn;
		this.fingerprint = fingerprint;
		this.user = user;
	}

	public static class Builder {

		private String GW;
		/**
		 * -1 marks the port as unset, and build() then uses 443.
		 */
		private int port = -1;
		private String CN;
		private String fingerprint;
		private String user;

		public Builder setGW(String s) {
			// 253 characters is the longest text form of a domain name. Longer input is rejected
			// before pattern matching, and a null argument throws.
			if (s.length() > 253) {
				throw new IllegalArgumentException("length must not be greater than 253");
			}
			boolean isIP = Patterns.IP_ADDRESS.matcher(s).matches();
			if (isIP || Patterns.DOMAIN_NAME.matcher(s).matches()) {
				GW = s;
				return this;
			}
			throw new IllegalArgumentException("doesn't match IP or domain name");
		}

		public Builder setPort(int p) {
			if (1 <= p && p <= 65535) {
				port = p;
			} else {
				throw new IllegalArgumentException("port must be between 1 and 65535");
			}
			return this;
		}

		public Builder setCn(String cn) {
			CN = cn;
			return this;
		}

		public Builder setFingerprint(String f) {
			fingerprint = f;
			return this;
		}

		public Builder setUser(String u) {
			user = u;
			return this;
		}

		public VpnGwConfiguration build() {
			// Every string field is required; only the port may be left unset.
			if (GW == null || CN == null || fingerprint == null || user == null) {
				throw new IllegalStateException("must set all parameters");
			}
			return new VpnGwConfiguration(GW, port == -1 ? 443 : port, CN, fingerprint, user);
		}
	}
}

/*
 * Extends the shared app record with a Wi-Fi-only flag; equality and hashing add the flag to the
 * base results, and toBasicInfo rebuilds a plain AppBasicInfo without it.
 */
package com.gallarix.core.app_manager;

import com.gallarix.core.shared.model.AppBasicInfo;
import com.gallarix.core.shared.model.CertDetails;

import java.io.File;
import java.util.List;

public class OnlyWifiAppInfo extends AppBasicInfo {
	private static final long serialVersionUID = 7764736744718872310L;

	private boolean onlyWifi;

	public OnlyWifiAppInfo(String name, String version, String appID, String packageName, File apkLocation, String installer, boolean onlyWifi, long installTime, long size, List<CertDetails> fingerPrints, int uid) {
		// The signature time starts at zero and the split list at null.
		super(name, version, appID, packageName, apkLocation, installer, installTime, size, fingerPrints, /* lastSigTime */ 0L, uid, null);
		this.onlyWifi = onlyWifi;
	}

	public AppBasicInfo toBasicInfo() {
		// The Wi-Fi-only flag is not carried over into the returned object.
		return new AppBasicInfo(getName(), getVersion(), getAppID(), getPackageName(), new File(getApkLocation()), getInstaller(), getInstallTime(), getSize(), getFingerprints(), getLastSigTime(), getUid(), getAppSplitList());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		// Exact class match, not instanceof: a plain AppBasicInfo or a subclass never equals this,
		// even with matching base fields.
		if (OnlyWifiAppInfo.class != obj.getClass())
			return false;
		OnlyWifiAppInfo other = (OnlyWifiAppInfo) obj;
		if (onlyWifi != other.onlyWifi)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// 1231 and 1237 match Boolean.hashCode for true and false, so equal objects also hash
		// alike.
		result = prime * result + (onlyWifi ? 1231 : 1237);
		return result;
	}

	@Override
	public String toString() {
		return "AppBasicInfo [_onlyWifi = " + onlyWifi + ", name=" + getName() + ", version=" + getVersion() + ", appID=" + getAppID() + ", packageName=" + getPackageName() + ", apkLocation=" + getApkLocation() + ", installer=" + getInstaller() + ", installTime=" + getInstallTime() + ", size=" + getSize() + ", lastSigTime=" + getLastSigTime() + ", fingerprints=" + getFingerprints() + ", uid=" + getUid() + "]";
	}
}

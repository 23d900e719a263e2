/*
 * Identifies one tunnel by type, numeric id, string id and priority, and owns a pair of native
 * socket descriptors created at construction.
 */
package com.velrino.vpnsdk.model;

import android.os.ParcelFileDescriptor;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.vpnsdk.utils.NativeUtils;

public class TunnelDetails {
	
	private static final String TAG = "TunnelDetails";
	
	public final TunnelType type;
	public final int id;
	public final int priority;
	public final String strId;
	
	private final int sockets[] = new int[2];
	
	public TunnelDetails(TunnelType type, int id, int priority, String strId) {
		this.type = type;
		this.id = id;
		this.priority = priority;
		this.strId = strId;
		NativeUtils.socketpair(sockets);
	}
	
	/**
	 * Adopting the downstream descriptor hands it to a ParcelFileDescriptor so that close releases
	 * it; any failure is logged, not thrown.
	 */
	public void closeSockets() {
		try {
            ParcelFileDescriptor.adoptFd(sockets[1]).close();
        } catch (Throwable e) {
            UrlReputationSdk.LogE(TAG, "sockets[1].close() " + e.toString());
        }
	}
	
	public int getDownstream() {
		return sockets[1];
	}
	
	public int getUpstream() {
		return sockets[0];
	}

}

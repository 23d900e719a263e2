package com.velrino.vpnsdk.model;

import com.velrino.urlrsdk.model.WorkaroundPolicy;

public class ResponderPolicy {
	private int allowedTtl;
	private int[] blocklist;
	private WorkaroundPolicy workaroundPolicy;

	/**
	 * Guards workaroundPolicy only. The other fields are unsynchronized, and getBlocklist returns
	 * the same array that was passed to setBlocklist.
	 */
	private final Object wpLock = new Object();

	public int getAllowedTtl() {
		return allowedTtl;
	}

	public int[] getBlocklist() {
		return blocklist;
	}

	public WorkaroundPolicy getWorkaroundPolicy() {
		synchronized (wpLock) {
			return workaroundPolicy;
		}
	}

	public void setAllowedTtl(int allowedTtl) {
		this.allowedTtl = allowedTtl;
	}

	public void setBlocklist(int[] blocklist) {
		this.blocklist = blocklist;
	}

	public void setWorkaroundPolicy(WorkaroundPolicy workaroundPolicy) {
		synchronized (wpLock) {
			this.workaroundPolicy = workaroundPolicy;
		}
	}


}

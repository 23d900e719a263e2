package com.velrino.vpnsdk.demuxer;

//this class provides native low level helpers
public class Utils {
	/**
	 * Implemented in native code, so its library must be loaded before the first call.
	 */
	public native boolean socketpair(int[] sockets);

}

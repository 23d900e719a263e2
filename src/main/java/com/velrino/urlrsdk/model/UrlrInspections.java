package com.velrino.urlrsdk.model;

/**
 * Public wrappers pass the handle unchanged to the private native methods.
 */
public class UrlrInspections
{
	private static native void cleanUrlrInspections(long handle);

	private static native long getUrlrInspectionsCount(long handle);

	public static void cleanInspections(long handle)
	{
		cleanUrlrInspections(handle);
	}

	public static long getInspectionsCount(long handle)
	{
		return getUrlrInspectionsCount(handle);
	}
}

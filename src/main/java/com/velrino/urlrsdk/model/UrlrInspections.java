package com.velrino.urlrsdk.model;

/**
 * Public wrappers pass their argument unchanged to the private native methods.
 */
public class UrlrInspections
{
	private static native void cleanUrlrInspections(long epochMilli);

	private static native long getUrlrInspectionsCount(long after);

	public static void cleanInspections(long epochMilli)
	{
		cleanUrlrInspections(epochMilli);
	}

	public static long getInspectionsCount(long after)
	{
		return getUrlrInspectionsCount(after);
	}
}

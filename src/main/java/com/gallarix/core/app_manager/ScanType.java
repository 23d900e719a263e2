package com.gallarix.core.app_manager;

import com.gallarix.core.logging.SdkLogger;

public enum ScanType {
	
	PROCESSED, FULL, FAST, POLICY;
	
	/**
	 * Converts a {@link String} to {@link ScanType}.<br>
	 * Accepted types: FULL, FAST <br>
	 * Any other type will set the scan to {@link ScanType#FAST}.
	 * 
	 * @param type
	 *            String type that needs to be converted.
	 * @return the converted scan type
	 */
	public static ScanType convertToType(String type) {
		// Null or any string other than "FULL" or "FAST" yields FAST, including "PROCESSED" and
		// "POLICY". The match is case-sensitive.
		ScanType scanType = FAST;
		if (type != null) {
			switch (type) {
				case "FULL":
					scanType = FULL;
					break;
				case "FAST":
					scanType = FAST;
					break;
				default:
					SdkLogger.verbose2("state is", type);
					break;
			}
		} else {
			SdkLogger.verbose2("state is null");
		}

		return scanType;
	}

}

/*
 * Assigns the given MitmDetector to the receiver's public mitmDetector field.
 */
package app.mitm;

import com.velrino.za.network.scan.NetworkScanReceiver;

public final class ScanReceiverBinder {
	
	public static void bind(NetworkScanReceiver receiver, app.mitm.MitmDetector zaMitmDetector) {
		receiver.mitmDetector = zaMitmDetector;
	}
}

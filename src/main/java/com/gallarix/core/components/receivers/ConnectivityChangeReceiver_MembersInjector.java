/*
 * Dagger members injector for ConnectivityChangeReceiver. Its injectMembers sets nothing itself,
 * and its one static method assigns the NetworkChangeBulkDetector field directly.
 */
package com.gallarix.core.components.receivers;

import com.gallarix.core.common.utils.NetworkChangeBulkDetector;
import dagger.MembersInjector;

public final class ConnectivityChangeReceiver_MembersInjector implements MembersInjector<ConnectivityChangeReceiver> {
  @Override
  public void injectMembers(ConnectivityChangeReceiver instance) {
  }

  public static void injectNetworkChangeBulkDetector(ConnectivityChangeReceiver instance, NetworkChangeBulkDetector networkChangeBulkDetector) {
    instance.networkChangeBulkDetector = networkChangeBulkDetector;
  }
}

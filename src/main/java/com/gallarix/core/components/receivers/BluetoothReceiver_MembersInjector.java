/*
 * Dagger members injector for BluetoothReceiver. Its injectMembers sets nothing itself. Each
 * static method assigns one dependency straight into the receiver's package-private field: the
 * PersistenceManager, the DevicePropertiesReporter, or the BluetoothController.
 */
package com.gallarix.core.components.receivers;

import com.gallarix.core.bluetooth.BluetoothController;
import com.gallarix.core.devicereporting.DevicePropertiesReporter;
import com.gallarix.core.prefs.PersistenceManager;
import dagger.MembersInjector;

public final class BluetoothReceiver_MembersInjector implements MembersInjector<BluetoothReceiver> {
  @Override
  public void injectMembers(BluetoothReceiver instance) {
  }

  public static void injectSettingsStore(BluetoothReceiver instance, PersistenceManager settingsStore) {
    instance.settingsStore = settingsStore;
  }

  public static void injectDeviceReporter(BluetoothReceiver instance, DevicePropertiesReporter deviceReporter) {
    instance.deviceReporter = deviceReporter;
  }

  public static void injectBluetoothFeature(BluetoothReceiver instance, BluetoothController bluetoothFeature) {
    instance.bluetoothFeature = bluetoothFeature;
  }
}

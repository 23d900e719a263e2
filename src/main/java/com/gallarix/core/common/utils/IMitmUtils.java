/*
 * Contract for three checks over a list of device properties, each returning a MitmAttackType
 * paired with a string.
 */
package com.gallarix.core.common.utils;

import android.util.Pair;

import com.gallarix.core.enums.MitmAttackType;
import com.gallarix.core.shared.model.DeviceProperty;

import java.util.List;

public interface IMitmUtils {
    Pair<MitmAttackType, String> isToniStark(List<DeviceProperty> propertiesList);

    Pair<MitmAttackType, String> isMatthewRosenfeld(List<DeviceProperty> propertiesList);

    Pair<MitmAttackType, String> isTeudaStubing(List<DeviceProperty> propertiesList);
}

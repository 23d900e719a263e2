package com.gallarix.core.config;

import android.util.Pair;

import com.gallarix.core.common.utils.IMitmUtils;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.enums.MitmAttackType;
import com.gallarix.core.shared.model.DeviceProperty;

import java.util.List;

/**
 * Stub whose checks all report MitmAttackType.NONE with a null detail, whatever properties are
 * passed.
 */
public class MitmUtilsMock implements IMitmUtils {

    private static IMitmUtils instance = new MitmUtilsMock();

    private MitmUtilsMock() {
    }

    /**
     * The instance is created at class load and shared. The warning is logged on every call.
     */
    public static synchronized IMitmUtils getInstance() {
        SdkLogger.warning2("Using Mitm mock!");
        if (instance == null) {
            return new MitmUtilsMock();
        }
        return instance;
    }

    @Override
    public Pair<MitmAttackType, String> isMatthewRosenfeld(List<DeviceProperty> deviceProperties) {
        return Pair.create(MitmAttackType.NONE, null);
    }

    @Override
    public Pair<MitmAttackType, String> isTeudaStubing(List<DeviceProperty> deviceProperties) {
        return Pair.create(MitmAttackType.NONE, null);
    }

    @Override
    public Pair<MitmAttackType, String> isToniStark(List<DeviceProperty> deviceProperties) {
        return Pair.create(MitmAttackType.NONE, null);
    }
}

package com.velrino.vpnsdk.utils;

import android.content.Context;

import com.velrino.vpnsdk.model.LoginParameters;

public class LoginParametersFactory {
    /**
     * Login parameters from the client's own identity only: no MAC or Wi-Fi address is added
     * (Android hides both from apps), so those two stay empty.
     */
    public static LoginParameters createLoginParametersWithoutExtender(Context context, String clientName,
                                                                       String clientVersion, String clientBuild,
                                                                       String deviceId) {
        return new LoginParameters(clientName, clientVersion, clientBuild, deviceId, "", "");
    }
}

/*
 * Produces the DEVICE_LOCALE indicator, holding the device's language and country as read from
 * LocalizationUtils under the language and country keys. The app passed in is not used, so every
 * app gets the same values at a given moment.
 */
package com.gallarix.core.indicators.generator;

import com.gallarix.core.common.utils.LocalizationUtils;
import com.gallarix.core.shared.model.AppBasicInfo;

import java.util.HashMap;
import java.util.Map;

public final class DeviceLocaleIndicatorGenerator extends BasicIndicatorGenerator {

    public static final String NAME = "DEVICE_LOCALE";

    static final String PARAM_LANGUAGE = "language";
    static final String PARAM_COUNTRY = "country";

    private final LocalizationUtils localizationUtils;

    public DeviceLocaleIndicatorGenerator(LocalizationUtils localizationUtils) {
        this.localizationUtils = localizationUtils;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, Object> getData(AppBasicInfo appInfo) {

        // Both values are read fresh on each call, so a locale change appears in the next
        // indicator built.
        final String deviceLanguage = localizationUtils.getDeviceLanguage();
        final String deviceCountry = localizationUtils.getDeviceCountry();

        final HashMap<String, Object> data = new HashMap<>();

        data.put(PARAM_LANGUAGE, deviceLanguage);
        data.put(PARAM_COUNTRY, deviceCountry);

        return data;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return NAME;
    }
}

/*
 * Reads the device locale through ApiProxy and returns the country, language or full locale as
 * lower-case strings. When the lookup throws, it falls back to US or English values. Old language
 * codes are mapped to their current ones. mContext is set by the Context constructor or by field
 * injection.
 */
package com.gallarix.core.common.utils;

import android.content.Context;

import com.gallarix.core.logging.SdkLogger;

import org.apache.commons.lang3.StringUtils;

import java.util.HashMap;
import java.util.Locale;

public class LocalizationUtils {

    /**
     * Maps legacy ISO 639 language codes to their current ones, such as iw to he, and is filled
     * once in the static block.
     */
    private static final HashMap<String, String> sOldNewLocale =  new HashMap<>();

    static {
        sOldNewLocale.put("iw", "he");
        sOldNewLocale.put("in", "id");
        sOldNewLocale.put("ji", "yi");
    }

    Context mContext;

    public LocalizationUtils() {
    }

    public LocalizationUtils(Context mContext) {
        this.mContext = mContext;
    }

    public String getDeviceCountry() {
        String deviceCountry;
        try {
            Locale loc = ApiProxy.getLocale(mContext);
            deviceCountry = loc.getCountry().toLowerCase();
        } catch (Exception e) {
            deviceCountry = Locale.US.getCountry().toLowerCase();
            SdkLogger.error("Error retrieving country");
        }

        return deviceCountry;
    }

    public String getDeviceLanguage() {
        String language;
        try {
            Locale loc = ApiProxy.getLocale(mContext);
            language = loc.getLanguage().toLowerCase();
            String replacedLanguage = sOldNewLocale.get(language);
            // A code absent from the map gives null, so the language is kept. For example, iw
            // becomes he, while en stays en.
            if (StringUtils.isNotEmpty(replacedLanguage)) {
                SdkLogger.info2(String.format("[%s] is old replacing with: [%s] ", language, replacedLanguage));
                language = replacedLanguage;
            }
        } catch (Exception e) {
            language = Locale.ENGLISH.getLanguage().toLowerCase();
            SdkLogger.error("Error retrieving language");
        }

        return language;
    }

    public String getDeviceLanguageWithCountry() {
        String fullLocale;
        try {
            Locale loc = ApiProxy.getLocale(mContext);
            // Locale.toString joins language and country with an underscore, so en_US becomes
            // en_us, and the fallback gives the same form.
            fullLocale = loc.toString().toLowerCase();
        } catch (Exception e) {
            fullLocale = Locale.US.toString().toLowerCase();
            SdkLogger.error("Error retrieving full language");
        }

    	return fullLocale;
    }
}

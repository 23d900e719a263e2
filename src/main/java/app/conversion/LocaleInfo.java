/*
 * Reports the device locale's country and language code through ApiProxy, falling back to US and
 * English when reading the locale throws.
 */
package app.conversion;

import android.content.Context;

import app.log.Logger;
import com.gallarix.core.common.utils.ApiProxy;
import org.apache.commons.lang3.StringUtils;

import java.util.HashMap;
import java.util.Locale;

public class LocaleInfo {

    private final Context context;
    /**
     * Maps the legacy ISO 639 codes that Java Locale can report to their current forms, for
     * example "iw" to "he".
     */
    private final HashMap<String, String> replacements;

    public LocaleInfo(Context context) {
        this.context = context;
        replacements = new HashMap<>();
        replacements.put("iw", "he"); // Hebrew
        replacements.put("in", "id"); // Indonesian
        replacements.put("ji", "yi"); // Yiddish
    }

    public String getCountry() {
        String country;
        try {
            Locale l = getLocale();
            country = l.getCountry();
        } catch (Exception e) {
            // The fallback is "US"; the country is returned as the locale gives it, not
            // lower-cased.
            country = Locale.US.getCountry();
            Logger.error("Error retrieving country", e);
        }

        return country;
    }

    public String getLanguage() {
        String language;
        try {
            Locale l = getLocale();
            language = l.getLanguage();
            String replacement = replacements.get(language);
            if (StringUtils.isNotEmpty(replacement)) {
                Logger.debug(String.format("[%s] is old replacing with: [%s] ", language, replacement));
                language = replacement;
            }
        } catch (Exception e) {
            // The fallback is "en"; every result, replaced or not, is lower-cased before return.
            language = Locale.ENGLISH.getLanguage();
            Logger.error("Error retrieving language", e);
        }

        return language.toLowerCase();
    }

    private Locale getLocale() {
        return ApiProxy.getLocale(context);
    }

}

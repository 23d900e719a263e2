package settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Builds the intent that opens this app's page in the system settings, where the user can grant
 * a permission that can no longer be requested.
 */
public final class SettingsIntentFactory {

    public static final SettingsIntentFactory INSTANCE = new SettingsIntentFactory();

    private SettingsIntentFactory() {
    }

    public Intent create(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }
}

package sources;

import android.os.Build;

import com.gallarix.common.storage.InfoSource;

/**
 * The device the checks run on: maker, model and Android release.
 */
public class DeviceInfoSource implements InfoSource {
    public final String manufacturer = Build.MANUFACTURER;
    public final String model = Build.MODEL;
    public final String release = Build.VERSION.RELEASE;
    public final int sdkInt = Build.VERSION.SDK_INT;

    @Override
    public String toString() {
        return manufacturer + " " + model + " Android " + release + " (" + sdkInt + ")";
    }
}

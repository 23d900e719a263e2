package overrides;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;

/**
 * A policy placed in the app's files folder (for testing a policy on a device) is used instead of
 * the one the backend sends.
 */
public final class PolicyOverride {

    static final String FILE_NAME = "policy_override.json";

    private PolicyOverride() {
    }

    private static File file(Context context) {
        return new File(context.getFilesDir(), FILE_NAME);
    }

    public static boolean exists(Context context) {
        return file(context).isFile();
    }

    public static String read(Context context) throws IOException {
        return FileUtils.readFileToString(file(context), StandardCharsets.UTF_8);
    }
}

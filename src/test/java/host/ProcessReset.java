package host;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

/**
 * Robolectric builds a new Application for every test but keeps the static fields of the program's
 * classes: each test is a new process for the program, except for those fields. After each test
 * this clears the process-wide holder that ZaApplication fills once per process
 * (app.foreground.SharedComponentHolder, which refuses a second component), the security
 * library's client and WorkManager's instance (both refuse or keep a second start), the view
 * model factory that keeps the first Application, URL filtering's client state (a second init
 * is ignored), the cached network result and the library's package-receiver switch, so the
 * next test's ZaApplication starts the way a fresh process does. Registered in
 * META-INF/services/org.robolectric.internal.ShadowProvider; it provides no shadows.
 */
public final class ProcessReset implements ShadowProvider {

    private static final String[][] PROCESS_FIELDS = {
            {"app.foreground.SharedComponentHolder", "sharedComponent"},
            {"app.protect.AppProtectClient", "instance"},
            {"androidx.work.impl.WorkManagerImpl", "sDefaultInstance"},
            {"androidx.work.impl.WorkManagerImpl", "sDelegatedInstance"},
            {"androidx.lifecycle.ViewModelProvider$AndroidViewModelFactory", "_instance"},
            {"com.velrino.urlrsdk.UrlReputationSdk", "mIRemoteService"},
            {"com.velrino.urlrsdk.UrlReputationSdk", "bindStarted"},
            {"com.velrino.urlrsdk.UrlReputationSdk", "currentStatus"},
            {"com.velrino.zonealarm.mobilesecurity.checkresult.NetworkCheckResult", "instance"},
    };

    @Override
    public void reset(ClassTracker classTracker) {
        for (String[] field : PROCESS_FIELDS) {
            try {
                Field f = Class.forName(field[0], false, (ClassLoader) classTracker).getDeclaredField(field[1]);
                f.setAccessible(true);
                f.set(null, f.getType() == boolean.class ? false : freshValue(f.getType()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot reset " + field[0] + "." + field[1], e);
            }
        }
        try {
            Field disabled = Class.forName("app.conversion.AppMonitor", false, (ClassLoader) classTracker).getDeclaredField("disabled");
            disabled.setAccessible(true);
            disabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot reset app.conversion.AppMonitor.disabled", e);
        }
    }

    /** Null, except URL filtering's status, which a fresh process has as Not_Initialized. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object freshValue(Class<?> type) throws ReflectiveOperationException {
        if (!type.getName().equals("com.velrino.urlrsdk.model.UrlrStatus")) {
            return null;
        }
        Class state = Class.forName(type.getName() + "$VpnState", false, type.getClassLoader());
        return type.getConstructor(state).newInstance(Enum.valueOf(state, "Not_Initialized"));
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}

/*
 * Supplies the system AccessibilityManager through the shared AndroidServices wrapper; each get()
 * asks again, and nothing is cached here.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccessibilityManagerFactory implements Factory<android.view.accessibility.AccessibilityManager> {
    private final app.di.AndroidServices androidServices;

    public AccessibilityManagerFactory(app.di.AndroidServices androidServices) {
        this.androidServices = androidServices;
    }

    @Override
    public android.view.accessibility.AccessibilityManager get() {
        return provideAccessibilityManager(this.androidServices);
    }

    public static android.view.accessibility.AccessibilityManager provideAccessibilityManager(app.di.AndroidServices androidServices) {
        // checkNotNullFromProvides throws a NullPointerException if the service lookup returns
        // null, instead of handing null to callers.
        return Preconditions.checkNotNullFromProvides(androidServices.getAccessibilityManager());
    }
}

/*
 * Lets code outside EmailRegistrationViewModel set that view model's logger field to a given
 * TestLogger.
 */
package app.injection;

import app.navigation.TestLogger;

public final class FieldInjector {
    public static void injectDependency(EmailRegistrationViewModel emailRegistrationViewModel, TestLogger testLogger) {
        emailRegistrationViewModel.logger = testLogger;
    }
}

/*
 * Callback pair for registration success, or failure with a result.
 */
package com.gallarix.core.registration;

@Deprecated
public interface RegistrationListenerInt {

    void onRegistrationSucceed();

    void onRegistrationError(RegistrationResult result);

}

/*
 * Registration phases that a failure result can name as its step.
 */
package com.gallarix.core.registration;

@Deprecated
public enum RegistrationStep {
    ADD_DEVICE,
    REGISTER,
    FINISH,
    MISSING_GD_PARAMS,
}

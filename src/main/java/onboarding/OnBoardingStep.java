/*
 * Lists the three onboarding steps; OnBoardingUiState defaults to PermissionsScreen.
 */
package onboarding;

public enum OnBoardingStep {
    PermissionsScreen,
    InitializingSdk,
    OnBoardingFinished
}

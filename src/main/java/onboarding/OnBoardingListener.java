package onboarding;

public interface OnBoardingListener {
    void onAccept();

    /**
     * Receives the phone number as a plain string. The interface imposes no format.
     */
    void onTip(String phoneNumber);
}

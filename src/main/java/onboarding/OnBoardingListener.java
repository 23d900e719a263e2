package onboarding;

public interface OnBoardingListener {
    void onAccept();

    /**
     * Receives the URL of the tapped consent link as a plain string. The interface imposes no format.
     */
    void onTip(String url);
}

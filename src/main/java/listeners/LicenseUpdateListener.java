package listeners;

/**
 * Outcome of a licence request (token fetch, registration, e-mail sign-up). onError gets the
 * server or client error code.
 */
public interface LicenseUpdateListener {

    void onSuccess();

    void onError(int errorCode);
}

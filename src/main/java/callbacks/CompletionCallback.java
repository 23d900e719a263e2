package callbacks;

/**
 * Told once when a step the caller waits for has finished (RegistrationHost.onCompleted calls it
 * at once unless a flavor waits for its own registration step). Carries no result.
 */
public interface CompletionCallback {

    void onComplete();
}

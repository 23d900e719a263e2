/*
 * Callback with one no-argument method that signals completion.
 */
package registration;

public interface FinishListener {

    void onFinish();
}

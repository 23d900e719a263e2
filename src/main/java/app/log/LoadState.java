/*
 * Three states of a load: in progress, done, or failed.
 */
package app.log;

public enum LoadState {
    LOADING, READY, ERROR,
}

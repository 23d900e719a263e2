package time.clock;

/**
 * The source of the current time, in milliseconds since the epoch.
 */
public interface Clock {

    long now();
}

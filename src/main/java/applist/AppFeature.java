package applist;

/**
 * Whether app detection is on in the current detection settings.
 */
public interface AppFeature {
    boolean isEnabled();
}

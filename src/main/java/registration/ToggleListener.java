package registration;

public interface ToggleListener {

    /**
     * Receives the new enabled state each time it changes.
     */
    void onToggle(boolean enabled);
}

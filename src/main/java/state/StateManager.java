package state;

/**
 * The listener the app is given when nothing needs its events: it keeps every no-op callback of
 * {@link StateListener}.
 */
public class StateManager extends StateListener {
}

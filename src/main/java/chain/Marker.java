package chain;

/**
 * Marks the types of a refinement chain; it has no members.
 */
public interface Marker {
}

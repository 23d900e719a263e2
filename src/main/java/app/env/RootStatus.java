/*
 * Three device states: one normal and two rooted variants.
 */
package app.env;

public enum RootStatus {
    Normal,
    RootedCommunity,
    RootedNonCommunity
}

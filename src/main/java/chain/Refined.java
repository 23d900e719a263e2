/*
 * Declares two interfaces with no members, Refined and its nested Inner, each extending Marker.
 */
package chain;

public interface Refined extends Marker {
  public interface Inner extends Marker {
  }
}

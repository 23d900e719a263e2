/*
 * Holds a loaded value with a hash supplied at construction; checkIntegrity recomputes the value's
 * hashCode, using 0 for null, and throws IllegalStateException when it no longer equals the stored
 * hash, so an in-place change that alters hashCode is caught.
 */
package datastore.core;

final class DataState<T> extends DataStoreState<T> {
   private final T value;
   private final int valueHash;

   public DataState(T value, int valueHash) {
      super(null);
      this.value = value;
      this.valueHash = valueHash;
   }

   public final void checkIntegrity() {
      T current = this.value;
      boolean unchanged;
      if ((current != null ? current.hashCode() : 0) == this.valueHash) {
         unchanged = true;
      } else {
         unchanged = false;
      }

      if (!unchanged) {
         throw new IllegalStateException("Data in DataStore was mutated but DataStore is only compatible with Immutable types.".toString());
      }
   }

   public final T getValue() {
      return this.value;
   }
}

/*
 * Common base for store states; subclasses call the public marker constructor with null.
 */
package datastore.core;

import kotlin.jvm.internal.DefaultConstructorMarker;

abstract class DataStoreState<T> {
   private DataStoreState() {
   }

   public DataStoreState(DefaultConstructorMarker marker) {
      this();
   }
}

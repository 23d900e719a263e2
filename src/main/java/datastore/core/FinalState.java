/*
 * State holding one throwable, rejected when null by the constructor's Kotlin check, so
 * getFinalException never returns null.
 */
package datastore.core;

import kotlin.jvm.internal.Intrinsics;

final class FinalState<T> extends DataStoreState<T> {
   private final Throwable finalException;

   public FinalState(Throwable finalException) {
      super(null);
      Intrinsics.checkNotNullParameter(finalException, "finalException");
      this.finalException = finalException;
   }

   public final Throwable getFinalException() {
      return this.finalException;
   }
}

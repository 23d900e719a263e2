package datastore.core;

import bh.o_2;

final class FinalState<T> extends DataStoreState<T> {
   private final Throwable finalException;

   /**
    * Terminal failure; the throwable must be non-null, checked on construction.
    */
   public FinalState(Throwable finalException) {
      super(null);
      o_2.f(finalException, "finalException");
      this.finalException = finalException;
   }

   public final Throwable getFinalException() {
      return this.finalException;
   }
}

/*
 * State holding one throwable, rejected when null by the constructor's check and returned by
 * getReadException; it differs from FinalState only in type.
 */
package datastore.core;

import kotlin.jvm.internal.Intrinsics;

final class ReadErrorState<T> extends DataStoreState<T> {
   private final Throwable readException;

   public ReadErrorState(Throwable readException) {
      super(null);
      Intrinsics.checkNotNullParameter(readException, "readException");
      this.readException = readException;
   }

   public final Throwable getReadException() {
      return this.readException;
   }
}

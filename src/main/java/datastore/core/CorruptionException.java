package datastore.core;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

/**
 * Signals stored data that cannot be decoded. Being an IOException, it is caught by ordinary I/O
 * error handling too.
 */
public final class CorruptionException extends IOException {
   public CorruptionException(String message, Throwable cause) {
      super(message, cause);
      Intrinsics.checkNotNullParameter(message, "message");
   }

   // Default-argument form: bit 2 of the mask means the cause was left out.
   public CorruptionException(String message, Throwable cause, int mask, DefaultConstructorMarker marker) {
      this(message, (mask & 2) != 0 ? null : cause);
   }
}

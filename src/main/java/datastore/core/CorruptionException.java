package datastore.core;

import bh.g_2;
import bh.o_2;

import java.io.IOException;

/**
 * Signals stored data that cannot be decoded. Being an IOException, it is caught by ordinary I/O
 * error handling too.
 */
public final class CorruptionException extends IOException {
   public CorruptionException(String message, Throwable cause) {
      o_2.f(message, "message");
      super(message, cause);
   }

   // Default-argument form: bit 2 of the mask means the cause was left out.
   public CorruptionException(String message, Throwable cause, int mask, g_2 marker) {
      if ((mask & 2) != 0) {
         cause = null;
      }

      this(message, cause);
   }
}

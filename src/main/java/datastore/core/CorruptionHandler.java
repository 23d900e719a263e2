package datastore.core;

import sg.d_2;

public interface CorruptionHandler<T> {
   /**
    * The declared result is Object; the T produced goes to continuation.
    */
   Object handleCorruption(CorruptionException exception, d_2<? super T> continuation);
}

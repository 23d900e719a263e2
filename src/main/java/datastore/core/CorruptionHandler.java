/*
 * Suspend-style hook turning a CorruptionException into a T through a Continuation.
 */
package datastore.core;

import kotlin.coroutines.Continuation;

public interface CorruptionHandler<T> {
   Object handleCorruption(CorruptionException exception, Continuation<? super T> continuation);
}

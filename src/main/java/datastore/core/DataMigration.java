/*
 * Suspend-style migration contract: shouldMigrate tests data, migrate yields a new T, and cleanUp
 * yields no result.
 */
package datastore.core;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface DataMigration<T> {
   Object cleanUp(Continuation<? super Unit> continuation);

   Object migrate(T data, Continuation<? super T> continuation);

   Object shouldMigrate(T data, Continuation<? super Boolean> continuation);
}

package datastore.core;

import og.z_2;

import sg.d_2;

public interface DataMigration<T> {
   Object cleanUp(d_2<? super z_2> continuation);

   /**
    * Returns Object; the migrated T is delivered through continuation.
    */
   Object migrate(T data, d_2<? super T> continuation);

   Object shouldMigrate(T data, d_2<? super Boolean> continuation);
}

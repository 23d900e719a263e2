package datastore.core;

import java.io.File;
import java.util.List;

import ah.a_2;

import bh.o_2;

import handlers.ErrorHandler;
import handlers.NoOpHandler;

import mh.l0_2;

import pg.q_2;

public final class DataStoreFactory {
   public static final DataStoreFactory instance = new DataStoreFactory();

   private DataStoreFactory() {
   }

   public final <T> DataStore<T> create(Serializer<T> serializer, ErrorHandler<T> corruptionHandler, List<? extends DataMigration<T>> migrations, l0_2 scope, a_2<? extends File> produceFile) {
      // Every argument is checked by name here except corruptionHandler, which may be null.
      o_2.f(serializer, "serializer");
      o_2.f(migrations, "migrations");
      o_2.f(scope, "scope");
      o_2.f(produceFile, "produceFile");
      NoOpHandler handler = new NoOpHandler<>();

      // Each migration goes through MigrationUtils before the list is handed to the store.
      List migrationList = q_2.e(MigrationUtils.instance.map(migrations));
      // The store is built for a single process.
      return new SingleProcessDataStore<>(produceFile, serializer, migrationList, handler, scope);
   }
}

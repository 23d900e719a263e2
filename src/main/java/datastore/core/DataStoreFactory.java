/*
 * Single shared factory, reachable only through instance since its constructor is private, that
 * builds a SingleProcessDataStore. Kotlin non-null checks make a null serializer, migrations,
 * scope or file supplier throw at once, while a null corruption handler is replaced by a
 * NoOpHandler. Migrations are mapped through MigrationUtils.instance before reaching the store,
 * and the file supplier is passed on without being called here.
 */
package datastore.core;

import java.io.File;
import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import handlers.ErrorHandler;
import handlers.NoOpHandler;

import kotlinx.coroutines.CoroutineScope;

import kotlin.collections.CollectionsKt;

public final class DataStoreFactory {
   public static final DataStoreFactory instance = new DataStoreFactory();

   private DataStoreFactory() {
   }

   public final <T> DataStore<T> create(Serializer<T> serializer, ErrorHandler<T> corruptionHandler, List<? extends DataMigration<T>> migrations, CoroutineScope scope, Function0<? extends File> produceFile) {
      Intrinsics.checkNotNullParameter(serializer, "serializer");
      Intrinsics.checkNotNullParameter(migrations, "migrations");
      Intrinsics.checkNotNullParameter(scope, "scope");
      Intrinsics.checkNotNullParameter(produceFile, "produceFile");
      ErrorHandler handler = corruptionHandler != null ? corruptionHandler : new NoOpHandler<T>();

      List migrationList = CollectionsKt.e(MigrationUtils.instance.map(migrations));
      return new SingleProcessDataStore<>(produceFile, serializer, migrationList, handler, scope);
   }
}

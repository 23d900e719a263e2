/*
 * A content provider used only for its onCreate hook, which Android runs at process start, to set
 * up WorkManager with a custom configuration. Every data method is an inert stub.
 */
package com.gallarix.core.components.work_manager;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Configuration;
import androidx.work.WorkManager;

public class WorkManagerInitializer extends ContentProvider {

  @Override
  public boolean onCreate() {
    // getContext can be null if the provider is not attached yet; in that case WorkManager setup
    // is skipped, but onCreate still returns true.
    Context context = getContext();

    if (context != null) {
      Log.i(WorkManagerInitializer.class.getSimpleName(), "Initializing work manager");
      // WorkManager.initialize throws if WorkManager is already initialized, so this must be the
      // only initialization in the process. setMaxSchedulerLimit(50) caps how many work items are
      // handed to the system scheduler at once.
      WorkManager.initialize(
          context,
          new Configuration.Builder()
              .setMaxSchedulerLimit(50)
              .build());
    }
    return true;
  }

  @Nullable
  @Override
  public Cursor query(
      @NonNull Uri uri,
      @Nullable String[] projection,
      @Nullable String selection,
      @Nullable String[] selectionArgs,
      @Nullable String sortOrder) {
    // No data is served: query and getType return null, insert returns null, and delete and update
    // report zero rows.
    return null;
  }

  @Nullable
  @Override
  public String getType(@NonNull Uri uri) {
    return null;
  }

  @Nullable
  @Override
  public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
    return null;
  }

  @Override
  public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
    return 0;
  }

  @Override
  public int update(
      @NonNull Uri uri,
      @Nullable ContentValues contentValues,
      @Nullable String selection,
      @Nullable String[] selectionArgs) {
    return 0;
  }

}

package app.work.constraints;

import androidx.work.Logger;

import androidx.work.impl.utils.futures.SettableFuture;

public final class WorkConstraintsKt {
  /**
   * Computed once when the class loads; getTag hands back that same string every time.
   */
  private static final String TAG = Logger.tagWithPrefix("ConstraintTrkngWrkr");

  public static final String getTag() {
    return TAG;
  }

  // Accessors for callers outside this file.
  public static final boolean access$matchesNotRoaming(SettableFuture $this$matchesNotRoaming) {
    return matchesNotRoaming($this$matchesNotRoaming);
  }

  public static final boolean access$matchesUnmetered(SettableFuture $this$matchesUnmetered) {
    return matchesUnmetered($this$matchesUnmetered);
  }

  /**
   * The two helpers differ only in which Result they pass to set: failure or retry; each returns
   * set's result unchanged.
   */
  private static final boolean matchesNotRoaming(SettableFuture<androidx.work.ListenableWorker.Result> $this$matchesNotRoaming) {
    return $this$matchesNotRoaming.set(androidx.work.ListenableWorker.Result.failure());
  }

  private static final boolean matchesUnmetered(SettableFuture<androidx.work.ListenableWorker.Result> $this$matchesUnmetered) {
    return $this$matchesUnmetered.set(androidx.work.ListenableWorker.Result.retry());
  }
}

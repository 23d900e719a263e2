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
  public static final boolean access$setFailed(SettableFuture $this$setFailed) {
    return setFailed($this$setFailed);
  }

  public static final boolean access$setRetry(SettableFuture $this$setRetry) {
    return setRetry($this$setRetry);
  }

  /**
   * The two helpers differ only in which Result they pass to set: failure or retry; each returns
   * set's result unchanged.
   */
  private static final boolean setFailed(SettableFuture<androidx.work.ListenableWorker.Result> $this$setFailed) {
    return $this$setFailed.set(androidx.work.ListenableWorker.Result.failure());
  }

  private static final boolean setRetry(SettableFuture<androidx.work.ListenableWorker.Result> $this$setRetry) {
    return $this$setRetry.set(androidx.work.ListenableWorker.Result.retry());
  }
}

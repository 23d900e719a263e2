package app.work.constraints;

import a4.n_2;

import androidx.work.impl.utils.futures.c_2;

public final class WorkConstraintsKt {
  /**
   * Computed once when the class loads; getTag hands back that same string every time.
   */
  private static final String TAG = n_2.i("ConstraintTrkngWrkr");

  public static final String getTag() {
    return TAG;
  }

  // Accessors for callers outside this file.
  public static final boolean access$matchesNotRoaming(c_2 $this$matchesNotRoaming) {
    return matchesNotRoaming($this$matchesNotRoaming);
  }

  public static final boolean access$matchesUnmetered(c_2 $this$matchesUnmetered) {
    return matchesUnmetered($this$matchesUnmetered);
  }

  /**
   * The two helpers differ only in which a_2 value they pass to p; each returns p's result
   * unchanged.
   */
  private static final boolean matchesNotRoaming(c_2<androidx.work.c_2.a_2> $this$matchesNotRoaming) {
    return $this$matchesNotRoaming.p(androidx.work.c_2.a_2.a());
  }

  private static final boolean matchesUnmetered(c_2<androidx.work.c_2.a_2> $this$matchesUnmetered) {
    return $this$matchesUnmetered.p(androidx.work.c_2.a_2.b());
  }
}

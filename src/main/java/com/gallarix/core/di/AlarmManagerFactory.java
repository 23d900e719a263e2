/*
 * Wraps AndroidModule.provideAlarmManager in a static call that returns the AlarmManager, or
 * throws a NullPointerException with a fixed message when the module returns null.
 */
package com.gallarix.core.di;

import android.app.AlarmManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class AlarmManagerFactory implements Factory<AlarmManager> {
  public static AlarmManager provideAlarmManager(AndroidModule androidModule, Context context) {
    return Preconditions.checkNotNull(
        androidModule.provideAlarmManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Abstract, raw-typed factory whose only concrete code is the static helper. That helper gets
 * SharedPreferences from AndroidModule.provideSharedPreferences and rejects a null result.
 */
package com.gallarix.core.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class SharedPreferencesFactory implements Factory {
  @Override
  public abstract Object get();

  public static SharedPreferences provideSharedPreferences(AndroidModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideSharedPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

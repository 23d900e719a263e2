/*
 * Dagger factory for DatabaseManager. get() reads the current Context from its provider and passes
 * the EventLogger provider through unresolved, so the logger is obtained only when an error is
 * reported. Every get() or provideDatabaseManager call builds a new manager, with its own Room
 * database and a replaced static instance.
 */
package app.database;

import android.content.Context;

import app.env.EventLogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DatabaseManagerFactory implements Factory<DatabaseManager> {
  private final Provider<Context> contextProvider;

  private final Provider<EventLogger> reporterProvider;

  public DatabaseManagerFactory(Provider<Context> contextProvider, Provider<EventLogger> reporterProvider) {
    this.contextProvider = contextProvider;
    this.reporterProvider = reporterProvider;
  }

  @Override
  public DatabaseManager get() {
    return provideDatabaseManager(contextProvider.get(), reporterProvider);
  }

  public static DatabaseManager provideDatabaseManager(Context applicationContext, Provider<EventLogger> reporterProvider) {
    return new DatabaseManager(applicationContext, reporterProvider);
  }

  public static DatabaseManagerFactory create(Provider<Context> contextProvider, Provider<EventLogger> reporterProvider) {
    return new DatabaseManagerFactory(contextProvider, reporterProvider);
  }
}

/*
 * Dagger factory that builds a new TestLogger from the AppUtils provider on each get. newInstance
 * reaches the package-private constructor.
 */
package app.navigation;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TestLogger_Factory implements Factory<TestLogger> {
  private final Provider<AppUtils> utilsProvider;

  public TestLogger_Factory(Provider<AppUtils> utilsProvider) {
    this.utilsProvider = utilsProvider;
  }

  @Override
  public TestLogger get() {
    return newInstance(utilsProvider.get());
  }

  public static TestLogger_Factory create(Provider<AppUtils> utilsProvider) {
    return new TestLogger_Factory(utilsProvider);
  }

  public static TestLogger newInstance(AppUtils utils) {
    return new TestLogger(utils);
  }
}

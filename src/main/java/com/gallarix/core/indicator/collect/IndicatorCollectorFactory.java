/*
 * Supplies IndicatorCollector instances by resolving Utils and the five indicator generators from
 * their providers and passing them to the package-private IndicatorCollector constructor. Unlike
 * the module-backed factories in the di package, it calls the constructor directly, so the result
 * needs no null check. Each get() builds a new collector with dependencies resolved again from the
 * providers.
 */
package com.gallarix.core.indicator.collect;

import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.indicators.generator.AppSetupTimesIndicatorGenerator;
import com.gallarix.core.indicators.generator.DeviceLocaleIndicatorGenerator;
import com.gallarix.core.indicators.generator.DevicePropertiesIndicatorGenerator;
import com.gallarix.core.indicators.generator.InstallationPathIndicatorGenerator;
import com.gallarix.core.indicators.generator.InstallationSourceIndicatorGenerator;
import dagger.internal.Factory;

public final class IndicatorCollectorFactory implements Factory<IndicatorCollector> {
  /**
   * Each field is a Provider rather than an instance, so generators are only obtained when get()
   * runs. Whether two collectors share a generator is up to each provider's binding.
   */
  private final javax.inject.Provider<Utils> utils;

  private final javax.inject.Provider<AppSetupTimesIndicatorGenerator> appSetupTimesGenerator;

  private final javax.inject.Provider<InstallationPathIndicatorGenerator> installationPathGenerator;

  private final javax.inject.Provider<InstallationSourceIndicatorGenerator> installationSourceGenerator;

  private final javax.inject.Provider<DeviceLocaleIndicatorGenerator> deviceLocaleGenerator;

  private final javax.inject.Provider<DevicePropertiesIndicatorGenerator> devicePropertiesGenerator;

  public IndicatorCollectorFactory(
      javax.inject.Provider<Utils> utils,
      javax.inject.Provider<AppSetupTimesIndicatorGenerator> appSetupTimesGenerator,
      javax.inject.Provider<InstallationPathIndicatorGenerator> installationPathGenerator,
      javax.inject.Provider<InstallationSourceIndicatorGenerator> installationSourceGenerator,
      javax.inject.Provider<DeviceLocaleIndicatorGenerator> deviceLocaleGenerator,
      javax.inject.Provider<DevicePropertiesIndicatorGenerator> devicePropertiesGenerator) {
    this.utils = utils;
    this.appSetupTimesGenerator = appSetupTimesGenerator;
    this.installationPathGenerator = installationPathGenerator;
    this.installationSourceGenerator = installationSourceGenerator;
    this.deviceLocaleGenerator = deviceLocaleGenerator;
    this.devicePropertiesGenerator = devicePropertiesGenerator;
  }

  @Override
  public IndicatorCollector get() {
    // The argument order follows the constructor parameters, which fixes the order of indicators
    // in every list the collector returns.
    return provideIndicatorCollector(
        utils.get(),
        appSetupTimesGenerator.get(),
        installationPathGenerator.get(),
        installationSourceGenerator.get(),
        deviceLocaleGenerator.get(),
        devicePropertiesGenerator.get());
  }

  /**
   * Static creation path. It keeps the six providers unresolved, so nothing is built until get()
   * is called.
   */
  public static IndicatorCollectorFactory create(
      javax.inject.Provider<Utils> utils,
      javax.inject.Provider<AppSetupTimesIndicatorGenerator> appSetupTimesGenerator,
      javax.inject.Provider<InstallationPathIndicatorGenerator> installationPathGenerator,
      javax.inject.Provider<InstallationSourceIndicatorGenerator> installationSourceGenerator,
      javax.inject.Provider<DeviceLocaleIndicatorGenerator> deviceLocaleGenerator,
      javax.inject.Provider<DevicePropertiesIndicatorGenerator> devicePropertiesGenerator) {
    return new IndicatorCollectorFactory(
        utils,
        appSetupTimesGenerator,
        installationPathGenerator,
        installationSourceGenerator,
        deviceLocaleGenerator,
        devicePropertiesGenerator);
  }

  /**
   * Builds a collector from already-resolved objects, so callers that hold instances can use it
   * without any Provider. Every call constructs a new IndicatorCollector.
   */
  public static IndicatorCollector provideIndicatorCollector(
      Utils utils,
      AppSetupTimesIndicatorGenerator appSetupTimesGenerator,
      InstallationPathIndicatorGenerator installationPathGenerator,
      InstallationSourceIndicatorGenerator installationSourceGenerator,
      DeviceLocaleIndicatorGenerator deviceLocaleGenerator,
      DevicePropertiesIndicatorGenerator devicePropertiesGenerator) {
    return new IndicatorCollector(
        utils,
        appSetupTimesGenerator,
        installationPathGenerator,
        installationSourceGenerator,
        deviceLocaleGenerator,
        devicePropertiesGenerator);
  }
}

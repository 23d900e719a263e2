package com.gallarix.core.indicator.collect;

import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.indicators.generator.AppSetupTimesIndicatorGenerator;
import com.gallarix.core.indicators.generator.DeviceLocaleIndicatorGenerator;
import com.gallarix.core.indicators.generator.DevicePropertiesIndicatorGenerator;
import com.gallarix.core.indicators.generator.InstallationPathIndicatorGenerator;
import com.gallarix.core.indicators.generator.InstallationSourceIndicatorGenerator;
import com.gallarix.dagger.internal.Factory;

/**
 * Factory for IndicatorCollector. It holds its six dependencies as l.a.a values and resolves them
 * only when get() runs.
 */
public final class IndicatorCollectorFactory implements Factory<IndicatorCollector> {
  private final l.a.a<Utils> utils;

  private final l.a.a<AppSetupTimesIndicatorGenerator> appSetupTimesGenerator;

  private final l.a.a<InstallationPathIndicatorGenerator> installationPathGenerator;

  private final l.a.a<InstallationSourceIndicatorGenerator> installationSourceGenerator;

  private final l.a.a<DeviceLocaleIndicatorGenerator> deviceLocaleGenerator;

  private final l.a.a<DevicePropertiesIndicatorGenerator> devicePropertiesGenerator;

  public IndicatorCollectorFactory(
      l.a.a<Utils> utils,
      l.a.a<AppSetupTimesIndicatorGenerator> appSetupTimesGenerator,
      l.a.a<InstallationPathIndicatorGenerator> installationPathGenerator,
      l.a.a<InstallationSourceIndicatorGenerator> installationSourceGenerator,
      l.a.a<DeviceLocaleIndicatorGenerator> deviceLocaleGenerator,
      l.a.a<DevicePropertiesIndicatorGenerator> devicePropertiesGenerator) {
    this.utils = utils;
    this.appSetupTimesGenerator = appSetupTimesGenerator;
    this.installationPathGenerator = installationPathGenerator;
    this.installationSourceGenerator = installationSourceGenerator;
    this.deviceLocaleGenerator = deviceLocaleGenerator;
    this.devicePropertiesGenerator = devicePropertiesGenerator;
  }

  /**
   * Calls get() on every l.a.a on each call and then builds a new collector. Nothing is cached
   * here.
   */
  @Override
  public IndicatorCollector get() {
    return provideIndicatorCollector(
        utils.get(),
        appSetupTimesGenerator.get(),
        installationPathGenerator.get(),
        installationSourceGenerator.get(),
        deviceLocaleGenerator.get(),
        devicePropertiesGenerator.get());
  }

  /**
   * Wraps the six l.a.a values without resolving any of them.
   */
  public static IndicatorCollectorFactory create(
      l.a.a<Utils> utils,
      l.a.a<AppSetupTimesIndicatorGenerator> appSetupTimesGenerator,
      l.a.a<InstallationPathIndicatorGenerator> installationPathGenerator,
      l.a.a<InstallationSourceIndicatorGenerator> installationSourceGenerator,
      l.a.a<DeviceLocaleIndicatorGenerator> deviceLocaleGenerator,
      l.a.a<DevicePropertiesIndicatorGenerator> devicePropertiesGenerator) {
    return new IndicatorCollectorFactory(
        utils,
        appSetupTimesGenerator,
        installationPathGenerator,
        installationSourceGenerator,
        deviceLocaleGenerator,
        devicePropertiesGenerator);
  }

  /**
   * Builds a collector from ready instances. There is no null check because a constructor cannot
   * return null. Argument order matters, since it sets the order of the collector's indicator
   * list.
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

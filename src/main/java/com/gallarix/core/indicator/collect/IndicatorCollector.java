/*
 * Gathers device and app indicators by running a fixed set of five generators against one
 * AppBasicInfo and returning their results in a list. The generators are stored once at
 * construction in a fixed order. collect reads the library version from Utils once per call and
 * passes that same version to each generator.
 */
package com.gallarix.core.indicator.collect;

import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.indicator.model.Indicator;
import com.gallarix.core.indicators.generator.AppSetupTimesIndicatorGenerator;
import com.gallarix.core.indicators.generator.BasicIndicatorGenerator;
import com.gallarix.core.indicators.generator.DeviceLocaleIndicatorGenerator;
import com.gallarix.core.indicators.generator.DevicePropertiesIndicatorGenerator;
import com.gallarix.core.indicators.generator.InstallationPathIndicatorGenerator;
import com.gallarix.core.indicators.generator.InstallationSourceIndicatorGenerator;
import com.gallarix.core.shared.model.AppBasicInfo;

import java.util.ArrayList;
import java.util.List;

public class IndicatorCollector {

    private final Utils utils;
    private final List<BasicIndicatorGenerator> generators;

    /**
     * Package-private, so instances come from IndicatorCollectorFactory or other code in this
     * package.
     */
    IndicatorCollector(
            Utils utils,
            AppSetupTimesIndicatorGenerator appSetupTimesGenerator,
            InstallationPathIndicatorGenerator installationPathGenerator,
            InstallationSourceIndicatorGenerator installationSourceGenerator,
            DeviceLocaleIndicatorGenerator deviceLocaleGenerator,
            DevicePropertiesIndicatorGenerator devicePropertiesGenerator) {
        this.utils = utils;

        generators = new ArrayList<>();

        // Insertion order here is the order of the output list: app setup times, installation
        // path, installation source, device locale, device properties.
        generators.add(appSetupTimesGenerator);
        generators.add(installationPathGenerator);
        generators.add(installationSourceGenerator);
        generators.add(deviceLocaleGenerator);
        generators.add(devicePropertiesGenerator);
    }

    public List<Indicator> collect(AppBasicInfo appBasicInfo) {
        List<Indicator> indicators = new ArrayList<>();
        // Read once before the loop, so all five indicators from one call carry the same version
        // string even if Utils would report a different one later.
        String version = utils.getLibraryVersion();

        for (final BasicIndicatorGenerator generator : generators) {
            // Exactly one entry is appended per generator, so each call returns a new five-element
            // list in generator order, whatever each generate call returns.
            indicators.add(generator.generate(version, appBasicInfo));
        }

        return indicators;
    }
}

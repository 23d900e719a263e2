/*
 * Base for indicator generators: subclasses supply a name and a key-value data map for an app, and
 * generate joins them with a caller-given id into an Indicator.
 */
package com.gallarix.core.indicators.generator;

import com.gallarix.core.indicator.model.Indicator;
import com.gallarix.core.shared.model.AppBasicInfo;

import java.util.Map;

/**
 * abstract indicator data generator - basic indicator with no parent.
 */
public abstract class BasicIndicatorGenerator {

    /**
     * Placeholder that subclasses store when a field is missing or blank.
     */
    public static final String UNKNOWN = "";

    public abstract String getName();

    public abstract Map<String, Object> getData(AppBasicInfo appInfo);

    /**
     * Declared final so every subclass builds indicators the same way; getData runs again on each
     * call.
     */
    public final Indicator generate(String id, AppBasicInfo appInfo) {
        return new Indicator(getName(), getData(appInfo), id);
    }
}

/*
 * Names the two kinds of sample, traffic and connectivity.
 */
package com.gallarix.core.common.utils;

public enum SampleType {
    traffic,
    connectivity
}

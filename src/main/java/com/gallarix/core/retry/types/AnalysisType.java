/*
 * Distinguishes no analysis, NONE, from a fast analysis.
 */
package com.gallarix.core.retry.types;

public enum AnalysisType {
    NONE, FAST_ANALYSIS;
}

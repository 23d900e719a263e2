/*
 * Callback contract for reporting a detected debugging run type, an analysis run without YARA
 * rules, and YARA rule parse failures.
 */
package com.velrino.odd;

public interface DetectionReporter {
    void reportDebuggingDetection(RunType detectionType);

    void reportOddAnalysisWithoutYaraRules();

    void reportYaraRuleParsingError(YaraRuleFile yaraRuleFile, String errorMessage);
}

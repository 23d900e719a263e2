/*
 * Runs the FAST_ANALYSIS_JOB handler through BaseService, with the default 30-minute retry delay.
 */
package com.gallarix.core.common.service_manager;

public final class FastAnalysisService extends BaseService {
    public FastAnalysisService() {
        super("FAST_ANALYSIS_JOB");
    }
}

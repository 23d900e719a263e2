package analysis;

import java.util.EnumMap;
import java.util.Map;

import app.log.Logger;

/**
 * Tracks which analyses are running. The workers start an analysis before they scan and end it
 * when they are done, whether the scan succeeded or not; the time each one took is logged.
 */
public class AnalysisController {

    public enum AnalysisType {
        AnalyzeApps,
        Behaviour,
        Network,
        Root
    }

    private final Map<AnalysisType, Long> startTimes = new EnumMap<>(AnalysisType.class);

    public synchronized void startAnalysis(AnalysisType type) {
        startTimes.put(type, System.currentTimeMillis());
        Logger.debugMessage("Analysis " + type + " started");
    }

    /**
     * Ending an analysis that is not running is logged and otherwise ignored, so a worker may end
     * the same analysis on more than one path.
     */
    public synchronized void endAnalysis(AnalysisType type) {
        Long start = startTimes.remove(type);
        if (start == null) {
            Logger.debugMessage("Analysis " + type + " was not running");
            return;
        }
        Logger.debugMessage("Analysis " + type + " ended [took " + (System.currentTimeMillis() - start) + " millis]");
    }
}

/*
 * Orders scan events newest first: a later timestamp sorts earlier, and equal timestamps tie.
 */
package app.scan.events;

import java.util.Comparator;

public class ScanEventTimeComparator implements Comparator<ScanEvent> {
    @Override
    public int compare(ScanEvent scanEvent, ScanEvent t1) {
        long scanEvent1Time = scanEvent.getTimestampMs();
        long scanEvent2Time = t1.getTimestampMs();
        // Explicit comparisons avoid overflow from subtracting longs into an int.
        if(scanEvent1Time > scanEvent2Time)
            return -1;
        if(scanEvent1Time < scanEvent2Time)
            return 1;

        return 0;
    }
}

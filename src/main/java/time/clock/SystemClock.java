/*
 * Clock that reports the current wall-clock time in milliseconds since the epoch, through one
 * lazily created shared instance.
 */
package time.clock;

public class SystemClock implements Clock {

    private static SystemClock instance;

    public static SystemClock getInstance() {
        if (instance == null) {
            instance = new SystemClock();
        }
        return instance;
    }


    private SystemClock() {
    }



    @Override
    public long now() {
        return java.lang.System.currentTimeMillis();
    }
}

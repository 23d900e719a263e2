/*
 * Clamps a float, int or long into a range, checking the lower bound first.
 */
package app.math;

public class MathUtils {
    public static float clampFloat(float val, float min, float max) {
        // A float NaN fails both tests and comes back unchanged.
        if (val < min) {
            return min;
        }

        if (val > max) {
            return max;
        }

        return val;
    }

    public static int clampInt(int val, int min, int max) {
        // If min exceeds max, the lower test wins for small values: clampInt(5, 10, 0) returns 10.
        if (val < min) {
            return min;
        }

        if (val > max) {
            return max;
        }

        return val;
    }

    public static long clampLong(long val, long min, long max) {
        if (val < min) {
            return min;
        }

        if (val > max) {
            return max;
        }

        return val;
    }
}

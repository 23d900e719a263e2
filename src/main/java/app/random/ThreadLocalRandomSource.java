/*
 * Adapts Kotlin's platform random base so draws go through whichever thread's ThreadLocalRandom is
 * calling, giving per-thread generator state.
 */
package app.random;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.AbstractPlatformRandom;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSource extends AbstractPlatformRandom {

    @Override
    public Random getImpl() {
        // Fetched on every call rather than cached, so each thread gets its own generator.
        ThreadLocalRandom current;
        current = ThreadLocalRandom.current();
        Intrinsics.checkNotNullExpressionValue(current, "current()");
        return current;
    }
}

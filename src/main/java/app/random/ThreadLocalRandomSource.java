package app.random;

import kotlin.jvm.internal.Intrinsics;
import random.RandomSource;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSource extends RandomSource {

    @Override
    public Random getImpl() {
        ThreadLocalRandom current;
        // The result belongs to the calling thread, so don't pass it to other threads.
        current = ThreadLocalRandom.current();
        Intrinsics.checkNotNullExpressionValue(current, "current()");
        return current;
    }
}

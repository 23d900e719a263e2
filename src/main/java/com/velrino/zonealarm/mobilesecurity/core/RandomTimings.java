/*
 * Holds timing values in static fields and replaces them with random ones when randomize runs;
 * until then, the initial values apply.
 */
package com.velrino.zonealarm.mobilesecurity.core;

import java.util.Random;

public class RandomTimings {
  public static long firstInterval = 2000, secondInterval = 3000, thirdInterval = 2000,
      remainder = 2000,
      baseDelay = 30,
      extendedDelay = 50,
      maxDelay = 65;

  public static Void randomize() {
    Random rng = new Random();
    firstInterval = randomInRange(rng, 2000, 4000);
    secondInterval = randomInRange(rng, 3000, 5000);
    thirdInterval = randomInRange(rng, 1000, 3000);
    // The three intervals plus remainder always total 30000; for example, 3000 + 4000 + 2000
    // leaves 21000.
    remainder = 30000 - (firstInterval + secondInterval + thirdInterval);
    baseDelay = randomInRange(rng, 20, 35);
    // These bounds keep baseDelay ≤ extendedDelay ≤ maxDelay. randomInRange excludes its end, and
    // each range here is non-empty.
    extendedDelay = randomInRange(rng, baseDelay, randomInRange(rng, 45, 50));
    maxDelay = randomInRange(rng, extendedDelay, randomInRange(rng, 65, 75));
    return null;
  }

  private static long randomInRange(Random rng, long start, long end) {
    long delta = end - start;
    return rng.nextInt((int) delta) + start;
  }
}

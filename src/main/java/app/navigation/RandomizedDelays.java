/*
 * Holds delays in static fields and re-rolls them with randomizeDelays. The first four always sum
 * to 30000, and each of the last three is at least the one before.
 */
package app.navigation;

import java.util.Random;

public class RandomizedDelays {
	public static long firstDelay = 2000;
	public static long secondDelay = 3000;
	public static long thirdDelay = 2000;
	public static long fourthDelay = 2000;

	public static long fifthDelay = 30;
	public static long sixthDelay = 50;
	public static long seventhDelay = 65;



	public static Void randomizeDelays() {
		Random random = new Random();
		firstDelay = nextRandomLong(random, 2000, 4000);
		secondDelay = nextRandomLong(random, 3000, 5000);
		thirdDelay = nextRandomLong(random, 1000, 3000);
		// Takes up the spread of the other three. Example: 3000 + 4000 + 2000 leaves 21000; the
		// full range is 18003 to 24000.
		fourthDelay = 30000 - (firstDelay + secondDelay + thirdDelay);

		fifthDelay = nextRandomLong(random, 20, 35);
		sixthDelay = nextRandomLong(random, fifthDelay, nextRandomLong(random, 45, 50));
		seventhDelay = nextRandomLong(random, sixthDelay, nextRandomLong(random, 65, 75));
		return null;
	}

	private static long nextRandomLong(Random random, long min, long max) {
		// Returns a value from min up to but not including max. max must exceed min, because
		// nextInt needs a positive bound.
		return random.nextInt((int) (max - min)) + min;
	}
}

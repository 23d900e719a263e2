/*
 * Keeps an exponential backoff for an unreachable server in two preference entries: a failure
 * timestamp and the current delay. Each failure is recorded through getReconnectTime, which saves
 * the current time and a grown delay; getState reads both back to decide whether the delay window
 * is still open, and reconnect zeroes the timestamps so the next failure starts over from a base
 * delay.
 */
package app.events;

import android.content.SharedPreferences;

import connectivity2.ConnectionMonitor;
import connectivity2.ConnectionState;
import com.gallarix.core.common.utils.AES256Cipher;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class ServerDownDelayStore extends BasePreferences implements ConnectionMonitor {
	/**
	 * 40 minutes, which is 2,400,000 ms.
	 */
	protected static final long MAX_DELAY_MILLIS = TimeUnit.MINUTES.toMillis(40);

	public ServerDownDelayStore(SharedPreferences sharedPreferences, AES256Cipher encryptor) {
		super(sharedPreferences, encryptor);
	}

	private ConnectionState getState(String timestampKey, String delayKey) {
		ConnectionState connectionState = new ConnectionState();
		long currentTimeMillis = System.currentTimeMillis();
		long timestampMillis = prefs.getLong(timestampKey, 0);
		// With no delay stored, a fresh random base is used; with the timestamp still 0, the
		// elapsed time is huge, so the state reports up.
		long delayMillis = prefs.getLong(delayKey, randomBaseDelayMillis());
		// Example: failure recorded at 10:00 with a 2-minute delay, checked at 10:01 → down, delay
		// 120,000 ms, reconnect time 10:02.
		boolean down = currentTimeMillis - timestampMillis < delayMillis;
		connectionState.setDown(down);
		connectionState.setDelay(down ? delayMillis : 0);
		connectionState.setReconnectTime(timestampMillis + delayMillis);
		return connectionState;
	}

	// Doubles the stored delay on every call, starting over with a random base delay
	// on the first failure or once the cap is reached.
	private long getReconnectTime(String timestampKey, String delayKey) {
		long currentTimeMillis = System.currentTimeMillis();
		long timestampMillis = prefs.getLong(timestampKey, 0);
		long delayMillis = prefs.getLong(delayKey, randomBaseDelayMillis());
		// Starting from a 1-minute base, successive failures give 1, 2, 4, 8, 16, and 32 minutes;
		// the next doubling, 64, reaches the cap, so a new 1- or 2-minute base is drawn.
		if (timestampMillis == 0) {
			delayMillis = randomBaseDelayMillis();
		} else {
			delayMillis *= 2;
			if (delayMillis >= MAX_DELAY_MILLIS) {
				delayMillis = randomBaseDelayMillis();
			}
		}
		prefs.putLong(delayKey, delayMillis);
		prefs.putLong(timestampKey, currentTimeMillis);
		return delayMillis;
	}

	private void reset(String timestampKey) {
		// Only the timestamp is cleared; the stored delay stays but is replaced on the next
		// failure because a zero timestamp restarts the sequence.
		prefs.putLong(timestampKey, 0);
	}

	// One or two minutes.
	private long randomBaseDelayMillis() {
		// nextInt(2) yields 0 or 1.
		return TimeUnit.MINUTES.toMillis(new Random().nextInt(2) + 1);
	}

	@Override
	public ConnectionState getState() {
		return getState("server_down_timestamp", "server_down_delay");
	}

	@Override
	public long getReconnectTime() {
		return getReconnectTime("server_down_timestamp", "server_down_delay");
	}

	@Override
	public void reconnect() {
		reset("server_down_timestamp");
		reset("server_partially_down_timestamp");
	}
}

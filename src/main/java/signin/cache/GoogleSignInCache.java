/*
 * Reads the saved Google sign-in account from a private SharedPreferences file through a single
 * process-wide instance. getInstance creates that instance lazily under a static lock from the
 * application context, and every preference read goes through getString under a per-instance lock.
 * getSavedSignInAccount first looks up the default account id, then the account JSON stored under
 * a key built from it.
 */
package signin.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.concurrent.GuardedBy;

import org.json.JSONException;

public class GoogleSignInCache {
	private static final Lock singletonLock = new ReentrantLock();

	@GuardedBy("singletonLock")
	private static GoogleSignInCache instance;

	private final Lock lock = new ReentrantLock();

	@GuardedBy("lock")
	private final SharedPreferences prefs;

	public static GoogleSignInCache getInstance(Context context) {
		Preconditions.checkNotNull(context);
		singletonLock.lock();
		try {
			if (instance == null) instance = new GoogleSignInCache(context.getApplicationContext());

			return instance;
		} finally {
			singletonLock.unlock();
		}
	}

	GoogleSignInCache(Context context) {
		prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
	}

	public GoogleSignInAccount getSavedSignInAccount() {
		String accountJson;
		String key = getString("defaultGoogleSignInAccount");

		// An empty or missing id skips the second lookup; a null result here, or a JSON parse
		// error below, makes the method return null.
		accountJson = TextUtils.isEmpty(key) ? null : getString(buildKey("googleSignInAccount", key));

		if (accountJson != null) {
			try {
				return GoogleSignInAccount.zab(accountJson);
			} catch (JSONException e) {
				// an unparsable stored account is treated as absent
			}
		}
		return null;
	}

	protected final String getString(String key) {
		lock.lock();
		try {
			return prefs.getString(key, null);
		} finally {
			lock.unlock();
		}
	}

	private static final String buildKey(String keyName, String userId) {
		// Capacity is the exact result length; for example ("googleSignInAccount", "abc") gives
		// "googleSignInAccount:abc", 23 characters.
		return new StringBuilder(keyName.length() + 1 + String.valueOf(userId).length())
				.append(keyName).append(":").append(userId).toString();
	}
}

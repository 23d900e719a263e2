/*
 * A binder callback contract with a single method, onResolveAccount.
 */
package app.signin;

import android.os.IInterface;

import com.google.android.gms.signin.internal.zak;

public interface SignInCallbacks extends IInterface {
	void onResolveAccount(zak zak);
}

/*
 * Instantiable AbstractSignInCallbacks; subclasses override onResolveAccount to use the result.
 */
package app.signin;

import com.google.android.gms.signin.internal.zak;

public class SignInCallbacksImpl extends AbstractSignInCallbacks {
	@Override
	public void onResolveAccount(zak zak) {
		// No-op by default
	}
}

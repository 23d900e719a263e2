/*
 * Receives binder transactions for the sign-in callbacks interface named in the constructor and
 * dispatches on the transaction code. Each known code unparcels its arguments in order, so the
 * data is consumed even when the value is dropped. Known codes write a no-exception reply and
 * return true.
 */
package app.signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.base.zab;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

public abstract class AbstractSignInCallbacks extends zab implements SignInCallbacks {
	public AbstractSignInCallbacks() {
		// This descriptor string is the interface token the binder matches incoming calls against.
		super("com.google.android.gms.signin.internal.ISignInCallbacks");
	}

	@Override
	protected final boolean zaa(int transactionId, Parcel data, Parcel reply, int flags) {
		// Only account resolution is delivered; the other callbacks are read and ignored
		switch (transactionId) {
			case 3:
				zac.zaa(data, ConnectionResult.CREATOR);
				zac.zaa(data, zaa.CREATOR);
				break;
			case 4:
				zac.zaa(data, Status.CREATOR);
				break;
			case 6:
				zac.zaa(data, Status.CREATOR);
				break;
			case 7:
				zac.zaa(data, Status.CREATOR);
				zac.zaa(data, GoogleSignInAccount.CREATOR);
				break;
			case 8:
				onResolveAccount((zak) zac.zaa(data, zak.CREATOR));
				break;
			case 9:
				zac.zaa(data, zag.CREATOR);
				break;
			// Unknown codes return false without writing any reply.
			default:
				return false;
		}
		reply.writeNoException();
		return true;
	}
}

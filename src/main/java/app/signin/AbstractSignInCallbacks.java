package app.signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

public abstract class AbstractSignInCallbacks extends t8.b_2 implements SignInCallbacks {
	public AbstractSignInCallbacks() {
		// This descriptor string identifies the callback interface these transactions are
		// addressed to.
		super("com.google.android.gms.signin.internal.ISignInCallbacks");
	}

	@Override
	protected final boolean W0(int transactionId, Parcel data, Parcel reply, int flags) {
		// Only account resolution is delivered; the other callbacks are read and ignored
		switch (transactionId) {
			// Each ignored callback still reads its parcelables from data before the reply is
			// written.
			case 3:
				t8.c_2.a(data, ConnectionResult.CREATOR);
				t8.c_2.a(data, zaa.CREATOR);
				break;
			case 4:
				t8.c_2.a(data, Status.CREATOR);
				break;
			case 6:
				t8.c_2.a(data, Status.CREATOR);
				break;
			case 7:
				t8.c_2.a(data, Status.CREATOR);
				t8.c_2.a(data, GoogleSignInAccount.CREATOR);
				break;
			case 8:
				onResolveAccount(t8.c_2.a(data, zak.CREATOR));
				break;
			case 9:
				t8.c_2.a(data, zag.CREATOR);
				break;
			// Unknown transaction codes return false without writing a reply.
			default:
				return false;
		}
		reply.writeNoException();
		return true;
	}
}

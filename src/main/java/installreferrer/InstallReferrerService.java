/*
 * Binder client for a remote call that takes a Bundle and returns a Bundle of referrer details.
 * Stub.asInterface turns an IBinder into an InstallReferrerService, and Proxy forwards each
 * getInstallReferrer call across that binder.
 */
package installreferrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.a.c;

public interface InstallReferrerService extends IInterface
{
    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;
    
     abstract class Stub extends com.google.android.a.b implements InstallReferrerService
    {
        public static InstallReferrerService asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            // queryLocalInterface returns an object only when the binder was created in this
            // process under this descriptor; otherwise every call goes through a Proxy.
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
            if (queryLocalInterface instanceof InstallReferrerService) {
                return (InstallReferrerService)queryLocalInterface;
            }
            return new Proxy(binder);
        }
        
         public static class Proxy extends com.google.android.a.a implements InstallReferrerService
        {
            Proxy(final IBinder binder) {
                super(binder);
            }
            
            @Override
            public final Bundle getInstallReferrer(final Bundle bundle) throws RemoteException {
                final Parcel newRequestParcel = this.a();
                c.b(newRequestParcel, bundle);
                final Parcel reply = this.b(newRequestParcel);
                final Bundle referrerDetails = c.a(reply, Bundle.CREATOR);
                // The reply is recycled only after the Bundle has been read from it, because
                // reading after recycling would use released storage.
                reply.recycle();
                return referrerDetails;
            }
        }
    }
}

/*
 * Wraps an IBinder for the service named by the IGetInstallReferrerService descriptor, and starts
 * each request with that descriptor so the far side can check the interface. Subclasses build a
 * request with newRequestParcel and write their arguments into it. They then hand it to
 * transactForReply, which sends it and rethrows any exception the service wrote into the reply.
 */
package app.referrer;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InstallReferrerProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected InstallReferrerProxy(IBinder iBinder) {
        this.binder = iBinder;
        this.descriptor = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    protected final Parcel newRequestParcel() {
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken(this.descriptor);
        return request;
    }

    /**
     * Sends transaction code 1. The request parcel is always recycled. The reply is recycled here
     * only when an exception escapes; otherwise the caller owns it.
     */
    protected final Parcel transactForReply(Parcel parcel) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(1, parcel, reply, 0);
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }
}

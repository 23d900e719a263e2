/*
 * Service-side base for a binder interface. The constructor registers this object under the
 * descriptor, and onTransact passes each call to handleTransact, which subclasses override.
 */
package ipc.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub extends Binder implements IInterface {

     protected BinderStub(String descriptor) {
         this.attachInterface(this, descriptor);
     }

     protected boolean handleTransact(int code, Parcel data, Parcel reply, int flags) {
         throw null;
     }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION are system transactions and go to Binder first; user
        // codes must carry the matching interface token, or enforceInterface throws
        // SecurityException.
        if(code > IBinder.LAST_CALL_TRANSACTION) {
            if(super.onTransact(code, data, reply, flags))
                return true;
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }

        return handleTransact(code, data, reply, flags);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

}

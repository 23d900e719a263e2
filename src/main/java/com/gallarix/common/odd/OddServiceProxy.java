/*
 * Client side of the binder interface. fetchBundle writes the descriptor token, sends the fetch
 * transaction to the remote binder and rebuilds the Bundle from the reply, unless it falls back to
 * a registered default implementation.
 */
package com.gallarix.common.odd;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.gallarix.common.oddservice.OddService;

class OddServiceProxy implements OddService {

    public static OddService defaultImpl;
    private IBinder remote;

    OddServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    public String getInterfaceDescriptor() {
        return OddService.DESCRIPTOR;
    }

    @Override
    public Bundle fetchBundle() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(OddService.DESCRIPTOR);
            // If transact reports the code as unhandled and a default implementation is
            // registered, the call is delegated to it. Otherwise the reply is read, and any
            // exception the remote side wrote is rethrown.
            if (this.remote.transact(OddServiceStub.TRANSACTION_FETCH_BUNDLE, _data, _reply, 0) || OddServiceStub.getDefaultImpl() == null) {
                _reply.readException();
                // The stub writes an int marker before the Bundle: nonzero means a Bundle follows,
                // and zero means the result was null.
                return _reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(_reply) : null;
            }
            return OddServiceStub.getDefaultImpl().fetchBundle();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}

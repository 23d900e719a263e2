/*
 * Server-side base for the binder interface. Subclasses implement fetchBundle, and onTransact
 * unpacks each incoming transaction, calls that method and writes the reply in the format
 * OddServiceProxy reads. asInterface turns an IBinder into an OddService: it returns the local
 * object when one is attached and a proxy otherwise. setDefaultImpl registers a single fallback,
 * which the proxy uses when a transaction goes unhandled.
 */
package com.gallarix.common.odd;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.gallarix.common.oddservice.OddService;

public abstract class OddServiceStub extends Binder implements OddService {
    /**
     * Must match the code the proxy sends, since onTransact dispatches on it.
     */
    static final int TRANSACTION_FETCH_BUNDLE = 1;

    @Override
    public IBinder asBinder() {
        return this;
    }

    public OddServiceStub() {
        // Registering the descriptor lets queryLocalInterface on this binder return this object,
        // which asInterface relies on to skip the proxy.
        attachInterface(this, OddService.DESCRIPTOR);
    }

    public static OddService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface(OddService.DESCRIPTOR);
        // A null local interface, or one of another type, means calls must go through a proxy that
        // marshals them over the binder.
        if (localInterface == null || !(localInterface instanceof OddService)) {
            return new OddServiceProxy(binder);
        }
        return (OddService) localInterface;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case TRANSACTION_FETCH_BUNDLE:
                // Rejects data whose interface token differs from DESCRIPTOR before the
                // implementation is called.
                data.enforceInterface(OddService.DESCRIPTOR);
                Bundle result = fetchBundle();
                reply.writeNoException();
                if (result != null) {
                    reply.writeInt(1);
                    // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks the Bundle
                    // as a return value.
                    result.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            // The standard descriptor query is answered with DESCRIPTOR, and unknown codes fall
            // through to Binder's own handling.
            case IBinder.INTERFACE_TRANSACTION /*1598968902*/:
                reply.writeString(OddService.DESCRIPTOR);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * The slot can be set once. Any call after it is filled throws, even with a null impl, and a
     * null impl on the first call returns false and leaves the slot empty.
     */
    public static boolean setDefaultImpl(OddService impl) {
        if (OddServiceProxy.defaultImpl != null) {
            throw new IllegalStateException("setDefaultImpl() called twice");
        } else if (impl == null) {
            return false;
        } else {
            OddServiceProxy.defaultImpl = impl;
            return true;
        }
    }

    public static OddService getDefaultImpl() {
        return OddServiceProxy.defaultImpl;
    }
}

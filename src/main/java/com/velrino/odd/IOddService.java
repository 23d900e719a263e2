/*
 * Declares a Binder interface with a single call, runDetection, which returns a Bundle, plus an
 * abstract stub that dispatches incoming transactions to it. The stub handles the first call
 * transaction and interface-descriptor queries itself and passes any other code on to Binder.
 */
package com.velrino.odd;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOddService extends IInterface {
    Bundle runDetection();

    public static abstract class OddServiceStub extends Binder implements IOddService {
        public OddServiceStub() {
            attachInterface(this, "com.velrino.odd.IOddService");
        }

        @Override // android.os.Binder, android.os.IBinder
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == IBinder.FIRST_CALL_TRANSACTION) {
                // Rejects the call if the caller's interface token does not match this descriptor.
                data.enforceInterface("com.velrino.odd.IOddService");
                Bundle _result = runDetection();
                reply.writeNoException();
                // A leading 1 or 0 marks whether a Bundle follows, so a reader can tell a null
                // result apart.
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            } else if (code != IBinder.INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString("com.velrino.odd.IOddService");
                return true;
            }
        }
    }
}

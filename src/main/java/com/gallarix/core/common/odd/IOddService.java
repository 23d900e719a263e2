/*
 * Defines a Binder interface with one remote call, detect(), which returns a Bundle or null. A
 * client passes an IBinder to Stub.asInterface() and gets either the service object itself, when
 * it lives in the same process, or a Proxy. The Proxy writes the descriptor into a Parcel, sends
 * TRANSACTION_detect, and reads back an exception marker, a null flag and the Bundle.
 * Stub.onTransact() reads that request on the service side, calls the implementing detect() and
 * writes the reply in the same layout. A fallback implementation can be set once, and the Proxy
 * uses it when the remote does not handle the call.
 */
package com.gallarix.core.common.odd;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOddService extends IInterface {
    /**
     * The Proxy writes this token into each request and onTransact() checks it with
     * enforceInterface, so both sides must use the same string.
     */
    String DESCRIPTOR = "com.gallarix.core.common.odd.IOddService";

    Bundle detect() throws RemoteException;

    abstract class Stub extends Binder implements IOddService {
        /**
         * Proxy.detect() sends this code for this call, and onTransact() matches it.
         */
        static final int TRANSACTION_detect = 1;

        private static class Proxy implements IOddService {
            /**
             * Process-wide fallback shared by every Proxy. It is written only through
             * setDefaultImpl() and stays null until then.
             */
            public static IOddService sDefaultImpl;
            private IBinder mRemote;

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            Proxy(IBinder binder) {
                this.mRemote = binder;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public Bundle detect() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // transact() returning false means the remote did not handle the code. The
                    // call is redirected only if a fallback is set; otherwise the reply is still
                    // read below.
                    if (!this.mRemote.transact(TRANSACTION_detect, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().detect();
                    }
                    // Rethrows any exception the service recorded with writeNoException or
                    // writeException, so this must run before the payload is read.
                    reply.readException();
                    // The int is the null flag written by onTransact(): 1 means a Bundle follows
                    // and 0 means null.
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    // Runs on return and on exception, so both obtained parcels go back to the
                    // pool.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface() find it, so
            // in-process callers skip the Proxy and Parcel marshalling.
            attachInterface(this, DESCRIPTOR);
        }

        public static IOddService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // For example, a binder from the same process returns this Stub directly, while a
            // binder from another process gets a new Proxy on each call.
            if (localInterface == null || !(localInterface instanceof IOddService)) {
                return new Proxy(binder);
            }
            return (IOddService) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is answered with the descriptor string, and codes other than
            // TRANSACTION_detect fall through to Binder's default handling.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                if (code != TRANSACTION_detect) {
                    return super.onTransact(code, data, reply, flags);
                }
                data.enforceInterface(DESCRIPTOR);
                Bundle result = detect();
                reply.writeNoException();
                if (result != null) {
                    reply.writeInt(1);
                    // The flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the Bundle
                    // as a return value.
                    result.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            reply.writeString(DESCRIPTOR);
            return true;
        }

        public static boolean setDefaultImpl(IOddService impl) {
            // A second call throws even if the new argument is null. Passing null first returns
            // false and leaves the slot empty.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public static IOddService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * A no-op implementation: detect() yields null and it has no Binder.
     */
    class Default implements IOddService {
        @Override
        public Bundle detect() {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}

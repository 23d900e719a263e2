/*
 * Binder interface with a single call, fetchBundle, identified across processes by the DESCRIPTOR
 * string.
 */
package com.gallarix.common.oddservice;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface OddService extends IInterface {
    public static final String DESCRIPTOR = "com.gallarix.common.odd.IOddService";

    Bundle fetchBundle() throws RemoteException;
}

/*
 * Base class for a Binder stub that is also its own IInterface. It registers itself under the
 * given descriptor. Codes above 16777215 go to Binder's own handling first. Lower codes must carry
 * a matching interface token. Whatever the base does not handle falls through to
 * dispatchTransaction for subclasses to override.
 */
package com.google.android.gms.internal.stable;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zzb extends Binder implements IInterface {
    private static zzd a;

    protected zzb(String name) {
        attachInterface(this, name);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Returning false tells the caller that no code was recognized.
        return false;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean dispatchStub;
        if (code > 16777215) {
            dispatchStub = super.onTransact(code, data, reply, flags);
        } else {
            // enforceInterface throws if the parcel's token differs from this stub's descriptor,
            // so unmatched calls never reach dispatchTransaction.
            data.enforceInterface(getInterfaceDescriptor());
            dispatchStub = false;
        }
        if (dispatchStub) {
            return true;
        }
        return dispatchTransaction(code, data, reply, flags);
    }
}

package com.sdk.plus.device;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * Hand-built binder client. The transaction codes and the interface token must match the remote
 * interface exactly.
 */
final class OpenDeviceBinder {
    private IBinder binder;

    OpenDeviceBinder(IBinder binder) {
        this.binder = binder;
    }

    // transaction 1 returns the OAID string
    public final String getOaid() throws RemoteException {
        MethodBeat.i(4564);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            this.binder.transact(1, data, reply, 0);
            // Rethrows any exception the remote side wrote ahead of the reply data.
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
            MethodBeat.o(4564);
        }
    }

    // transaction 2 returns the limit-ad-tracking flag
    public final boolean isTrackLimited() throws RemoteException {
        MethodBeat.i(4565);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result = false;
        try {
            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            this.binder.transact(2, data, reply, 0);
            reply.readException();
            // The boolean arrives as an int, and any nonzero value means true.
            if (reply.readInt() != 0)
                result = true;
            return result;
        } finally {
            reply.recycle();
            data.recycle();
            MethodBeat.o(4565);
        }
    }
}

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
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();

        try {
            parcel1.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            this.binder.transact(1, parcel1, parcel2, 0);
            // Rethrows any exception the remote side wrote ahead of the reply data.
            parcel2.readException();
            String str = parcel2.readString();
            return str;
        } finally {
            parcel2.recycle();
            parcel1.recycle();
            MethodBeat.o(4564);
        }
    }

    // transaction 2 returns the limit-ad-tracking flag
    public final boolean isTrackLimited() throws RemoteException {
        MethodBeat.i(4565);
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        boolean result = false;
        try {
            parcel1.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            this.binder.transact(2, parcel1, parcel2, 0);
            parcel2.readException();
            // The boolean arrives as an int, and any nonzero value means true.
            if (parcel2.readInt() != 0)
                result = true;
            return result;
        } finally {
            parcel2.recycle();
            parcel1.recycle();
            MethodBeat.o(4565);
        }
    }
}

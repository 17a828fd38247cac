package com.sdk.plus.device;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.qtt.perfmonitor.trace.core.MethodBeat;

final class AdvertisingIdInterface implements IInterface {
    private IBinder remote;

    public AdvertisingIdInterface(IBinder iBinder) {
        this.remote = iBinder;
    }

    public final IBinder asBinder() {
        return this.remote;
    }

    /**
     * readException() must come before readString() so that a remote exception is surfaced instead
     * of being read as the reply. Any Exception yields null. Both parcels are recycled on every
     * path.
     */
    public final String getAdvertisingId() {
        MethodBeat.i(4563);
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        String str = null;
        try {
            obtain.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            this.remote.transact(1, obtain, obtain2, 0);
            obtain2.readException();
            str = obtain2.readString();
        } catch (Exception e) {
            obtain2.recycle();
            obtain.recycle();
            MethodBeat.o(4563);
            return str;
        } catch (Throwable th) {
            obtain2.recycle();
            obtain.recycle();
            MethodBeat.o(4563);
            throw th;
        }
        obtain2.recycle();
        obtain.recycle();
        MethodBeat.o(4563);
        return str;
    }
}

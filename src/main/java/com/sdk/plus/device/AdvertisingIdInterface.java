/*
 * Client proxy that asks a bound binder service for the advertising ID string through one raw
 * binder transaction. The transaction writes the interface token, sends transaction code 1 and
 * reads a string from the reply. The only state it keeps is the binder it was built with.
 */
package com.sdk.plus.device;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.qtt.perfmonitor.trace.core.MethodBeat;

final class AdvertisingIdInterface implements IInterface {
    private IBinder remote;

    public AdvertisingIdInterface(IBinder remote) {
        this.remote = remote;
    }

    public final IBinder asBinder() {
        return this.remote;
    }

    /**
     * Returns null when the transaction or reply parsing throws an Exception; any other Throwable
     * is rethrown. Both parcels are recycled on every path.
     */
    public final String getAdvertisingId() {
        MethodBeat.i(4563);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String advertisingId = null;
        try {
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            this.remote.transact(1, data, reply, 0);
            // readException rethrows an exception raised on the remote side before the string is
            // read, which ends in the catch and yields null.
            reply.readException();
            advertisingId = reply.readString();
        } catch (Exception e) {
            reply.recycle();
            data.recycle();
            MethodBeat.o(4563);
            return advertisingId;
        } catch (Throwable throwable) {
            reply.recycle();
            data.recycle();
            MethodBeat.o(4563);
            throw throwable;
        }
        reply.recycle();
        data.recycle();
        MethodBeat.o(4563);
        return advertisingId;
    }
}

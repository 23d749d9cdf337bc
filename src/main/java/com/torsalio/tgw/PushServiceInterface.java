/*
 * A hand-written Binder IPC contract with two no-argument calls, start and stop, laid out the way
 * AIDL generates them. PushServiceStub is the service side: it registers itself under DESCRIPTOR
 * and unpacks incoming transactions into start or stop. asInterface gives callers either that
 * local stub or a PushServiceProxy, which writes the descriptor token, sends the matching
 * transaction code and rethrows any exception the remote side reported.
 */
package com.torsalio.tgw;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 推送服务的 AIDL 接口
 */

public interface PushServiceInterface extends IInterface {

    void start() throws RemoteException;

    void stop() throws RemoteException;

    abstract class PushServiceStub extends Binder implements PushServiceInterface {

        /**
         * The proxy writes this token and enforceInterface checks it, so both sides must use the
         * same string or calls are rejected.
         */
        private static final String DESCRIPTOR = "com.torsalio.tgw.IPushServiceInterface";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, with start at +0 and stop at +1; both
         * processes must agree on these values.
         */
        static final int TRANSACTION_start = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_stop = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public PushServiceStub() {
            // attachInterface lets queryLocalInterface find this object for callers in the same
            // process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static PushServiceInterface asInterface(IBinder data) {

            if (data == null) {
                return null;
            }

            // In the same process the stub itself is returned and calls skip parceling; otherwise
            // calls go through a proxy.
            IInterface iface = data.queryLocalInterface(DESCRIPTOR);

            if (iface != null && iface instanceof PushServiceInterface) {
                return (PushServiceInterface) iface;
            }

            return new PushServiceProxy(data);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers the framework's query for the interface descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_start: {
                    // Rejects a parcel whose interface token differs from DESCRIPTOR by throwing
                    // SecurityException.
                    data.enforceInterface(DESCRIPTOR);
                    this.start();
                    // Tells the proxy's readException that no error occurred.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stop: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stop();
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class PushServiceProxy implements PushServiceInterface {

            private IBinder remote;

            PushServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void start() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a blocking two-way call that waits for the reply.
                    remote.transact(TRANSACTION_start, data, reply, 0);
                    // Rethrows an exception the remote side wrote into the reply, if there is one.
                    reply.readException();
                } finally {
                    // The parcels come from a pool and are returned in finally, even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same sequence as start, using the stop code.
                    remote.transact(TRANSACTION_stop, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

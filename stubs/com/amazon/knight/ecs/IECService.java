// Stand-in for the device's ECService (the system's last-resort timeout service): its binder interface.
package com.amazon.knight.ecs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IECService extends IInterface {
    String DESCRIPTOR = "com.amazon.knight.ecs.IECService";

    /**
     * The calling client is to be timed out by this policy from now on.
     */
    void setTimeout(TimeoutPolicy timeoutPolicy) throws RemoteException;

    /**
     * Time the calling client out now.
     */
    void timeout() throws RemoteException;

    abstract class Stub extends Binder implements IECService {
        static final int TRANSACTION_setTimeout = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_timeout = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IECService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IECService) {
                return (IECService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_setTimeout:
                    data.enforceInterface(DESCRIPTOR);
                    setTimeout(data.readInt() != 0 ? TimeoutPolicy.CREATOR.createFromParcel(data) : null);
                    return true;
                case TRANSACTION_timeout:
                    data.enforceInterface(DESCRIPTOR);
                    timeout();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IECService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void setTimeout(TimeoutPolicy timeoutPolicy) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (timeoutPolicy != null) {
                        data.writeInt(1);
                        timeoutPolicy.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_setTimeout, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void timeout() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_timeout, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}

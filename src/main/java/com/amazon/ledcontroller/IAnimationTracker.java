/*
 * Declares a Binder callback with one method and the usual pair that carries it between processes:
 * a receiver subclasses Stub and hands it out as an IBinder, and a sender wraps that IBinder with
 * Stub.asInterface and calls onAnimationFinished. The Proxy turns the call into a one-way
 * transaction, and onTransact decodes it back into the Stub's own method. Both sides must agree on
 * DESCRIPTOR and on the transaction code.
 */
package com.amazon.ledcontroller;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * One-way callback that the LED controller service calls when an animation it was started with
 * has finished.
 */
public interface IAnimationTracker extends IInterface {

    /**
     * The Proxy writes this string as the interface token and onTransact checks it, so sender and
     * receiver must use the same value.
     */
    String DESCRIPTOR = "com.amazon.ledcontroller.IAnimationTracker";

    void onAnimationFinished() throws RemoteException;

    /** Local-side IPC implementation stub class. */
    abstract class Stub extends Binder implements IAnimationTracker {
        static final int TRANSACTION_onAnimationFinished = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Attaching this object lets queryLocalInterface in asInterface return it directly
            // within one process, so no Parcel round trip is made.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IAnimationTracker asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IAnimationTracker) {
                return (IAnimationTracker) iin;
            }
            // A binder from another process has no local interface, so calls go through a Proxy.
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
                case TRANSACTION_onAnimationFinished:
                    data.enforceInterface(DESCRIPTOR);
                    // Nothing is written to reply, because the Proxy sends a null reply with a
                    // one-way flag.
                    this.onAnimationFinished();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IAnimationTracker {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onAnimationFinished() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // FLAG_ONEWAY makes transact return without waiting for the receiver, so
                    // exceptions thrown in the receiver never reach this caller.
                    mRemote.transact(TRANSACTION_onAnimationFinished, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the Parcel to the pool even when transact
                    // throws.
                    data.recycle();
                }
            }
        }
    }
}

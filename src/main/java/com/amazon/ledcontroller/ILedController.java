/*
 * Binder interface for the LED controller service, with two calls: start an animation and stop
 * one. Stub.asInterface turns a raw service binder into an ILedController. Proxy writes each
 * call's arguments into a Parcel and sends it with transact under a fixed transaction code. The
 * service side must read the arguments in the same order and use the same codes and descriptor.
 */
package com.amazon.ledcontroller;

/**
 * An Interface used to provide a binder object for the LedController class to
 * use when making aidl calls/instructions to the LedControllerService.
 */
public interface ILedController extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements
            ILedController {

        /**
         * A null binder gives null. If the binder lives in this process and already implements the
         * interface, it is used directly. Any other binder is wrapped in a Proxy that makes
         * cross-process calls.
         */
        public static ILedController asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj
                    .queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ILedController))) {
                return ((ILedController) iin);
            }
            return new Proxy(obj);
        }
        private static class Proxy implements ILedController {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public void startAnimation(android.os.IBinder animationTray, String animationId,
                    int transparency, String resourceJson, int layer, int autoStop)
                    throws android.os.RemoteException {
                                // Write order is the wire format and must match what the service
                                // reads: interface token, tracker binder, id, transparency,
                                // resource JSON, layer, autoStop.
                                android.os.Parcel _data = android.os.Parcel.obtain();
                                android.os.Parcel _reply = android.os.Parcel
                                        .obtain();
                                try {
                                    _data.writeInterfaceToken(DESCRIPTOR);
                                    _data.writeStrongBinder(animationTray);
                                    _data.writeString(animationId);
                                    _data
                                            .writeInt(transparency);
                                    _data.writeString(resourceJson);
                                    _data.writeInt(layer);
                                    _data.writeInt(autoStop);

                                    // Flag 0 makes the call synchronous, so this thread waits
                                    // until the service has handled it and filled the reply.
                                    mRemote.transact(
                                            Stub.TRANSACTION_startAnimation, _data,
                                            _reply, 0);
                                    // Rethrows any exception the service wrote into the reply, so
                                    // remote failures surface here instead of being lost.
                                    _reply.readException();
                                } finally {
                                    _reply.recycle();
                                    _data.recycle();
                                }
            }

            public void stopAnimation(android.os.IBinder animationTray)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The tracker binder is the only argument, so it alone tells the service which
                    // animation to stop.
                    _data.writeStrongBinder(animationTray);
                    mRemote.transact(Stub.TRANSACTION_stopAnimation,
                            _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Written as the interface token of every call, and used as the key when looking for a
         * local implementation in asInterface.
         */
        private static final java.lang.String DESCRIPTOR = "com.amazon.ledcontroller.ILedController";

        /**
         * Start uses FIRST_CALL_TRANSACTION + 1 and stop uses + 2, and the service must dispatch
         * on the same values.
         */
        static final int TRANSACTION_startAnimation = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_stopAnimation = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

    }

    public void startAnimation(android.os.IBinder animationTray, String animationId,
            int transparency, String resourceJson, int layer, int autoStop)
            throws android.os.RemoteException;

    public void stopAnimation(android.os.IBinder animationTray)
            throws android.os.RemoteException;

}

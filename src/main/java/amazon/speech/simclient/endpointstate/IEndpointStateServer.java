/*
 * Defines the Binder IPC contract a client uses to update, fetch, list and remove endpoint states,
 * add a setting and ask the server's version. Proxy runs in the caller's process: it writes an
 * interface token and the arguments into a parcel and transacts on the remote binder. Stub runs in
 * the server: onTransact checks the token, reads the arguments back in the same order and
 * dispatches to the abstract methods. The five state operations are one-way and report their
 * outcome later through the callback binder passed as the last argument. Only getServerVersion
 * blocks and returns a value. Nullable parcelable arguments carry an int presence flag written and
 * read by the _Parcel helpers.
 */
package amazon.speech.simclient.endpointstate;

import amazon.speech.simclient.endpointstate.callback.IStateBulkRetrievedCallback;
import amazon.speech.simclient.endpointstate.callback.IStateRemovedCallback;
import amazon.speech.simclient.endpointstate.callback.IStateRetrivedCallback;
import amazon.speech.simclient.endpointstate.callback.IStateSettingAddedCallback;
import amazon.speech.simclient.endpointstate.callback.IStateUpdatedCallback;
import amazon.speech.simclient.endpointstate.model.EndpointState;
import amazon.speech.simclient.endpointstate.model.EndpointStateIdentifier;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IEndpointStateServer extends IInterface
{
    /**
     * Written first into every request and checked by Stub, so both processes must use the same
     * string or enforceInterface rejects the call.
     */
    String DESCRIPTOR = "amazon.speech.simclient.endpointstate.IEndpointStateServer";

    public void updateEndpointState(EndpointState endpointState, final String updateType, final String stateType, final IStateUpdatedCallback iCallback) throws RemoteException;
    public void removeEndpointState(EndpointStateIdentifier endpointStateIdentifier, final String stateType, final IStateRemovedCallback iCallback) throws RemoteException;
    public void getEndpointState(EndpointStateIdentifier endpointStateIdentifier, final String stateType, final IStateRetrivedCallback iCallback) throws RemoteException;
    public void getAllEndpointStates(final String stateType, final IStateBulkRetrievedCallback iCallback) throws RemoteException;
    public void addEndpointStateSetting(final Bundle settingState, final IStateSettingAddedCallback iCallback) throws RemoteException;
    public int getServerVersion() throws RemoteException;
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IEndpointStateServer
    {
        /**
         * Codes are fixed offsets from FIRST_CALL_TRANSACTION and both sides dispatch on them, so
         * renumbering or inserting one shifts every later method for a peer using the old numbers.
         */
        static final int TRANSACTION_updateEndpointState = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_removeEndpointState = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getEndpointState = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getAllEndpointStates = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_addEndpointStateSetting = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getServerVersion = (IBinder.FIRST_CALL_TRANSACTION + 5);

        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Registers this object under DESCRIPTOR so that queryLocalInterface finds it in the
            // same process and asInterface can skip the proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an amazon.speech.simclient.endpointstate.IEndpointStateServer interface,
         * generating a proxy if needed.
         */
        public static IEndpointStateServer asInterface(IBinder obj)
        {
            // A null binder yields null. A binder from this process that implements the interface
            // is returned as is, so calls are plain method calls. Any other binder is wrapped in a
            // Proxy that marshals each call into a transaction.
            if ((obj==null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof IEndpointStateServer))) {
                return ((IEndpointStateServer)iin);
            }
            return new IEndpointStateServer.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException
        {
            // Only user call codes carry an interface token; system codes such as
            // INTERFACE_TRANSACTION arrive without one, so checking them would fail.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION)
            {
                data.enforceInterface(DESCRIPTOR);
            }

            switch (code)
            {
                // Answers the framework's descriptor query with the interface name.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_updateEndpointState:
                {
                    // Fields are read in exactly the order Proxy writes them: nullable state,
                    // update type, state type, callback binder. Reordering either side corrupts
                    // every later field.
                    final EndpointState endpointState = _Parcel.readTypedObject(data, EndpointState.CREATOR);
                    final String updateType = data.readString();
                    final String stateType = data.readString();
                    final IStateUpdatedCallback iCallback = IStateUpdatedCallback.Stub.asInterface(data.readStrongBinder());
                    // Nothing is written to reply because the caller sent this one-way; the
                    // outcome can only reach the caller through iCallback, which is null if the
                    // caller passed no binder.
                    this.updateEndpointState(endpointState, updateType, stateType, iCallback);
                    return true;
                }
                case TRANSACTION_removeEndpointState:
                {
                    // Read order is identifier, state type, callback, mirroring
                    // removeEndpointState in Proxy.
                    final EndpointStateIdentifier endpointStateIdentifier = _Parcel.readTypedObject(data, EndpointStateIdentifier.CREATOR);
                    final String stateType = data.readString();
                    final IStateRemovedCallback iCallback = IStateRemovedCallback.Stub.asInterface(data.readStrongBinder());
                    this.removeEndpointState(endpointStateIdentifier, stateType, iCallback);
                    return true;
                }
                case TRANSACTION_getEndpointState:
                {
                    final EndpointStateIdentifier endpointStateIdentifier = _Parcel.readTypedObject(data, EndpointStateIdentifier.CREATOR);
                    final String stateType = data.readString();
                    final IStateRetrivedCallback iCallback = IStateRetrivedCallback.Stub.asInterface(data.readStrongBinder());
                    this.getEndpointState(endpointStateIdentifier, stateType, iCallback);
                    return true;
                }
                case TRANSACTION_getAllEndpointStates:
                {
                    // This request carries no typed object, only the state type followed by the
                    // callback binder.
                    final String stateType = data.readString();
                    final IStateBulkRetrievedCallback iCallback = IStateBulkRetrievedCallback.Stub.asInterface(data.readStrongBinder());
                    this.getAllEndpointStates(stateType, iCallback);
                    return true;
                }
                case TRANSACTION_addEndpointStateSetting:
                {
                    // The Bundle uses the same presence flag as the other typed objects, so a null
                    // Bundle from the caller arrives here as null.
                    final Bundle settingState = _Parcel.readTypedObject(data, Bundle.CREATOR);
                    final IStateSettingAddedCallback iCallback = IStateSettingAddedCallback.Stub.asInterface(data.readStrongBinder());
                    this.addEndpointStateSetting(settingState, iCallback);
                    return true;
                }
                case TRANSACTION_getServerVersion:
                {
                    // The one synchronous method: writeNoException goes before the int so that
                    // readException in Proxy finds no error and then reads the value.
                    final int result = this.getServerVersion();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
            }

            // Unknown codes fall back to Binder's default handling, which returns false for codes
            // it does not know.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IEndpointStateServer
        {
            /**
             * Binder of the server process; every proxied call is a transact on it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public void updateEndpointState(final EndpointState endpointState, final String updateType, final String stateType, final IStateUpdatedCallback iCallback) throws RemoteException
            {
                // Parcel.obtain takes a parcel from a shared pool; the finally block hands it back
                // even when transact throws.
                final Parcel data = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(data, endpointState, 0);
                    data.writeString(updateType);
                    data.writeString(stateType);
                    data.writeStrongInterface(iCallback);

                    // FLAG_ONEWAY makes transact return without waiting for the server, so there
                    // is no reply parcel and exceptions thrown by the server implementation are
                    // not reported back here.
                    this.mRemote.transact(Stub.TRANSACTION_updateEndpointState, data, /* reply */null,
                                          IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    data.recycle();
                }
            }

            @Override
            public void removeEndpointState(final EndpointStateIdentifier endpointStateIdentifier, final String stateType, final IStateRemovedCallback iCallback) throws RemoteException
            {
                final Parcel data = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(data, endpointStateIdentifier, 0);
                    data.writeString(stateType);
                    data.writeStrongInterface(iCallback);

                    // Also one-way: the removal outcome arrives only through iCallback.
                    this.mRemote.transact(Stub.TRANSACTION_removeEndpointState, data, /* reply */null,
                                          IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    data.recycle();
                }
            }

            @Override
            public void getEndpointState(final EndpointStateIdentifier endpointStateIdentifier, final String stateType, final IStateRetrivedCallback iCallback) throws RemoteException
            {
                final Parcel data = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(data, endpointStateIdentifier, 0);
                    data.writeString(stateType);
                    data.writeStrongInterface(iCallback);

                    this.mRemote.transact(Stub.TRANSACTION_getEndpointState, data, /* reply */null,
                                          IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    data.recycle();
                }
            }

            @Override
            public void getAllEndpointStates(final String stateType, final IStateBulkRetrievedCallback iCallback) throws RemoteException
            {
                final Parcel data = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the state type and the callback are written, matching the two reads in
                    // Stub.
                    data.writeString(stateType);
                    data.writeStrongInterface(iCallback);

                    this.mRemote.transact(Stub.TRANSACTION_getAllEndpointStates, data, /* reply */null,
                                          IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    data.recycle();
                }
            }

            @Override
            public void addEndpointStateSetting(final Bundle settingState, final IStateSettingAddedCallback iCallback) throws RemoteException
            {
                final Parcel data = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null settingState goes out as a single 0 flag and is read back as null by
                    // Stub.
                    _Parcel.writeTypedObject(data, settingState, 0);
                    data.writeStrongInterface(iCallback);

                    // One-way like the other state operations; the result comes back through
                    // iCallback.
                    this.mRemote.transact(Stub.TRANSACTION_addEndpointStateSetting, data, /* reply */null,
                                          IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    data.recycle();
                }
            }

            @Override
            public int getServerVersion() throws RemoteException
            {
                final Parcel data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();

                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);

                    // Flags 0 make this call block until the server replies. readException
                    // rethrows any exception the server wrote into the reply, and must come before
                    // readInt so the int is read at the right position.
                    this.mRemote.transact(Stub.TRANSACTION_getServerVersion, data, _reply, 0);
                    _reply.readException();

                    return _reply.readInt();
                }
                finally
                {
                    // Both pooled parcels are returned whether the call succeeded or threw.
                    _reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /** No-op implementation. */
    class Default implements IEndpointStateServer
    {
        @Override
        public void addEndpointStateSetting(final Bundle settingState, final IStateSettingAddedCallback iCallback) throws RemoteException
        {
        }

        @Override
        public IBinder asBinder()
        {
            // No binder backs this object, so it cannot be passed to another process.
            return null;
        }

        @Override
        public void getAllEndpointStates(final String stateType, final IStateBulkRetrievedCallback iCallback) throws RemoteException
        {
        }

        @Override
        public void getEndpointState(final EndpointStateIdentifier endpointStateIdentifier, final String stateType, final IStateRetrivedCallback iCallback) throws RemoteException
        {
        }

        @Override
        public int getServerVersion() throws RemoteException
        {
            // Reports version 0, and every other method here does nothing, so a caller holding
            // this object gets no state and no callbacks.
            return 0;
        }

        @Override
        public void removeEndpointState(final EndpointStateIdentifier endpointStateIdentifier, final String stateType, final IStateRemovedCallback iCallback) throws RemoteException
        {
        }

        @Override
        public void updateEndpointState(final EndpointState endpointState, final String updateType, final String stateType, final IStateUpdatedCallback iCallback) throws RemoteException
        {
        }
    }

    /**
     * Encodes a nullable Parcelable as an int flag 1 followed by the object's own fields, or a
     * lone 0 for null. For example a null EndpointState in updateEndpointState writes just 0; Stub
     * reads 0, returns null without consuming more, and the next read is updateType.
     */
    class _Parcel
    {
        private static <T> T readTypedObject(android.os.Parcel parcel, android.os.Parcelable.Creator<T> c)
        {
            // Any nonzero flag counts as present, not only 1.
            return (0 != parcel.readInt()) ? c.createFromParcel(parcel) : null;
        }

        private static <T extends android.os.Parcelable> void writeTypedObject(android.os.Parcel parcel, T value,
                                                                               int parcelableFlags)
        {
            if (null != value)
            {
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
            }
            else
            {
                parcel.writeInt(0);
            }
        }

    }
}

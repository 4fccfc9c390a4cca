/*
 * Defines the Binder callback that delivers one retrieved endpoint state as an identifier, a
 * payload and a result string. Proxy writes the interface token, the two typed objects, each with
 * its own presence flag, and the result, then sends them one-way. Stub checks the token, reads the
 * three values back in that order and calls onResult on the receiver's implementation. Either
 * typed object may be null independently, because each has its own flag written by the _Parcel
 * helpers.
 */
package amazon.speech.simclient.endpointstate.callback;

import amazon.speech.simclient.endpointstate.model.EndpointStateIdentifier;
import amazon.speech.simclient.endpointstate.model.EndpointStatePayload;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * One-way callback delivering a retrieved state: identifier, payload and result. The sender
 * gets no reply.
 */
public interface IStateRetrivedCallback extends IInterface
{
    /**
     * Token written by Proxy and enforced by Stub; both processes must use the same string.
     */
    String DESCRIPTOR = "amazon.speech.simclient.endpointstate.callback.IStateRetrivedCallback";

    public void onResult(final EndpointStateIdentifier endpointStateIdentifier, final EndpointStatePayload endpointStatePayload, final String result) throws RemoteException;
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IStateRetrivedCallback
    {
        /**
         * The single call code, shared by both ends.
         */
        static final int TRANSACTION_onResult = (IBinder.FIRST_CALL_TRANSACTION + 0);

        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Registers this object so asInterface in the same process returns it without a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an amazon.speech.simclient.endpointstate.callback.IStateRetrivedCallback interface,
         * generating a proxy if needed.
         */
        public static IStateRetrivedCallback asInterface(IBinder obj)
        {
            // A null binder gives null; a local binder implementing this interface is returned
            // directly; any other binder is wrapped in a Proxy.
            if ((obj==null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof IStateRetrivedCallback))) {
                return ((IStateRetrivedCallback)iin);
            }
            return new IStateRetrivedCallback.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException
        {
            // Only user call codes carry an interface token; system codes are not checked.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION)
            {
                data.enforceInterface(DESCRIPTOR);
            }

            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    // Answers the framework's descriptor query.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onResult:
                {
                    // Reads the identifier's presence flag; a 0 yields null and leaves the next
                    // int as the payload's flag.
                    final EndpointStateIdentifier endpointStateIdentifier = _Parcel.readTypedObject(data, EndpointStateIdentifier.CREATOR);
                    // The payload has its own flag, so it can be null while the identifier is
                    // present, or the other way round.
                    final EndpointStatePayload endpointStatePayload = _Parcel.readTypedObject(data, EndpointStatePayload.CREATOR);
                    // The result comes last, matching the write order in Proxy.
                    final String result = data.readString();
                    // No reply is written because the sender used FLAG_ONEWAY.
                    this.onResult(endpointStateIdentifier, endpointStatePayload, result);
                    return true;
                }
            }

            // Other codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IStateRetrivedCallback
        {
            /**
             * Binder of the receiving process.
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
            public void onResult(final EndpointStateIdentifier endpointStateIdentifier, final EndpointStatePayload endpointStatePayload, final String result) throws RemoteException
            {
                // Pooled parcel, recycled in finally even if transact throws.
                final Parcel data = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Write order must mirror the read order in onTransact: identifier, payload,
                    // result. Swapping the two typed objects hands each creator the other's
                    // bytes.
                    _Parcel.writeTypedObject(data, endpointStateIdentifier, 0);
                    _Parcel.writeTypedObject(data, endpointStatePayload, 0);
                    data.writeString(result);
                    // One-way: returns at once and cannot observe the receiver's handling or its
                    // exceptions.
                    this.mRemote.transact(Stub.TRANSACTION_onResult, data, /* reply */null, IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    data.recycle();
                }
            }
        }
    }

    /** No-op implementation. */
    class Default implements IStateRetrivedCallback
    {
        @Override
        public IBinder asBinder()
        {
            // No binder backs this object, so it cannot cross a process boundary.
            return null;
        }

        @Override
        public void onResult(final EndpointStateIdentifier endpointStateIdentifier, final EndpointStatePayload endpointStatePayload, final String result) throws RemoteException
        {
        }
    }

    /**
     * Encodes a nullable Parcelable as int 1 plus its fields, or a lone 0 for null. For example a
     * null identifier with a present payload is written as 0, then 1, then the payload's fields,
     * and Stub reads back null and the payload.
     */
    class _Parcel
    {
        private static <T> T readTypedObject(android.os.Parcel parcel, android.os.Parcelable.Creator<T> c)
        {
            // Any nonzero flag counts as present and hands the following data to the creator.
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

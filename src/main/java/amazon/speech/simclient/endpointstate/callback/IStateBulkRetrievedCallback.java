/*
 * Defines the Binder callback through which a server returns a whole list of endpoint states along
 * with a result string. Proxy, on the sending side, writes the interface token, the list and the
 * result, then transacts one-way. Stub, on the receiving side, checks the token, rebuilds the list
 * with EndpointState.CREATOR and calls onResult, which the receiver implements. Nothing flows back
 * to the sender.
 */
package amazon.speech.simclient.endpointstate.callback;

import amazon.speech.simclient.endpointstate.model.EndpointState;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * One-way callback that delivers the list of endpoint states together with a result string. The
 * sender does not wait for the receiver to finish.
 */
public interface IStateBulkRetrievedCallback extends IInterface
{
    /**
     * Token written first by Proxy and enforced by Stub; both processes must agree on it.
     */
    String DESCRIPTOR = "amazon.speech.simclient.endpointstate.callback.IStateBulkRetrievedCallback";

    public void onResult(final List<EndpointState> endpointStateList, final String result) throws RemoteException;
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IStateBulkRetrievedCallback
    {
        /**
         * The single call code; sender and receiver must use the same value.
         */
        static final int TRANSACTION_onResult = (IBinder.FIRST_CALL_TRANSACTION + 0);

        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Registers this object so asInterface in the same process returns it directly instead
            // of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an amazon.speech.simclient.endpointstate.callback.IStateBulkRetrievedCallback interface,
         * generating a proxy if needed.
         */
        public static IStateBulkRetrievedCallback asInterface(IBinder obj)
        {
            // A null binder gives null; a local binder implementing this interface is returned
            // unwrapped; any other binder gets a Proxy that marshals onResult.
            if ((obj==null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof IStateBulkRetrievedCallback))) {
                return ((IStateBulkRetrievedCallback)iin);
            }
            return new IStateBulkRetrievedCallback.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException
        {
            // System codes carry no interface token, so only user call codes are checked.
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
                    // Reads the element count written by writeTypedList, then builds each element
                    // in order with EndpointState.CREATOR.
                    final List<EndpointState> endpointStateList = data.createTypedArrayList(EndpointState.CREATOR);
                    // The result follows the list, matching the write order in Proxy.
                    final String result = data.readString();
                    // No reply is written because the sender used FLAG_ONEWAY.
                    this.onResult(endpointStateList, result);
                    return true;
                }
            }

            // Any other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IStateBulkRetrievedCallback
        {
            /**
             * Binder of the receiving process; onResult transacts on it.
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
            public void onResult(final List<EndpointState> endpointStateList, final String result) throws RemoteException
            {
                // Pooled parcel, recycled in the finally block even if transact throws.
                final Parcel data = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the count and then each element's own fields, which
                    // createTypedArrayList in Stub reads back in the same order.
                    data.writeTypedList(endpointStateList);
                    data.writeString(result);

                    // One-way: returns at once and cannot see any exception thrown by the
                    // receiver's onResult.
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
    class Default implements IStateBulkRetrievedCallback
    {
        @Override
        public IBinder asBinder()
        {
            // Not backed by a binder, so it cannot be sent to another process.
            return null;
        }

        @Override
        public void onResult(final List<EndpointState> endpointStateList, final String result) throws RemoteException
        {
        }
    }

    class _Parcel
    {
        private static <T> T readTypedObject(android.os.Parcel parcel, android.os.Parcelable.Creator<T> c)
        {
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

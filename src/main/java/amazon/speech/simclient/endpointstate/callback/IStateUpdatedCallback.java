/*
 * Binder callback with one one-way method, onResult, passing an EndpointState and a String. A
 * sender gets a Proxy, or the local Stub itself, from Stub.asInterface. The Proxy flattens the
 * state through EndpointState.writeToParcel behind a presence flag, adds the string and sends the
 * transaction without waiting. Stub.onTransact verifies the token, rebuilds the state with
 * EndpointState.CREATOR and calls onResult.
 */
package amazon.speech.simclient.endpointstate.callback;

import amazon.speech.simclient.endpointstate.model.EndpointState;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IStateUpdatedCallback extends IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends Binder implements IStateUpdatedCallback
  {
    /**
     * Used as the interface token and the local lookup key; sender and receiver must agree on it
     * exactly.
     */
    private static final String DESCRIPTOR = "amazon.speech.simclient.endpointstate.callback.IStateUpdatedCallback";

    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // After this, queryLocalInterface on the Stub returns it, so same-process callers invoke
      // onResult directly with no parceling.
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an amazon.speech.simclient.endpointstate.callback.IStateUpdatedCallback interface,
     * generating a proxy if needed.
     */
    public static IStateUpdatedCallback asInterface(IBinder obj)
    {
      if ((obj == null)) {
        return null;
      }
      // A remote binder yields null here and is wrapped in a Proxy instead.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof IStateUpdatedCallback))) {
        return ((IStateUpdatedCallback)iin);
      }
      return new Stub.Proxy(obj);
    }

    @Override public IBinder asBinder()
    {
      return this;
    }

    static final int TRANSACTION_onResult = (IBinder.FIRST_CALL_TRANSACTION + 0);

    @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      String descriptor = DESCRIPTOR;
      if ((code >= IBinder.FIRST_CALL_TRANSACTION) && (code <= IBinder.LAST_CALL_TRANSACTION)) {
        // Throws when the token written by the Proxy does not match DESCRIPTOR; system codes such
        // as INTERFACE_TRANSACTION carry no token and skip this check.
        data.enforceInterface(descriptor);
      }
      switch (code)
      {
        case INTERFACE_TRANSACTION: {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_onResult: {
          EndpointState endpointState;
          // Presence flag first, then the fields EndpointState wrote, then the string, mirroring
          // the Proxy.
          endpointState = _Parcel.readTypedObject(data, EndpointState.CREATOR);
          String result;
          result = data.readString();
          this.onResult(endpointState, result);
          return true;
        }
        default: {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }

    private static class Proxy implements IStateUpdatedCallback
    {
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        mRemote = remote;
      }

      @Override public IBinder asBinder()
      {
        return mRemote;
      }

      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }

      @Override public void onResult(EndpointState endpointState, String result) throws RemoteException
      {
        // Taken from the pool and recycled in finally, whether or not transact succeeds.
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flags 0 are passed on to EndpointState.writeToParcel and from there to its parts.
          _Parcel.writeTypedObject(_data, endpointState, 0);
          _data.writeString(result);
          // One-way: no reply is read, so the caller continues without waiting for onResult to
          // run.
          mRemote.transact(Stub.TRANSACTION_onResult, _data, null, FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
    }
  }

  abstract class _Parcel
  {
    /** Read from parcel the contents of a new instance of the Parcelable object. */
    private static <T extends Object> T readTypedObject(final Parcel parcel, Parcelable.Creator<T> creator)
    {
      // A 0 flag means null was written and nothing else follows for this argument.
      if ((0 != parcel.readInt())) {
        return creator.createFromParcel(parcel);
      }
      else {
        return null;
      }
    }
    /** Write contents of Parcelable of unknown runtime type.. */
    private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value, int parcelableFlags)
    {
      if ((value != null)) {
        parcel.writeInt(1);
        value.writeToParcel(parcel, parcelableFlags);
      }
      else {
        parcel.writeInt(0);
      }
    }
  }

  static final String DESCRIPTOR = "amazon.speech.simclient.endpointstate.callback.IStateUpdatedCallback";

  void onResult(EndpointState endpointState, String result) throws RemoteException;
  /** Default implementation for amazon.speech.simclient.endpointstate.callback.IStateUpdatedCallback. */
  public static class Default implements IStateUpdatedCallback
  {
    @Override public void onResult(EndpointState endpointState, String result) throws RemoteException
    {
    }
    @Override
    public IBinder asBinder() {
      // Returns null because this no-op implementation has no binder to expose.
      return null;
    }
  }
}

/*
 * Binder callback with one one-way method, onResult, carrying a Bundle and a String.
 * Stub.asInterface gives the receiver's Stub itself in the same process or a Proxy otherwise. The
 * Proxy writes the interface token, a null-flagged Bundle and the string into a Parcel and sends
 * it without waiting. Stub.onTransact checks the token, reads the values back in that order and
 * calls onResult.
 */
package amazon.speech.simclient.endpointstate.callback;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IStateSettingAddedCallback extends IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends Binder implements IStateSettingAddedCallback
  {
    /**
     * Must be identical on both sides: Proxy writes it as the interface token, onTransact checks
     * it, and queryLocalInterface matches on it.
     */
    private static final String DESCRIPTOR = "amazon.speech.simclient.endpointstate.callback.IStateSettingAddedCallback";

    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registers this object under DESCRIPTOR so queryLocalInterface on it returns the Stub,
      // letting asInterface skip the Proxy within one process.
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an amazon.speech.simclient.endpointstate.callback.IStateSettingAddedCallback interface,
     * generating a proxy if needed.
     */
    public static IStateSettingAddedCallback asInterface(IBinder obj)
    {
      if ((obj == null)) {
        return null;
      }
      // Null when the binder lives in another process, in which case every call goes through a
      // Proxy that marshals it.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof IStateSettingAddedCallback))) {
        return ((IStateSettingAddedCallback)iin);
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
      // Only user transaction codes carry a token; enforceInterface throws if it differs from
      // DESCRIPTOR, so onResult never sees data meant for another interface.
      if ((code >= IBinder.FIRST_CALL_TRANSACTION) && (code <= IBinder.LAST_CALL_TRANSACTION)) {
        data.enforceInterface(descriptor);
      }
      switch (code)
      {
        case INTERFACE_TRANSACTION: {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_onResult: {
          Bundle endpointStateBundle;
          endpointStateBundle = _Parcel.readTypedObject(data, Bundle.CREATOR);
          String result;
          result = data.readString();
          this.onResult(endpointStateBundle, result);
          return true;
        }
        default: {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }

    private static class Proxy implements IStateSettingAddedCallback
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

      @Override public void onResult(Bundle endpointStateBundle, String result) throws RemoteException
      {
        // Pooled Parcel; the finally block recycles it even when transact throws.
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedObject(_data, endpointStateBundle, 0);
          _data.writeString(result);
          // With FLAG_ONEWAY no reply Parcel is passed and the call returns without waiting for
          // the receiver's onResult.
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
      // Any nonzero flag means a value follows. For a null Bundle the writer puts only 0, so this
      // returns null and the next read gets the string.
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

  static final String DESCRIPTOR = "amazon.speech.simclient.endpointstate.callback.IStateSettingAddedCallback";

  void onResult(Bundle endpointStateBundle, String result) throws RemoteException;
  /** Default implementation for amazon.speech.simclient.endpointstate.callback.IStateSettingAddedCallback. */
  public static class Default implements IStateSettingAddedCallback
  {
    @Override public void onResult(Bundle endpointStateBundle, String result) throws RemoteException
    {
    }
    @Override
    public IBinder asBinder() {
      // No binder backs this no-op object, so it cannot be handed to another process.
      return null;
    }
  }
}

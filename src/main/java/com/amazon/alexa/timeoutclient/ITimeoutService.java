/*
 * Defines the Binder interface a client uses to reach a timeout service. The client first
 * registers with an id, a callback binder, a policy and a reset time. It then sends policy
 * changes, timeouts, front, destroy and lifecycle events, and stack refreshes keyed by the same
 * id. asInterface returns the in-process object when the binder is local and otherwise wraps it in
 * Proxy, which turns each call into a one-way transaction. Every proxy call writes the descriptor
 * token first, then each nullable parcelable as a 1 or 0 presence flag followed by its contents,
 * so the receiving side must read fields in exactly this order.
 */
package com.amazon.alexa.timeoutclient;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.RemoteException;

import com.amazon.knight.ecs.TimeoutPolicy;

public interface ITimeoutService extends IInterface {
  public static abstract class Stub extends Binder implements ITimeoutService {
    /**
     * These codes must match the ones the service side dispatches on; each constant is the call's
     * identity on the wire.
     */
    static final int TRANSACTION_register = 1;
    static final int TRANSACTION_setTimeout = 2;
    static final int TRANSACTION_timeout = 3;
    static final int TRANSACTION_onBroughtToFront = 4;
    static final int TRANSACTION_onDestroy = 5;
    static final int TRANSACTION_onLifecycleEvent = 6;
    static final int TRANSACTION_refreshStackStatus = 7;

    public static ITimeoutService asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      // queryLocalInterface succeeds only when the binder lives in this process, and then calls
      // skip marshalling entirely; a null binder has already returned null above.
      IInterface iin = obj.queryLocalInterface("com.amazon.alexa.timeoutclient.ITimeoutService");
      if (iin != null && iin instanceof ITimeoutService) {
        return (ITimeoutService) iin;
      }
      // A remote binder gets a fresh Proxy on each call; proxies are not cached.
      return new Proxy(obj);
    }

    private static class Proxy implements ITimeoutService {
      private IBinder mRemote;

      Proxy(IBinder remote) {
        mRemote = remote;
      }

      @Override
      public IBinder asBinder() {
        return mRemote;
      }

      @Override
      public void register(ParcelUuid id, ITimeoutClient client, TimeoutPolicy timeoutPolicy, long resetTimeMillis)
          throws RemoteException {
        // Parcel.obtain takes a parcel from a pool; the finally block recycles it even if transact
        // throws.
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.amazon.alexa.timeoutclient.ITimeoutService");
          // A leading int 1 marks a present id and 0 a null one; for example, a null id writes the
          // single int 0 and nothing after it, so the reader must not try to unparcel an id.
          if (id != null) {
            _data.writeInt(1);
            id.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          // Only the client's binder crosses processes, and the service calls back through it; a
          // null client is sent as a null binder.
          _data.writeStrongBinder(client != null ? client.asBinder() : null);
          if (timeoutPolicy != null) {
            _data.writeInt(1);
            timeoutPolicy.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          // The reset time goes last, after both presence-flagged fields, so its offset depends on
          // which of them were null.
          _data.writeLong(resetTimeMillis);
          // FLAG_ONEWAY makes transact return without waiting, which is why no reply parcel is
          // passed and nothing comes back from the service.
          mRemote.transact(TRANSACTION_register, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void setTimeout(ParcelUuid id, TimeoutPolicy timeoutPolicy, long resetTimeMillis) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.amazon.alexa.timeoutclient.ITimeoutService");
          if (id != null) {
            _data.writeInt(1);
            id.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          if (timeoutPolicy != null) {
            _data.writeInt(1);
            timeoutPolicy.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          _data.writeLong(resetTimeMillis);
          mRemote.transact(TRANSACTION_setTimeout, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void timeout(ParcelUuid componentId) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.amazon.alexa.timeoutclient.ITimeoutService");
          if (componentId != null) {
            _data.writeInt(1);
            componentId.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          mRemote.transact(TRANSACTION_timeout, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void onBroughtToFront(ParcelUuid id) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.amazon.alexa.timeoutclient.ITimeoutService");
          if (id != null) {
            _data.writeInt(1);
            id.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          mRemote.transact(TRANSACTION_onBroughtToFront, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void onDestroy(ParcelUuid id) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.amazon.alexa.timeoutclient.ITimeoutService");
          if (id != null) {
            _data.writeInt(1);
            id.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          mRemote.transact(TRANSACTION_onDestroy, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void onLifecycleEvent(ParcelUuid id, String lifecycleEvent) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.amazon.alexa.timeoutclient.ITimeoutService");
          if (id != null) {
            _data.writeInt(1);
            id.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          // writeString encodes null itself, so lifecycleEvent needs no separate presence flag.
          _data.writeString(lifecycleEvent);
          mRemote.transact(TRANSACTION_onLifecycleEvent, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void refreshStackStatus(ParcelUuid id) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.amazon.alexa.timeoutclient.ITimeoutService");
          if (id != null) {
            _data.writeInt(1);
            id.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          mRemote.transact(TRANSACTION_refreshStackStatus, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }
    }
  }

  public void register(ParcelUuid id, ITimeoutClient client, TimeoutPolicy timeoutPolicy, long resetTimeMillis)
      throws RemoteException;

  public void setTimeout(ParcelUuid id, TimeoutPolicy timeoutPolicy, long resetTimeMillis) throws RemoteException;

  public void timeout(ParcelUuid id) throws RemoteException;

  public void onBroughtToFront(ParcelUuid id) throws RemoteException;

  public void onDestroy(ParcelUuid id) throws RemoteException;

  public void onLifecycleEvent(ParcelUuid id, String lifecycleEvent) throws RemoteException;

  public void refreshStackStatus(ParcelUuid id) throws RemoteException;
}

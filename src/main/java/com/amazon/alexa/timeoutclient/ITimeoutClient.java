/*
 * Defines a Binder callback interface with five no-argument commands that another process can
 * invoke on this side. Stub registers itself under the interface descriptor. Its onTransact checks
 * the caller's interface token and then maps each transaction code to the matching abstract
 * method. None of these calls writes anything to the reply.
 */
package com.amazon.alexa.timeoutclient;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITimeoutClient extends IInterface {
  public static abstract class Stub extends Binder implements ITimeoutClient {
    /**
     * Codes 1 to 5 are the wire contract with callers; renumbering any of them would route an
     * incoming call to the wrong method.
     */
    static final int TRANSACTION_launch = 1;
    static final int TRANSACTION_resetTimeout = 2;
    static final int TRANSACTION_stopTimeout = 3;
    static final int TRANSACTION_dismiss = 4;
    static final int TRANSACTION_refreshStackStatus = 5;

    public Stub() {
      this.attachInterface(this, "com.amazon.alexa.timeoutclient.ITimeoutClient");
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
        // INTERFACE_TRANSACTION is the framework's descriptor query; answering with the same
        // string lets a caller confirm which interface it reached.
        case INTERFACE_TRANSACTION:
          reply.writeString("com.amazon.alexa.timeoutclient.ITimeoutClient");
          return true;
        case TRANSACTION_launch:
          // enforceInterface throws unless the parcel starts with this descriptor, so a method
          // runs only for parcels written for this interface.
          data.enforceInterface("com.amazon.alexa.timeoutclient.ITimeoutClient");
          this.launch();
          return true;
        case TRANSACTION_resetTimeout:
          data.enforceInterface("com.amazon.alexa.timeoutclient.ITimeoutClient");
          this.resetTimeout();
          return true;
        case TRANSACTION_stopTimeout:
          data.enforceInterface("com.amazon.alexa.timeoutclient.ITimeoutClient");
          this.stopTimeout();
          return true;
        case TRANSACTION_dismiss:
          data.enforceInterface("com.amazon.alexa.timeoutclient.ITimeoutClient");
          this.dismiss();
          return true;
        case TRANSACTION_refreshStackStatus:
          data.enforceInterface("com.amazon.alexa.timeoutclient.ITimeoutClient");
          this.refreshStackStatus();
          return true;
        default:
          return super.onTransact(code, data, reply, flags);
      }
    }
  }

  public void launch() throws RemoteException;

  public void resetTimeout() throws RemoteException;

  public void stopTimeout() throws RemoteException;

  public void dismiss() throws RemoteException;

  public void refreshStackStatus() throws RemoteException;
}

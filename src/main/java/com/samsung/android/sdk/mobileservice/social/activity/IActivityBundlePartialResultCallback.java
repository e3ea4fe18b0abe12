/*
 * Declares a Binder callback interface through which a remote service reports a final Bundle
 * result, intermediate Bundle results, or a failure code and message. Stub is the receiving side:
 * onTransact checks the interface token, unmarshals the arguments and calls the matching abstract
 * method. Proxy is the sending side: it marshals the same arguments in the same order and blocks
 * on transact. asInterface chooses between the local Stub and a new Proxy, and Default supplies
 * no-op handlers.
 */
package com.samsung.android.sdk.mobileservice.social.activity;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IActivityBundlePartialResultCallback extends IInterface {
  /**
   * Interface token that Proxy writes and Stub checks; it must match the literal strings used
   * throughout both classes.
   */
  String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.social.activity.IActivityBundlePartialResultCallback";

  void onSuccess(Bundle result) throws RemoteException;

  void onPartialResult(Bundle partialResult) throws RemoteException;

  void onFailure(long errCode, String errMsg) throws RemoteException;

  abstract class Stub extends Binder implements IActivityBundlePartialResultCallback {
    /**
     * Transaction codes shared by Proxy and onTransact; renumbering only one side would route
     * calls to the wrong method.
     */
    static final int TRANSACTION_onSuccess = 1;
    static final int TRANSACTION_onPartialResult = 2;
    static final int TRANSACTION_onFailure = 3;

    /**
     * Registering this object under the descriptor lets queryLocalInterface return it, so callers
     * in the same process skip marshalling.
     */
    public Stub() {
      this.attachInterface(this, "com.samsung.android.sdk.mobileservice.social.activity.IActivityBundlePartialResultCallback");
    }

    /**
     * Returns null for a null binder, the object itself when it lives in this process, and
     * otherwise wraps the binder in a new Proxy.
     */
    public static IActivityBundlePartialResultCallback asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      } else {
        IInterface iin = obj.queryLocalInterface("com.samsung.android.sdk.mobileservice.social.activity.IActivityBundlePartialResultCallback");
        return (IActivityBundlePartialResultCallback) (iin != null && iin instanceof IActivityBundlePartialResultCallback ? (IActivityBundlePartialResultCallback) iin : new Proxy(obj));
      }
    }

    public IBinder asBinder() {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Only user transaction codes (1 to 16777215) carry an interface token;
      // INTERFACE_TRANSACTION lies outside this range and is answered without the check.
      if (code >= 1 && code <= 16777215) {
        data.enforceInterface("com.samsung.android.sdk.mobileservice.social.activity.IActivityBundlePartialResultCallback");
      }

      switch (code) {
        case INTERFACE_TRANSACTION:
          reply.writeString("com.samsung.android.sdk.mobileservice.social.activity.IActivityBundlePartialResultCallback");
          return true;
        case TRANSACTION_onSuccess:
          Bundle bundle;
          // A leading int of 0 marks a null Bundle, and any other value means a parcelled Bundle
          // follows, matching how Proxy writes 1 or 0.
          if (data.readInt() != 0) {
            bundle = android.os.Bundle.CREATOR.createFromParcel(data);
          } else {
            bundle = null;
          }

          this.onSuccess(bundle);
          reply.writeNoException();
          return true;
        case TRANSACTION_onPartialResult:
          if (data.readInt() != 0) {
            bundle = android.os.Bundle.CREATOR.createFromParcel(data);
          } else {
            bundle = null;
          }

          this.onPartialResult(bundle);
          reply.writeNoException();
          return true;
        case TRANSACTION_onFailure:
          // The long is read before the string, the same order in which Proxy writes them.
          this.onFailure(data.readLong(), data.readString());
          reply.writeNoException();
          return true;
        default:
          // Unknown codes fall through to Binder's own handling.
          return super.onTransact(code, data, reply, flags);
      }
    }

    public static class Proxy implements IActivityBundlePartialResultCallback {
      private IBinder mRemote;

      public Proxy(IBinder remote) {
        this.mRemote = remote;
      }

      public IBinder asBinder() {
        return this.mRemote;
      }

      public String getInterfaceDescriptor() {
        return "com.samsung.android.sdk.mobileservice.social.activity.IActivityBundlePartialResultCallback";
      }

      public void onSuccess(Bundle result) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          _data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.social.activity.IActivityBundlePartialResultCallback");
          // For example, a null result sends only the int 0, so onTransact passes null to
          // onSuccess.
          if (result != null) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }

          // Passing flag 0 makes transact block until the receiver replies, and readException
          // rethrows any exception the receiver wrote back.
          this.mRemote.transact(TRANSACTION_onSuccess, _data, _reply, 0);
          _reply.readException();
        } finally {
          // Both parcels are recycled even when transact or readException throws.
          _reply.recycle();
          _data.recycle();
        }

      }

      public void onPartialResult(Bundle result) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          _data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.social.activity.IActivityBundlePartialResultCallback");
          if (result != null) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }

          this.mRemote.transact(TRANSACTION_onPartialResult, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }

      }

      public void onFailure(long errCode, String errStr) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          _data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.social.activity.IActivityBundlePartialResultCallback");
          _data.writeLong(errCode);
          _data.writeString(errStr);
          this.mRemote.transact(TRANSACTION_onFailure, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }

      }
    }
  }

  /**
   * No-op implementation whose asBinder returns null, so every callback is silently ignored.
   */
  class Default implements IActivityBundlePartialResultCallback {
    public IBinder asBinder() {
      return null;
    }

    public void onSuccess(Bundle result) {
    }

    public void onPartialResult(Bundle partialResult) {
    }

    public void onFailure(long errCode, String errMsg) {
    }
  }
}

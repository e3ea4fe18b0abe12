/*
 * Declares a thirteen-call Binder interface and the two ends that carry those calls between
 * processes. On the calling side Proxy writes the interface token and then each argument into a
 * data Parcel in a fixed order, and sends it under a per-method transaction code. On the serving
 * side Stub checks the token, reads the arguments back in the same order, runs the concrete method
 * and writes a reply header. Two calls return an int in the reply and submitLogEvents is one-way;
 * the rest carry a callback binder or a PendingIntent instead of a return value. _Parcel encodes
 * nullable parcelables for both ends.
 */
package com.samsung.android.stella.sdk;

import android.app.PendingIntent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IStellaService extends IInterface {

    /**
     * Must be identical on both ends: Proxy writes it as the interface token, Stub registers
     * itself under it and checks incoming data against it, and asInterface finds local objects by
     * it. A caller built with a different value fails enforceInterface.
     */
    String DESCRIPTOR = "com.samsung.android.stella.sdk.IStellaService";

    void executeGeneralHttp(GeneralHttpRequest request, IGeneralHttpCallback callback) throws RemoteException;

    /**
     * Unlike executeGeneralHttp, this takes a PendingIntent and a client request id in place of a
     * callback binder, and both travel by value in the parcel.
     */
    void executeGeneralHttpDeferred(GeneralHttpRequest request, PendingIntent resultDelivery, String clientRequestId) throws RemoteException;

    void executeGeneralHttpDeferredError(PendingIntent resultDelivery, String errCode, int act1, String errMsg) throws RemoteException;

    void executeContactSyncHttp(GeneralHttpRequest request, IContactSyncCallback callback) throws RemoteException;

    /**
     * The parameter order is also the wire order: Proxy writes and Stub reads string, long,
     * string, string, long, string, then the callback binder. Adding or reordering a parameter
     * means changing both ends together.
     */
    void setLastActivity(String one, long two, String three, String four, long five, String six, IStellaCallback callback) throws RemoteException;

    void fetchLastActivity(long gameId, IStellaCallback callback) throws RemoteException;

    void getGameLaunchInfo(long gameId, IStellaCallback callback) throws RemoteException;

    void canAddGameProfile(IStellaCallback callback) throws RemoteException;

    void submitLogEvents(LogEventBatch batch) throws RemoteException;

    int getStellaApiVersion() throws RemoteException;

    void getLogUploadStatus(IStellaCallback callback) throws RemoteException;

    void getLinkedGameStates(IStellaCallback callback) throws RemoteException;

    int getServerEnvironment() throws RemoteException;


    /**
     * No-op implementation: every void call does nothing, both int calls return 0, and asBinder
     * returns null, so it cannot be sent to another process as a Binder.
     */
    class Default implements IStellaService {

        @Override public void getGameLaunchInfo(long jnum1, IStellaCallback callback) {}
        @Override public int getServerEnvironment() { return 0; }
        @Override public IBinder asBinder() { return null; }

        @Override public void setLastActivity(String one, long two, String three, String four, long five, String six, IStellaCallback callback) {}
        @Override public void fetchLastActivity(long jnum2, IStellaCallback callback) {}

        @Override public void executeGeneralHttpDeferred(GeneralHttpRequest one, PendingIntent two, String three) {}
        @Override public void executeGeneralHttpDeferredError(PendingIntent one, String two, int three, String four) {}

        @Override public void executeGeneralHttp(GeneralHttpRequest one, IGeneralHttpCallback callback) {}

        @Override public void canAddGameProfile(IStellaCallback callback) {}
        @Override public void submitLogEvents(LogEventBatch logevt) {}
        @Override public int getStellaApiVersion() { return 0; }
        @Override public void getLogUploadStatus(IStellaCallback callback) {}
        @Override public void getLinkedGameStates(IStellaCallback callback) {}

        @Override public void executeContactSyncHttp(GeneralHttpRequest one, IContactSyncCallback callback) {}
    }

    /**
     * Base class for the serving side: a subclass implements the thirteen calls, and onTransact
     * turns each incoming transaction into one of them.
     */
    abstract class Stub extends Binder implements IStellaService {

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // can hand it straight back to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. Returns the object itself when the binder lives in this
         * process and implements the interface. Otherwise returns a Proxy that marshals every
         * call.
         */
        public static IStellaService asInterface(IBinder iBinder2) {
            if (iBinder2 == null) {
                return null;
            }
            // Only a binder registered locally through attachInterface yields an object here; a
            // binder from another process yields null, which fails the instanceof check and leads
            // to a Proxy.
            IInterface iInterface2 = iBinder2.queryLocalInterface(DESCRIPTOR);
            if (iInterface2 instanceof IStellaService) {
                return (IStellaService) ((Object) iInterface2);
            }
            return new Proxy(iBinder2);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each code must match between Proxy's transact calls and the case labels in onTransact.
         * All of them fall inside the range whose data is checked against DESCRIPTOR.
         */
        static final int TRANSACTION_getStellaApiVersion = 11;
        static final int TRANSACTION_setLastActivity = 6;
        static final int TRANSACTION_submitLogEvents = 10;
        static final int TRANSACTION_canAddGameProfile = 9;
        static final int TRANSACTION_executeGeneralHttpDeferredError = 4;
        static final int TRANSACTION_getLogUploadStatus = 12;
        static final int TRANSACTION_getGameLaunchInfo = 8;
        static final int TRANSACTION_getLinkedGameStates = 13;
        static final int TRANSACTION_getServerEnvironment = 14;
        static final int TRANSACTION_executeGeneralHttpDeferred = 3;
        static final int TRANSACTION_fetchLastActivity = 7;
        static final int TRANSACTION_executeGeneralHttp = 2;
        static final int TRANSACTION_executeContactSyncHttp = 5;

        /**
         * p0 is the transaction code, p1 the incoming data, p2 the reply and p3 the flags. Each
         * case reads p1 in exactly the order the matching Proxy method wrote it; one misplaced
         * read shifts every later field.
         */
        @Override public boolean onTransact(int p0, Parcel p1, Parcel p2, int p3) throws RemoteException {
            // Codes 1 through 16777215 are ordinary method calls and must begin with the interface
            // token, while codes outside that range, such as system queries, skip the check.
            // enforceInterface throws SecurityException when the token does not match.
            if (p0 >= 1 && p0 <= 16777215) {
                p1.enforceInterface(DESCRIPTOR);
            }
            switch (p0) {

                case TRANSACTION_getServerEnvironment: {
                    int test1 = getServerEnvironment();
                    // The no-exception header goes first because Proxy calls readException before
                    // readInt; swapping the two writes would make the caller misread the reply.
                    p2.writeNoException();
                    p2.writeInt(test1);
                    break;
                }

                case TRANSACTION_getStellaApiVersion: {
                    int rc1 = getStellaApiVersion();
                    p2.writeNoException();
                    p2.writeInt(rc1);
                    break;
                }

                case TRANSACTION_executeContactSyncHttp: {
                    // If the leading marker int is 0, no GeneralHttpRequest is built and the
                    // implementation receives null.
                    GeneralHttpRequest gHttpReq = (GeneralHttpRequest) _Parcel.readTypedValue(p1, GeneralHttpRequest.CREATOR);
                    // Read after the request, matching Proxy, which writes the request before
                    // writeStrongInterface.
                    IContactSyncCallback callback = IContactSyncCallback.Stub.asInterface(p1.readStrongBinder());
                    executeContactSyncHttp(gHttpReq, callback);
                    p2.writeNoException();
                    break;
                }

                case TRANSACTION_executeGeneralHttp: {
                    GeneralHttpRequest gHttpReq1 = (GeneralHttpRequest) _Parcel.readTypedValue(p1, GeneralHttpRequest.CREATOR);
                    IGeneralHttpCallback callback1 = IGeneralHttpCallback.Stub.asInterface(p1.readStrongBinder());
                    executeGeneralHttp(gHttpReq1, callback1);
                    p2.writeNoException();
                    break;
                }

                case TRANSACTION_executeGeneralHttpDeferred: {
                    GeneralHttpRequest gHttpreq = (GeneralHttpRequest) _Parcel.readTypedValue(p1, GeneralHttpRequest.CREATOR);
                    // Read between the request and the request id string, the same order
                    // Proxy.executeGeneralHttpDeferred writes them.
                    PendingIntent pint = (PendingIntent) _Parcel.readTypedValue(p1, PendingIntent.CREATOR);
                    String str1 = p1.readString();
                    executeGeneralHttpDeferred(gHttpreq, pint, str1);
                    p2.writeNoException();
                    break;
                }

                case TRANSACTION_executeGeneralHttpDeferredError: {
                    PendingIntent pint2 = (PendingIntent) _Parcel.readTypedValue(p1, PendingIntent.CREATOR);
                    String str2 = p1.readString();
                    // The int sits between the two strings on the wire (errCode, int, errMsg), so
                    // these reads cannot be regrouped by type.
                    int int1 = p1.readInt();
                    String str3 = p1.readString();
                    executeGeneralHttpDeferredError(pint2, str2, int1, str3);
                    p2.writeNoException();
                    break;
                }

                case TRANSACTION_getLinkedGameStates: {
                    IStellaCallback callback2 = IStellaCallback.Stub.asInterface(p1.readStrongBinder());
                    getLinkedGameStates(callback2);
                    p2.writeNoException();
                    break;
                }

                case TRANSACTION_setLastActivity: {
                    // These reads mirror Proxy.setLastActivity: a string, a long, two strings, a
                    // long and a string, with the callback binder read last.
                    String act1 = p1.readString();
                    long activityCd = p1.readLong();
                    String act2 = p1.readString();
                    String act3 = p1.readString();
                    long ctime = p1.readLong();
                    String act4 = p1.readString();
                    IStellaCallback callback3 = IStellaCallback.Stub.asInterface(p1.readStrongBinder());
                    setLastActivity(act1, activityCd, act2, act3, ctime, act4, callback3);
                    p2.writeNoException();
                    break;
                }

                case TRANSACTION_fetchLastActivity: {
                    long uv1 = p1.readLong();
                    IStellaCallback callback4 = IStellaCallback.Stub.asInterface(p1.readStrongBinder());
                    fetchLastActivity(uv1, callback4);
                    p2.writeNoException();
                    break;
                }

                case TRANSACTION_getGameLaunchInfo: {
                    long uv2 = p1.readLong();
                    IStellaCallback callback5 = IStellaCallback.Stub.asInterface(p1.readStrongBinder());
                    getGameLaunchInfo(uv2, callback5);
                    p2.writeNoException();
                    break;
                }

                case TRANSACTION_canAddGameProfile: {
                    IStellaCallback callback6 = IStellaCallback.Stub.asInterface(p1.readStrongBinder());
                    canAddGameProfile(callback6);
                    p2.writeNoException();
                    break;
                }

                case TRANSACTION_getLogUploadStatus: {
                    IStellaCallback callback7 = IStellaCallback.Stub.asInterface(p1.readStrongBinder());
                    getLogUploadStatus(callback7);
                    p2.writeNoException();
                    break;
                }

                case TRANSACTION_submitLogEvents: {
                    // One-way call: no reply is written.
                    LogEventBatch logevt = (LogEventBatch) _Parcel.readTypedValue(p1, LogEventBatch.CREATOR);
                    submitLogEvents(logevt);
                    break;
                }

                // Codes not listed go to Binder.onTransact, which handles the system codes it
                // knows and returns false for the rest, telling the caller the transaction was not
                // handled.
                default:
                    return super.onTransact(p0, p1, p2, p3);

            }
            // Returning true tells Binder the code was handled; for two-way calls, the reply
            // written above goes back to the caller.
            return true;
        }

        /**
         * Calling-side implementation used when the service lives in another process. It keeps no
         * state between calls beyond the remote binder, so each method builds and frees its own
         * parcels.
         */
        public static final class Proxy implements IStellaService {
            /**
             * Remote service binder that every call is sent through; asBinder returns it, so the
             * Proxy itself can be written into a parcel.
             */
            private IBinder mRemote;
            public Proxy(IBinder iBinder1) {
                this.mRemote = iBinder1;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Reports the same token that each Proxy method writes at the head of its request.
             */
            public final String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int getServerEnvironment() throws RemoteException {
                // Both parcels come from Parcel's pool and go back to it in finally, so they are
                // released even when transact or readException throws.
                Parcel pin = Parcel.obtain();
                Parcel pout = Parcel.obtain();
                try {
                    pin.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a blocking call: transact returns only after the service's
                    // onTransact has filled pout.
                    mRemote.transact(TRANSACTION_getServerEnvironment, pin, pout, 0);
                    // Rethrows any exception the service side wrote into the reply; on success it
                    // consumes the no-exception header that comes before the int.
                    pout.readException();
                    return pout.readInt();

                } finally {
                    pout.recycle();
                    pin.recycle();
                }
            }

            @Override
            public int getStellaApiVersion() throws RemoteException {
                Parcel pin = Parcel.obtain();
                Parcel pout = Parcel.obtain();
                try {
                    pin.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getStellaApiVersion, pin, pout, 0);
                    pout.readException();
                    return pout.readInt();

                } finally {
                    pout.recycle();
                    pin.recycle();
                }
            }

            @Override
            public void executeContactSyncHttp(GeneralHttpRequest gReq, IContactSyncCallback contactCallback) throws RemoteException {
                Parcel pin = Parcel.obtain();
                Parcel pout = Parcel.obtain();
                try {
                    pin.writeInterfaceToken(DESCRIPTOR);
                    // Written with a presence marker, so a null request reaches the service as
                    // null.
                    _Parcel.writeTypedValue(pin, gReq);
                    // writeStrongInterface writes the callback's binder, or null for a null
                    // callback. It comes after the request to match the read order in onTransact.
                    pin.writeStrongInterface(contactCallback);
                    mRemote.transact(Stub.TRANSACTION_executeContactSyncHttp, pin, pout, 0);
                    pout.readException();

                } finally {
                    pout.recycle();
                    pin.recycle();
                }
            }

            @Override
            public void executeGeneralHttp(GeneralHttpRequest gReq, IGeneralHttpCallback gHttpCallback) throws RemoteException {
                Parcel pin = Parcel.obtain();
                Parcel pout = Parcel.obtain();
                try {
                    pin.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedValue(pin, gReq);
                    pin.writeStrongInterface(gHttpCallback);
                    mRemote.transact(Stub.TRANSACTION_executeGeneralHttp, pin, pout, 0);
                    pout.readException();

                } finally {
                    pout.recycle();
                    pin.recycle();
                }
            }

            @Override
            public void executeGeneralHttpDeferred(GeneralHttpRequest gReq, PendingIntent pint, String str) throws RemoteException {
                Parcel pin = Parcel.obtain();
                Parcel pout = Parcel.obtain();
                try {
                    pin.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedValue(pin, gReq);
                    // The PendingIntent goes by value with its own presence marker, and the
                    // request id string follows it.
                    _Parcel.writeTypedValue(pin, pint);
                    pin.writeString(str);
                    mRemote.transact(Stub.TRANSACTION_executeGeneralHttpDeferred, pin, pout, 0);
                    pout.readException();

                } finally {
                    pout.recycle();
                    pin.recycle();
                }
            }

            @Override
            public void executeGeneralHttpDeferredError(PendingIntent pint, String errCode, int act1, String errMsg) throws RemoteException {
                Parcel pin = Parcel.obtain();
                Parcel pout = Parcel.obtain();
                try {
                    pin.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedValue(pin, pint);
                    pin.writeString(errCode);
                    // Placed between the two strings to match the read order in onTransact.
                    pin.writeInt(act1);
                    pin.writeString(errMsg);
                    mRemote.transact(Stub.TRANSACTION_executeGeneralHttpDeferredError, pin, pout, 0);
                    pout.readException();

                } finally {
                    pout.recycle();
                    pin.recycle();
                }
            }

            @Override
            public void getLinkedGameStates(IStellaCallback linkedGamesCallback) throws RemoteException {
                Parcel pin = Parcel.obtain();
                Parcel pout = Parcel.obtain();
                try {
                    pin.writeInterfaceToken(DESCRIPTOR);
                    pin.writeStrongInterface(linkedGamesCallback);
                    mRemote.transact(Stub.TRANSACTION_getLinkedGameStates, pin, pout, 0);
                    pout.readException();

                } finally {
                    pout.recycle();
                    pin.recycle();
                }
            }

            @Override
            public void setLastActivity(String pkgName, long activityCd, String activityName, String extras, long ctime, String product, IStellaCallback stellaCbk) throws RemoteException {
                Parcel pin = Parcel.obtain();
                Parcel pout = Parcel.obtain();
                try {
                    pin.writeInterfaceToken(DESCRIPTOR);
                    // Wire order is package string, activity code, name, extras, time, product,
                    // then the callback, and onTransact reads in the same sequence.
                    pin.writeString(pkgName);
                    pin.writeLong(activityCd);
                    pin.writeString(activityName);
                    pin.writeString(extras);
                    pin.writeLong(ctime);
                    pin.writeString(product);
                    pin.writeStrongInterface(stellaCbk);
                    mRemote.transact(Stub.TRANSACTION_setLastActivity, pin, pout, 0);
                    pout.readException();

                } finally {
                    pout.recycle();
                    pin.recycle();
                }
            }

            @Override
            public void fetchLastActivity(long gameID, IStellaCallback stellaCbk) throws RemoteException {
                Parcel pin = Parcel.obtain();
                Parcel pout = Parcel.obtain();
                try {
                    pin.writeInterfaceToken(DESCRIPTOR);
                    pin.writeLong(gameID);
                    pin.writeStrongInterface(stellaCbk);
                    mRemote.transact(TRANSACTION_fetchLastActivity, pin, pout, 0);
                    pout.readException();

                } finally {
                    pout.recycle();
                    pin.recycle();
                }
            }

            @Override
            public void getGameLaunchInfo(long gameID, IStellaCallback stellaCbk) throws RemoteException {
                Parcel pin = Parcel.obtain();
                Parcel pout = Parcel.obtain();
                try {
                    pin.writeInterfaceToken(DESCRIPTOR);
                    pin.writeLong(gameID);
                    pin.writeStrongInterface(stellaCbk);
                    mRemote.transact(TRANSACTION_getGameLaunchInfo, pin, pout, 0);
                    pout.readException();

                } finally {
                    pout.recycle();
                    pin.recycle();
                }
            }

            @Override
            public void canAddGameProfile(IStellaCallback callback) throws RemoteException {
                Parcel pin = Parcel.obtain();
                Parcel pout = Parcel.obtain();
                try {
                    pin.writeInterfaceToken(DESCRIPTOR);
                    pin.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_canAddGameProfile, pin, pout, 0);
                    pout.readException();

                } finally {
                    pout.recycle();
                    pin.recycle();
                }
            }

            @Override
            public void getLogUploadStatus(IStellaCallback cllbk) throws RemoteException {
                Parcel pin = Parcel.obtain();
                Parcel pout = Parcel.obtain();
                try {
                    pin.writeInterfaceToken(DESCRIPTOR);
                    pin.writeStrongInterface(cllbk);
                    mRemote.transact(TRANSACTION_getLogUploadStatus, pin, pout, 0);
                    pout.readException();

                } finally {
                    pout.recycle();
                    pin.recycle();
                }
            }

            @Override
            public void submitLogEvents(LogEventBatch logevt) throws RemoteException {
                // Only a data parcel is needed: a one-way call gets no reply, so null is passed
                // for it and nothing is read back.
                Parcel pin = Parcel.obtain();
                try {
                    pin.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedValue(pin, logevt);
                    // FLAG_ONEWAY makes transact return without waiting for the service, so an
                    // exception thrown by the service's submitLogEvents never reaches this caller.
                    mRemote.transact(TRANSACTION_submitLogEvents, pin, null, IBinder.FLAG_ONEWAY);

                } finally {
                    pin.recycle();
                }
            }

        }

    }


    // A leading int marks whether a non-null object follows in the parcel.
    class _Parcel {

        /**
         * Reads the marker int first. Any nonzero value means an object follows and the creator
         * builds it; 0 yields null, and nothing more is read.
         */
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            return (parcel.readInt() != 0) ? c.createFromParcel(parcel) : null;
        }

        /**
         * Raw-typed wrapper around readTypedObject; the caller casts the result to the type its
         * creator produces.
         */
        public static Object readTypedValue(Parcel parcelIn, Parcelable.Creator c) {
            return readTypedObject(parcelIn, c);
        }

        /**
         * Writes 1 and then the object's own fields, or only 0 for null. For example, a null
         * LogEventBatch costs a single int, and the reader returns null after reading it.
         */
        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T ctainer, int flag) {
            if (ctainer != null) {
                parcel.writeInt(1);
                ctainer.writeToParcel(parcel, flag);

            } else {
                parcel.writeInt(0);
            }
        }

        /**
         * Always passes 0 as the write flags to writeToParcel, so every parcelable is written the
         * same way whether it is an argument or not.
         */
        public static void writeTypedValue(Parcel parcelOut, Parcelable cts) {
            writeTypedObject(parcelOut, cts, 0);
        }

    }
}

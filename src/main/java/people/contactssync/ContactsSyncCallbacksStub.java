/*
 * Receives binder transactions for the contacts sync callback interface and dispatches them to
 * four handlers that do nothing by default. onTransact checks the interface token for user codes
 * and reads each code's arguments in order. It then calls onStatus for 19, onStringResult for 21,
 * onTypedResult for 7 and onComplete for 18, while the other listed codes are read and dropped.
 * Subclasses override only the handlers they need.
 */
package people.contactssync;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import syncdata.AccountDisplayInfo;
import syncdata.ContactsSyncSetting;
import syncdata.GetContactSyncFeatureResult;
import syncdata.ResultData;
import syncdata.SetDeviceContactsSyncSettingResult;

/**
 * Binder stub for contacts sync service callbacks. Codes without a handler only read
 * their arguments.
 */
public abstract class ContactsSyncCallbacksStub extends Binder implements ContactsSyncCallbacks, IInterface {

    public ContactsSyncCallbacksStub() {
        // Registers this object under the descriptor, so queryLocalInterface in the same process
        // returns it directly, and getInterfaceDescriptor yields this string for the
        // enforceInterface check.
        attachInterface(this, "com.google.android.gms.people.contactssync.internal.IContactsSyncServiceCallbacks");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    /**
     * These default handlers do nothing, so a callback a subclass doesn't override is silently
     * ignored.
     */
    @Override
    public void onStatus(Status status) {
        // no-op
    }

    @Override
    public void onTypedResult(Status status, ResultData syncSetting) {
        // no-op
    }

    @Override
    public void onStringResult(Status status, String uri) {
        // no-op
    }

    @Override
    public void onComplete() {
        // no-op
    }

    @Override
    public final boolean onTransact(final int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        Status status;
        ResultData resultData;
        // 16777215 is Binder's LAST_CALL_TRANSACTION. Codes up to it must start with the interface
        // token, and enforceInterface throws SecurityException on a mismatch. Higher system codes
        // go to Binder's default handling first, and if that declines they fall through to return
        // false.
        if (code <= 16777215) {
            data.enforceInterface(getInterfaceDescriptor());
        } else if (super.onTransact(code, data, reply, flags)) {
            return true;
        }
        switch (code) {
            // Each case reads its fields in the order the sender wrote them, then calls
            // skipHeader; changing that order would misread later fields. Code 3 reads a status
            // and discards it.
            case 3:
                status = (Status) ParcelReader.readParcelable(data, Status.CREATOR);
                ParcelReader.skipHeader(data);
                return true;
            case 19:
                status = (Status) ParcelReader.readParcelable(data, Status.CREATOR);
                ParcelReader.skipHeader(data);
                onStatus(status);
                return true;
            case 21:
                status = (Status) ParcelReader.readParcelable(data, Status.CREATOR);
                // The string may be null, and it is passed on unchecked.
                String uri = data.readString();
                ParcelReader.skipHeader(data);
                onStringResult(status, uri);
                return true;
            case 7:
                status = (Status) ParcelReader.readParcelable(data, Status.CREATOR);
                resultData = (ResultData) ParcelReader.readParcelable(data, ResultData.CREATOR);
                ParcelReader.skipHeader(data);
                onTypedResult(status, resultData);
                return true;
            // Code 18 carries no arguments, so nothing is read from data.
            case 18:
                onComplete();
                return true;
            case 13:
            case 17:
                status = (Status) ParcelReader.readParcelable(data, Status.CREATOR);
                // Codes 13 and 17 carry a status plus a list read with ParcelReader's class
                // loader, and both are discarded.
                data.readArrayList(ParcelReader.classLoader);
                ParcelReader.skipHeader(data);
                return true;
            case 14:
                status = (Status) ParcelReader.readParcelable(data, Status.CREATOR);
                AccountDisplayInfo accountDisplayInfo = (AccountDisplayInfo) ParcelReader.readParcelable(data, AccountDisplayInfo.CREATOR);
                ParcelReader.skipHeader(data);
                return true;
            case 2:
                status = (Status) ParcelReader.readParcelable(data, Status.CREATOR);
                resultData = (ResultData) ParcelReader.readParcelable(data, ResultData.CREATOR);
                ParcelReader.skipHeader(data);
                return true;
            case 10:
                status = (Status) ParcelReader.readParcelable(data, Status.CREATOR);
                // Code 10 reads a typed list of AccountFilter through its CREATOR and discards it.
                data.createTypedArrayList(AccountFilter.CREATOR);
                ParcelReader.skipHeader(data);
                return true;
            case 8:
                status = (Status) ParcelReader.readParcelable(data, Status.CREATOR);
                ContactsSyncSetting contactsSyncSetting = (ContactsSyncSetting) ParcelReader.readParcelable(data, ContactsSyncSetting.CREATOR);
                ParcelReader.skipHeader(data);
                return true;
            // These codes carry only a status.
            case 1:
            case 4:
            case 5:
            case 6:
            case 9:
            case 15:
            case 20:
                status = (Status) ParcelReader.readParcelable(data, Status.CREATOR);
                ParcelReader.skipHeader(data);
                return true;
            case 16:
                status = (Status) ParcelReader.readParcelable(data, Status.CREATOR);
                // Code 16 carries a status followed by an int.
                data.readInt();
                ParcelReader.skipHeader(data);
                return true;
            case 12:
                status = (Status) ParcelReader.readParcelable(data, Status.CREATOR);
                SetDeviceContactsSyncSettingResult setDeviceContactsSyncSettingResult = (SetDeviceContactsSyncSettingResult) ParcelReader.readParcelable(data, SetDeviceContactsSyncSettingResult.CREATOR);
                ParcelReader.skipHeader(data);
                return true;
            case 11:
                status = (Status) ParcelReader.readParcelable(data, Status.CREATOR);
                GetContactSyncFeatureResult getContactSyncFeatureResult = (GetContactSyncFeatureResult) ParcelReader.readParcelable(data, GetContactSyncFeatureResult.CREATOR);
                ParcelReader.skipHeader(data);
                return true;
        }
        // Unlisted codes return false, so the binder reports the transaction as unhandled.
        return false;
    }
}

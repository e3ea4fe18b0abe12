/*
 * Call-log view item whose number line is built by merging the log's cached name and its number,
 * with no display name of its own.
 */
package calllog.viewitem;

import app.calllog4.BaseCallLog;
import app.callhistory.CallHistoryModelSet;
import app.reflect.DialerHelper;

import android.content.Context;

public final class AddressViewItem extends CommunicationViewItemHelper {

    @Override
    public final String getDisplayNumber() {
        String cachedDisplayNumber;
        BaseCallLog callLog = this.callLog;
        String cachedName = callLog.getCachedName();
        if (cachedName == null) {
            cachedName = "";
        }

        String number = callLog.getNumber();
        if (number == null) {
            number = "";
        }

        // A null name or number becomes "" first, so the merge helper is never given null.
        cachedDisplayNumber = DialerHelper.mergeCsvLists(cachedName, number);
        return cachedDisplayNumber;
    }

    @Override
    public final String getDisplayName() {
        return "";
    }

    @Override
    public final String getUnicodeWrappedNumber() {
        return null;
    }

    /**
     * This subclass adds no fields; all state goes to the helper base class.
     */
    public AddressViewItem(Context context, CallHistoryModelSet modelSet, BaseCallLog callLog, String number, String formattedNumber, int contactTypeCache, boolean isRequestingFormattedNumber) {
        super(context, modelSet, callLog, number, formattedNumber, contactTypeCache, isRequestingFormattedNumber);
    }
}

/*
 * Call-log view item that fills its text from a caller-ID lookup. It uses a contact name from
 * EcidInfo, the call's CNAP name, and a city ID derived from the number. The constructor turns
 * null names into "", so the getters can test lengths directly. The getters then choose between
 * the contact name, the CNAP name and the base class's number text. showCityId decides whether the
 * CNAP name and the city ID are shown.
 */
package calllog.viewitem;

import app.calllog4.BaseCallLog;
import app.callhistory.CallHistoryModelSet;
import app.Logger2;
import app.ecid.EcidInfo;
import app.text.DebugLog;

import android.app.Activity;
import android.content.Context;

public final class EcidCommViewItem extends CommunicationViewItemHelper {

    public final String number2;
    public final boolean showCityId;
    public final String alternateName;
    public final String contactName;
    public final String cityId;

    @Override
    public final String getUnicodeWrappedNumber() {
        // When lookup is skipped or the number is unknown, the base number text is used unchanged.
        if (!this.shouldSkipLookup() && !this.isUnknownNumber) {
            String tag = this.callLog.getTag();
            if (tag != null && tag.length() != 0) {
                return super.getUnicodeWrappedNumber();
            }

            // With a contact name, the raw formatted number is returned instead of the base
            // class's wrapped number.
            if (this.contactName.length() > 0) {
                return this.number2;
            } else if (this.showCityId && this.alternateName.length() > 0) {
                return super.getUnicodeWrappedNumber();
            } else {
                // null when there is neither a contact name nor a shown CNAP name;
                // getDisplayNumber then falls back to the base number text.
                return null;
            }
        } else {
            return super.getUnicodeWrappedNumber();
        }
    }

    @Override
    public final String getDisplayNumber() {
        if (this.contactName.length() > 0) {
            return this.contactName;
        } else {
            if (this.showCityId && this.alternateName.length() > 0) {
                return this.alternateName;
            }
            return super.getDisplayNumber();
        }
    }

    @Override
    public final String getCallerName() {
        return this.cityId.length() == 0 ? "" : this.cityId;
    }

    @Override
    public final String getLabel() {
        // The label is the CNAP name only when there is no contact name, the CNAP name is
        // non-empty, and either showCityId is off or the call has a tag. For example, with
        // showCityId on and no tag the label is "".
        return this.contactName.length() == 0 && this.alternateName.length() > 0 ? (this.showCityId ? !(this.callLog.getTag() == null || this.callLog.getTag().length() == 0) : true) ? this.alternateName : "" : "";
    }

    @Override
    public final String getSubtitle() {
        return this.contactName;
    }

    @Override
    public final String getExtraInfo() {
        // The city ID is an extra line only when showCityId is on; getCallerName returns it
        // regardless.
        return this.showCityId && this.cityId.length() > 0 ? this.cityId : "";
    }

    public EcidCommViewItem(Context context, CallHistoryModelSet modelSet, BaseCallLog callLog, EcidInfo accountTypeInfo, String number, String formattedNumber, int contactTypeCache, boolean isRequestingFormattedNumber, boolean showCityId) {
        super(context, modelSet, callLog, number, formattedNumber, contactTypeCache, isRequestingFormattedNumber);
        String TAG = "EcidCommViewItemHelper";
        this.number2 = formattedNumber;
        this.showCityId = showCityId;
        if (context instanceof Activity) {
            ((Activity) context).getIntent().getIntExtra("EXTRA_TYPE", 1);
        }

        Logger2.logDebug(TAG, "init");
        String cnapName = callLog.getCnapName();
        this.alternateName = cnapName != null ? cnapName : "";
        String name = accountTypeInfo.getContactName();
        DebugLog.logValue("contactName: ", name, TAG);
        this.contactName = name != null ? name : "";
        this.cityId = EcidInfo.getCityId(number, false);
        Logger2.logDebug(TAG, "cityId: ".concat(this.cityId));
    }
}

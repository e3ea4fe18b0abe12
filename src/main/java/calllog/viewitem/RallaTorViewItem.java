package calllog.viewitem;

import app.calllog4.BaseCallLog;
import app.callhistory.CallHistoryModelSet;
import app.Logger2;

import android.content.Context;

import com.samsung.android.dialtacts.model.data.RallaTorData;
import com.samsung.android.dialtacts.model.data.YPDetailWrapper;

/**
 * One item type for two sources, chosen by kind. With kind 0, data holds RallaTorData. With kind
 * 1, data holds a non-null String that is the yellow page name, or "" when there is none.
 */
public final class RallaTorViewItem extends CommunicationViewItemHelper {

    // 0: smart call (spam) data, 1: yellow page name
    public final int kind;
    public final Object data;

    @Override
    public final String getDisplayNumber() {
        // Any kind other than 1 is read as RallaTorData. Only kinds 0 and 1 are ever set, by the
        // constructors.
        switch (this.kind) {
            case 1:
                if (!this.isUnknownNumber) {
                    String localNumber = (String) this.data;
                    if (localNumber.length() > 0) {
                        return localNumber;
                    }
                }

                // An unknown number or an empty yellow page name falls back to the base display
                // number.
                return super.getDisplayNumber();
            default:
                RallaTorData data = (RallaTorData) this.data;
                String displayName = data.getCallerName();
                // When the caller name is empty, the spam category name is displayed instead.
                if (displayName.length() == 0) {
                    displayName = data.getSpamCategory();
                }

                com.samsung.android.dialtacts.model.data.RallaTorInfo info = data.getInfo();
                String rallaTorType = null;
                if (info != null) {
                    rallaTorType = info.getSpamCategoryCode();
                }

                // rallaTorType is used only for the debug log line below, so a missing info or
                // code is logged as "".
                if (rallaTorType == null) {
                    rallaTorType = "";
                }

                Logger2.logDebug("CallProtectRallaTorCommViewItemHelper", "displayName:" + displayName + " rallaTorType:" + rallaTorType);
                return displayName;
        }
    }

    @Override
    public String getExtraInfo() {
        switch (this.kind) {
            case 0:
                RallaTorData data = (RallaTorData) this.data;
                // Reputation level 2 or higher gets no extra info; lower levels show the category
                // name.
                return data.getSpamReputation() >= 2 ? "" : data.getSpamCategory();
            default:
                return super.getExtraInfo();
        }
    }

    @Override
    public String getUnicodeWrappedNumber() {
        switch (this.kind) {
            case 1:
                if (!this.isUnknownNumber) {
                    String localNumber = (String) this.data;
                    if (localNumber.length() > 0) {
                        return super.getUnicodeWrappedNumber();
                    }
                }

                // With no usable name, the number is shown only when the call log carries a
                // non-empty tag.
                String tag = this.callLog.getTag();
                if (tag != null && tag.length() != 0) {
                    return super.getUnicodeWrappedNumber();
                }

                return "";
            default:
                return super.getUnicodeWrappedNumber();
        }
    }

    public RallaTorViewItem(Context context, CallHistoryModelSet modelSet, BaseCallLog callLog, String number, String formattedNumber, int contactTypeCache, boolean isRequestingFormattedNumber, RallaTorData spamInfo) {
        super(context, modelSet, callLog, number, formattedNumber, contactTypeCache, isRequestingFormattedNumber);
        this.kind = 0;
        this.data = spamInfo;
    }

    public RallaTorViewItem(Context context, CallHistoryModelSet modelSet, BaseCallLog callLog, YPDetailWrapper detailInfo, String formattedNumber, String simpleFormattedNumber, int contactTypeCache, boolean isRequestingFormattedNumber) {
        super(context, modelSet, callLog, formattedNumber, simpleFormattedNumber, contactTypeCache, isRequestingFormattedNumber);
        this.kind = 1;
        // A null ypName is stored as "", so the length() checks in the getters never meet null.
        this.data = detailInfo.getYpName() != null ? detailInfo.getYpName() : "";
    }
}

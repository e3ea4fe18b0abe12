/*
 * Call-log view item whose label is the given name. When that name is empty, the label is a Korean
 * carrier name looked up for a non-empty number.
 */
package calllog.viewitem;

import app.calllog4.BaseCallLog;
import app.callhistory.CallHistoryModelSet;

import android.content.Context;

public final class NameViewItem extends CommunicationViewItemHelper {

    public final String fallbackKey;
    public final String preferredName;
    public final boolean hasTag;

    @Override
    public final String getUnicodeWrappedNumber() {
        // With no tag, lookup not skipped and a known number, the number text is "" instead of the
        // base wrapped number.
        return this.hasTag || this.shouldSkipLookup() || this.isUnknownNumber ? super.getUnicodeWrappedNumber() : "";
    }

    @Override
    public final String getLabel() {
        // preferredName must be non-null because its length is read before any fallback.
        if (this.preferredName.length() > 0) {
            return this.preferredName;
        } else {
            if (this.fallbackKey != null) {
                if (this.fallbackKey.length() != 0) {
                    String name = this.getKoreanCarrierName();
                    if (name.length() > 0) {
                        return name;
                    }
                }

            }
            return "";
        }
    }

    public NameViewItem(Context context, CallHistoryModelSet modelSet, BaseCallLog callLog, String number, String formattedNumber, int contactTypeCache, boolean isRequestingFormattedNumber, String label) {
        super(context, modelSet, callLog, number, formattedNumber, contactTypeCache, isRequestingFormattedNumber);
        this.fallbackKey = number;
        this.preferredName = label;
        String tag = callLog.getTag();
        // A null tag counts the same as an empty one.
        this.hasTag = (tag != null ? tag : "").length() > 0;
    }
}

/*
 * Call-log view item whose name comes from a label supplied by the caller, or otherwise from a
 * Korean carrier name looked up for the number. resolveName works the name out on each call and
 * stores the carrier lookup result in resolvedName. getUnicodeWrappedNumber reads that stored
 * field, so its answer depends on resolveName having run first.
 */
package calllog.viewitem;

import app.calllog4.BaseCallLog;
import app.callhistory.CallHistoryModelSet;

import android.content.Context;

public final class LookupViewItem extends CommunicationViewItemHelper {

    public final String lookupKey;
    public final String label;
    public final boolean hasTag;
    public final boolean hasLabel;
    public String resolvedName = "";

    @Override
    public final String getLabel() {
        // The resolved name appears as a label only when the call has a tag.
        return this.hasTag ? this.resolveName() : "";
    }

    @Override
    public final String getDisplayNumber() {
        String name = this.resolveName();
        if (name.length() > 0) {
            return name;
        }
        return super.getDisplayNumber();
    }

    @Override
    public final String getUnicodeWrappedNumber() {
        // null only when there is no tag, no label and no stored carrier name, lookup is not
        // skipped, and the number is known.
        if (!this.hasTag && !this.hasLabel && this.resolvedName.length() <= 0 && !this.shouldSkipLookup() && !this.isUnknownNumber) {
            return null;
        }
        return super.getUnicodeWrappedNumber();
    }

    public final String resolveName() {
        String name = "";
        if (this.hasLabel) {
            // A non-empty label wins and skips the carrier lookup, which leaves resolvedName
            // unchanged.
            return this.label;
        }
        if (this.lookupKey != null && this.lookupKey.length() != 0) {
            this.resolvedName = getKoreanCarrierName();
            if (this.resolvedName.length() > 0) {
                name = this.resolvedName;
            }
        }
        return name;
    }

    public LookupViewItem(Context context, CallHistoryModelSet modelSet, BaseCallLog callLog, String number, String formattedNumber, int contactTypeCache, boolean isRequestingFormattedNumber, String label) {
        super(context, modelSet, callLog, number, formattedNumber, contactTypeCache, isRequestingFormattedNumber);
        this.lookupKey = number;
        this.label = label;
        String tag = callLog.getTag();
        this.hasTag = !(tag == null || tag.length() == 0);
        // label must be non-null because its length is read here.
        this.hasLabel = this.label.length() > 0;
    }
}

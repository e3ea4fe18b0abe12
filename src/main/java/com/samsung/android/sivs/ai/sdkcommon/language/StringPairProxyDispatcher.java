/*
 * Hands each string key/value pair, with the stored Parcel, to a Stub.Proxy write helper chosen by
 * a fixed opcode, in the same shape as StringPairDispatcher but over a different set of services.
 * Its services match those of ParcelMapWriter, yet the numbering does not line up. Opcode 0 here
 * writes an extra entry for ISmartCoverService, while opcode 0 there reads an option entry, so the
 * two opcodes must be chosen separately.
 */
package com.samsung.android.sivs.ai.sdkcommon.language;

import android.os.Parcel;

import java.util.function.BiConsumer;

// Writes a string key/value pair into the parcel through the proxy helper selected by opcode.
public final class StringPairProxyDispatcher implements BiConsumer {
    /**
     * Fixed per instance; one dispatcher sends all its pairs through one helper.
     */
    public final int opcode;
    public final Parcel parcel;

    /**
     * Takes parcel first and opcode second, the reverse of the field declaration order.
     */
    public StringPairProxyDispatcher(Parcel parcel, int opcode) {
        this.opcode = opcode;
        this.parcel = parcel;
    }

    @Override
    public final void accept(Object keyObject, Object valueObject) {
        int opcode = this.opcode;
        // Casting happens before dispatch, so wrong argument types fail with ClassCastException
        // before any write, while nulls pass through to the helper.
        String key = (String) keyObject;
        String value = (String) valueObject;
        Parcel parcel = this.parcel;
        // Groups: 0 to 2 ISmartCoverService, 3 to 6 ISmartReplyService, 7 to 9 ISuggestionService,
        // 10 to 12 ISuggestionServiceForExternal, 13 to 16 ISummarizationService, 17 to 20
        // IToneConvertService, 21 to 23 ITranslationService, 24 IUsageService, and 25 plus the
        // default IWritingComposerService.
        switch (opcode) {
            case 0:
                // ISmartCoverService's option helper has no case here; StringPairDispatcher
                // reaches it through its default branch.
                ISmartCoverService.Stub.Proxy.writeExtraEntry(parcel, key, value);
                return;
            case 1:
                ISmartCoverService.Stub.Proxy.writeRequestEntry(parcel, key, value);
                return;
            case 2:
                ISmartCoverService.Stub.Proxy.writeMetadataEntry(parcel, key, value);
                return;
            case 3:
                ISmartReplyService.Stub.Proxy.writeMetadataEntry(parcel, key, value);
                return;
            case 4:
                ISmartReplyService.Stub.Proxy.writeExtraEntry(parcel, key, value);
                return;
            case 5:
                ISmartReplyService.Stub.Proxy.writeRequestEntry(parcel, key, value);
                return;
            case 6:
                ISmartReplyService.Stub.Proxy.writeOptionEntry(parcel, key, value);
                return;
            case 7:
                ISuggestionService.Stub.Proxy.writeExtraEntry(parcel, key, value);
                return;
            case 8:
                ISuggestionService.Stub.Proxy.writeOptionEntry(parcel, key, value);
                return;
            case 9:
                ISuggestionService.Stub.Proxy.writeRequestEntry(parcel, key, value);
                return;
            case 10:
                ISuggestionServiceForExternal.Stub.Proxy.writeOptionEntry(parcel, key, value);
                return;
            case 11:
                ISuggestionServiceForExternal.Stub.Proxy.writeExtraEntry(parcel, key, value);
                return;
            case 12:
                ISuggestionServiceForExternal.Stub.Proxy.writeRequestEntry(parcel, key, value);
                return;
            case 13:
                ISummarizationService.Stub.Proxy.writeRequestEntry(parcel, key, value);
                return;
            case 14:
                ISummarizationService.Stub.Proxy.writeOptionEntry(parcel, key, value);
                return;
            case 15:
                ISummarizationService.Stub.Proxy.writeExtraEntry(parcel, key, value);
                return;
            case 16:
                ISummarizationService.Stub.Proxy.writeMetadataEntry(parcel, key, value);
                return;
            case 17:
                IToneConvertService.Stub.Proxy.writeRequestEntry(parcel, key, value);
                return;
            case 18:
                IToneConvertService.Stub.Proxy.writeOptionEntry(parcel, key, value);
                return;
            case 19:
                IToneConvertService.Stub.Proxy.writeMetadataEntry(parcel, key, value);
                return;
            case 20:
                IToneConvertService.Stub.Proxy.writeExtraEntry(parcel, key, value);
                return;
            case 21:
                ITranslationService.Stub.Proxy.writeOptionEntry(parcel, key, value);
                return;
            case 22:
                ITranslationService.Stub.Proxy.writeRequestEntry(parcel, key, value);
                return;
            case 23:
                ITranslationService.Stub.Proxy.writeExtraEntry(parcel, key, value);
                return;
            case 24:
                IUsageService.Stub.Proxy.writeRequestEntry(parcel, key, value);
                return;
            case 25:
                IWritingComposerService.Stub.Proxy.writeRequestEntry(parcel, key, value);
                return;
            // Any opcode other than 0 to 25, such as 26 or -1, writes through the
            // IWritingComposerService option helper, so this branch is both that helper's slot and
            // the fallback.
            default:
                IWritingComposerService.Stub.Proxy.writeOptionEntry(parcel, key, value);
                return;
        }
    }
}

/*
 * Turns each int index into one step of work picked by a fixed opcode. For opcodes 0 to 26 it
 * passes the parcel, the map and the index to one static read helper on a service Stub. For every
 * other opcode it copies one row's value between two lists. The opcode and both targets are set at
 * construction, so one instance repeats the same step for each index it receives. The two Object
 * fields are cast on every call, so their real types must match what the opcode's branch expects.
 */
package com.samsung.android.sivs.ai.sdkcommon.language;

import android.os.Parcel;

import app.contact.load.DataRow;

import java.util.ArrayList;
import java.util.Map;
import java.util.function.IntConsumer;

// Per index, fills a map from the parcel through the stub helper selected by opcode;
// the default case copies a value between two row lists instead.
public final class ParcelMapWriter implements IntConsumer {
    /**
     * Chooses the branch in accept; being final, an instance never moves between the parcel path
     * and the row-copy path.
     */
    public final int opcode;
    /**
     * Typed Object because it holds a Parcel for opcodes 0 to 26 but the target row list for any
     * other opcode.
     */
    public final Object parcel;
    /**
     * Holds the Map given to the read helper for opcodes 0 to 26, or the source row list
     * otherwise.
     */
    public final Object data;

    /**
     * Stores the arguments unchecked; a mismatch between opcode and argument types only surfaces
     * as a ClassCastException on the first accept call.
     */
    public ParcelMapWriter(int opcode, Object parcel, Object data) {
        this.opcode = opcode;
        this.parcel = parcel;
        this.data = data;
    }

    /**
     * Called once per index; the index goes unchanged to the chosen helper, or serves as the
     * position in both row lists.
     */
    @Override
    public final void accept(int index) {
        // Groups: 0 to 2 ISmartCoverService, 3 to 6 ISmartReplyService, 7 to 9 ISuggestionService,
        // 10 to 12 ISuggestionServiceForExternal, 13 to 16 ISummarizationService, 17 to 20
        // IToneConvertService, 21 to 23 ITranslationService, 24 IUsageService, 25 and 26
        // IWritingComposerService; request, option, extra and metadata helpers come in a different
        // order in each group, so look up each case rather than infer it.
        switch (this.opcode) {
            case 0:
                ISmartCoverService.Stub.readOptionEntry((Parcel) this.parcel, (Map) this.data, index);
                return;
            case 1:
                ISmartCoverService.Stub.readExtraEntry((Parcel) this.parcel, (Map) this.data, index);
                return;
            case 2:
                ISmartCoverService.Stub.readMetadataEntry((Parcel) this.parcel, (Map) this.data, index);
                return;
            case 3:
                ISmartReplyService.Stub.readRequestEntry((Parcel) this.parcel, (Map) this.data, index);
                return;
            case 4:
                ISmartReplyService.Stub.readMetadataEntry((Parcel) this.parcel, (Map) this.data, index);
                return;
            case 5:
                ISmartReplyService.Stub.readExtraEntry((Parcel) this.parcel, (Map) this.data, index);
                return;
            case 6:
                ISmartReplyService.Stub.readOptionEntry((Parcel) this.parcel, (Map) this.data, index);
                return;
            case 7:
                ISuggestionService.Stub.readOptionEntry((Parcel) this.parcel, (Map) this.data, index);
                return;
            case 8:
                ISuggestionService.Stub.readExtraEntry((Parcel) this.parcel, (Map) this.data, index);
                return;
            case 9:
                ISuggestionService.Stub.readRequestEntry((Parcel) this.parcel, (Map) this.data, index);
                return;
            case 10:
                ISuggestionServiceForExternal.Stub.readExtraEntry((Parcel) this.parcel, (Map) this.data, index);
                return;
            case 11:
                ISuggestionServiceForExternal.Stub.readRequestEntry((Parcel) this.parcel, (Map) this.data, index);
                return;
            case 12:
                ISuggestionServiceForExternal.Stub.readOptionEntry((Parcel) this.parcel, (Map) this.data, index);
                return;
            case 13:
                ISummarizationService.Stub.readRequestEntry((Parcel) this.parcel, (Map) this.data, index);
                return;
            case 14:
                ISummarizationService.Stub.readOptionEntry((Parcel) this.parcel, (Map) this.data, index);
                return;
            case 15:
                ISummarizationService.Stub.readExtraEntry((Parcel) this.parcel, (Map) this.data, index);
                return;
            case 16:
                ISummarizationService.Stub.readMetadataEntry((Parcel) this.parcel, (Map) this.data, index);
                return;
            case 17:
                IToneConvertService.Stub.readExtraEntry((Parcel) this.parcel, (Map) this.data, index);
                return;
            case 18:
                IToneConvertService.Stub.readMetadataEntry((Parcel) this.parcel, (Map) this.data, index);
                return;
            case 19:
                IToneConvertService.Stub.readOptionEntry((Parcel) this.parcel, (Map) this.data, index);
                return;
            case 20:
                IToneConvertService.Stub.readRequestEntry((Parcel) this.parcel, (Map) this.data, index);
                return;
            case 21:
                ITranslationService.Stub.readOptionEntry((Parcel) this.parcel, (Map) this.data, index);
                return;
            case 22:
                ITranslationService.Stub.readExtraEntry((Parcel) this.parcel, (Map) this.data, index);
                return;
            case 23:
                ITranslationService.Stub.readRequestEntry((Parcel) this.parcel, (Map) this.data, index);
                return;
            case 24:
                IUsageService.Stub.readRequestEntry((Parcel) this.parcel, (Map) this.data, index);
                return;
            case 25:
                IWritingComposerService.Stub.readRequestEntry((Parcel) this.parcel, (Map) this.data, index);
                return;
            case 26:
                IWritingComposerService.Stub.readOptionEntry((Parcel) this.parcel, (Map) this.data, index);
                return;
            // Every opcode outside 0 to 26, negatives included, lands here; for example opcode 27
            // with index 2 sets targetRows.get(2).value to sourceRows.get(2).value and leaves both
            // lists' structure untouched.
            default:
                ArrayList targetRows = (ArrayList) this.parcel;
                ArrayList sourceRows = (ArrayList) this.data;
                ((DataRow) targetRows.get(index)).value = ((DataRow) sourceRows.get(index)).value;
                return;
        }
    }
}

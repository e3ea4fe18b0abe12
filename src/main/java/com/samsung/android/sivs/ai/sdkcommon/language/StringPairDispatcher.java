/*
 * Forwards each string key/value pair it receives to one static write helper on a service
 * Stub.Proxy, together with the Parcel it was built with. The helper is chosen by an opcode fixed
 * when the dispatcher is built. As a BiConsumer it fits APIs that feed pairs one at a time, such
 * as Map.forEach, so a whole map can be written entry by entry into the same parcel.
 */
package com.samsung.android.sivs.ai.sdkcommon.language;

import android.os.Parcel;

import java.util.function.BiConsumer;

// Writes a string key/value pair into the parcel through the proxy helper selected by opcode.
public final class StringPairDispatcher implements BiConsumer {
    /**
     * Selects the helper; fixed per instance, so every pair given to one dispatcher goes through
     * the same helper.
     */
    public final int opcode;
    /**
     * Shared by every write, so the helpers receive pairs in the order accept is called.
     */
    public final Parcel parcel;

    /**
     * The parameter order is parcel then opcode, the reverse of the field order, so new
     * StringPairDispatcher(parcel, 3) means opcode 3.
     */
    public StringPairDispatcher(Parcel parcel, int opcode) {
        this.opcode = opcode;
        this.parcel = parcel;
    }

    @Override
    public final void accept(Object keyObject, Object valueObject) {
        int opcode = this.opcode;
        // The casts run before the switch, so a non-String key or value throws ClassCastException
        // with no helper called, while a null passes the cast and reaches the helper.
        String key = (String) keyObject;
        String value = (String) valueObject;
        Parcel parcel = this.parcel;
        // Groups: 0 to 3 IClassificationService, 4 to 6 IConfigurationService, 7 to 10
        // ICorrectionService, 11 to 14 IEmojiAugmentationService, 15 to 18 IExtractionService, 19
        // to 22 IGenericService, 23 to 27 INotesOrganizationService, 28 ISmartCaptureService;
        // helper kinds appear in a different order in each group, so an opcode cannot be computed
        // from service and kind.
        switch (opcode) {
            case 0:
                IClassificationService.Stub.Proxy.writeRequestEntry(parcel, key, value);
                return;
            case 1:
                IClassificationService.Stub.Proxy.writeExtraEntry(parcel, key, value);
                return;
            case 2:
                IClassificationService.Stub.Proxy.writeMetadataEntry(parcel, key, value);
                return;
            case 3:
                IClassificationService.Stub.Proxy.writeOptionEntry(parcel, key, value);
                return;
            case 4:
                IConfigurationService.Stub.Proxy.writeRequestEntry(parcel, key, value);
                return;
            case 5:
                IConfigurationService.Stub.Proxy.writeExtraEntry(parcel, key, value);
                return;
            case 6:
                IConfigurationService.Stub.Proxy.writeOptionEntry(parcel, key, value);
                return;
            case 7:
                ICorrectionService.Stub.Proxy.writeOptionEntry(parcel, key, value);
                return;
            case 8:
                ICorrectionService.Stub.Proxy.writeMetadataEntry(parcel, key, value);
                return;
            case 9:
                ICorrectionService.Stub.Proxy.writeExtraEntry(parcel, key, value);
                return;
            case 10:
                ICorrectionService.Stub.Proxy.writeRequestEntry(parcel, key, value);
                return;
            case 11:
                IEmojiAugmentationService.Stub.Proxy.writeOptionEntry(parcel, key, value);
                return;
            case 12:
                IEmojiAugmentationService.Stub.Proxy.writeRequestEntry(parcel, key, value);
                return;
            case 13:
                IEmojiAugmentationService.Stub.Proxy.writeMetadataEntry(parcel, key, value);
                return;
            case 14:
                IEmojiAugmentationService.Stub.Proxy.writeExtraEntry(parcel, key, value);
                return;
            case 15:
                IExtractionService.Stub.Proxy.writeMetadataEntry(parcel, key, value);
                return;
            case 16:
                IExtractionService.Stub.Proxy.writeOptionEntry(parcel, key, value);
                return;
            case 17:
                IExtractionService.Stub.Proxy.writeExtraEntry(parcel, key, value);
                return;
            case 18:
                IExtractionService.Stub.Proxy.writeRequestEntry(parcel, key, value);
                return;
            case 19:
                IGenericService.Stub.Proxy.writeExtraEntry(parcel, key, value);
                return;
            case 20:
                IGenericService.Stub.Proxy.writeRequestEntry(parcel, key, value);
                return;
            case 21:
                IGenericService.Stub.Proxy.writeOptionEntry(parcel, key, value);
                return;
            case 22:
                IGenericService.Stub.Proxy.writeMetadataEntry(parcel, key, value);
                return;
            case 23:
                INotesOrganizationService.Stub.Proxy.writeExtraEntry(parcel, key, value);
                return;
            case 24:
                INotesOrganizationService.Stub.Proxy.writeRequestEntry(parcel, key, value);
                return;
            case 25:
                INotesOrganizationService.Stub.Proxy.writeOptionEntry(parcel, key, value);
                return;
            case 26:
                INotesOrganizationService.Stub.Proxy.writeMetadataEntry(parcel, key, value);
                return;
            case 27:
                // INotesOrganizationService is the only service here with a fifth, config, helper,
                // which is why its group spans five opcodes.
                INotesOrganizationService.Stub.Proxy.writeConfigEntry(parcel, key, value);
                return;
            case 28:
                ISmartCaptureService.Stub.Proxy.writeRequestEntry(parcel, key, value);
                return;
            // Every opcode other than 0 to 28, such as 29 or -1, ends here and writes through
            // ISmartCoverService's option helper, so an out-of-range opcode still writes instead
            // of failing.
            default:
                ISmartCoverService.Stub.Proxy.writeOptionEntry(parcel, key, value);
                return;
        }
    }
}

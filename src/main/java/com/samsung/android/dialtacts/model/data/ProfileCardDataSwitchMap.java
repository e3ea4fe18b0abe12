/*
 * Maps each ProfileCardData.PreloadType constant to a small case number so a switch on that enum
 * can branch on stable values. The table is built once when the class is initialised and is
 * indexed by the constant's ordinal. Ordinals with no entry stay 0.
 */
package com.samsung.android.dialtacts.model.data;

public abstract class ProfileCardDataSwitchMap {
    public static final int[] $SwitchMap$com$samsung$android$dialtacts$model$data$ProfileCardData$PreloadType;

    static {
        // Sized to the number of enum constants at runtime, so every ordinal has a slot.
        int[] ordinals = new int[ProfileCardData.PreloadType.values().length];
        // If a constant is absent at runtime, NoSuchFieldError is swallowed and that slot stays 0
        // rather than failing class initialisation.
        try {
            ordinals[ProfileCardData.PreloadType.PRELOAD_1.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ProfileCardData.PreloadType.PRELOAD_2.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ProfileCardData.PreloadType.PRELOAD_3.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ProfileCardData.PreloadType.PRELOAD_4.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ProfileCardData.PreloadType.PRELOAD_5.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ProfileCardData.PreloadType.PRELOAD_6.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ProfileCardData.PreloadType.PRELOAD_7.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ProfileCardData.PreloadType.PRELOAD_8.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ProfileCardData.PreloadType.PRELOAD_9.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        // Published only after every entry is set.
        $SwitchMap$com$samsung$android$dialtacts$model$data$ProfileCardData$PreloadType = ordinals;
    }
}

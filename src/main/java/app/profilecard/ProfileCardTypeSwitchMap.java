/*
 * Builds a lookup table indexed by BackgroundType ordinal, where Image maps to 1, Video maps to 2
 * and any other constant maps to 0.
 */
package app.profilecard;

import com.samsung.android.dialtacts.model.data.ProfileCardData;

public abstract class ProfileCardTypeSwitchMap {
    public static final int[] $SwitchMap$com$samsung$android$dialtacts$model$data$ProfileCardData$ProfileCardType;

    static {
        int[] iArr = new int[ProfileCardData.BackgroundType.values().length];
        // Each entry has its own try, so a missing constant leaves only its own slot at 0.
        try {
            iArr[ProfileCardData.BackgroundType.Image.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[ProfileCardData.BackgroundType.Video.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$samsung$android$dialtacts$model$data$ProfileCardData$ProfileCardType = iArr;
    }
}

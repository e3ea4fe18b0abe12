/*
 * Builds a lookup from BackgroundType ordinals to case numbers, Image to 1 and Video to 2, so a
 * switch can index it by ordinal.
 */
package app.profile.card;

import com.samsung.android.dialtacts.model.data.ProfileCardData;

public abstract class ProfileCardSwitchMap {

    // Maps media type ordinals to switch case labels.
    public static final int[] $SwitchMap$com$samsung$android$dialtacts$model$data$ProfileCardData$MediaType;

    static {
        int[] map = new int[ProfileCardData.BackgroundType.values().length];
        try {
            // NoSuchFieldError is caught so that a missing constant leaves its slot at 0 rather
            // than failing class initialization.
            map[ProfileCardData.BackgroundType.Image.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ProfileCardData.BackgroundType.Video.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$samsung$android$dialtacts$model$data$ProfileCardData$MediaType = map;
    }
}

/*
 * Builds a lookup from BackgroundType ordinal to a case number: Image gives 1, Video gives 2 and
 * every other type stays 0.
 */
package app.profilecard.preview;

import com.samsung.android.dialtacts.model.data.ProfileCardData;

public abstract class ProfileCardTypeMap {
    // Maps each media type ordinal to its switch case index.
    public static final int[] mediaTypeMap;

    static {
        int[] map = new int[ProfileCardData.BackgroundType.values().length];
        // A missing constant raises NoSuchFieldError, which is caught so class initialization
        // still succeeds and that entry stays 0.
        try {
            map[ProfileCardData.BackgroundType.Image.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ProfileCardData.BackgroundType.Video.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        mediaTypeMap = map;
    }
}

/*
 * Builds, once when the class is initialized, a table indexed by the ordinal of
 * ImsClickAudioButtonData whose entries are the case numbers 1 through 8 that a switch branches
 * on.
 */
package app.dialogs2;

import app.ims.define.ImsClickAudioButtonData;

// Maps enum ordinals to the case indices of a switch over the enum
public abstract class EnumOrdinalMap {
    /**
     * Length follows the enum's constant count; a slot that is never assigned keeps 0, which none
     * of the stored case numbers uses.
     */
    public static final int[] map = new int[ImsClickAudioButtonData.values().length];

    static {
        // Each block writes one number and swallows NoSuchFieldError, so a missing constant leaves
        // its slot at 0 instead of failing class initialization; the highest index written is 13,
        // so the enum needs at least 14 constants.
        try {
            ImsClickAudioButtonData none = ImsClickAudioButtonData.NONE;
            map[3] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            ImsClickAudioButtonData none = ImsClickAudioButtonData.NONE;
            map[4] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            ImsClickAudioButtonData none = ImsClickAudioButtonData.NONE;
            map[5] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            ImsClickAudioButtonData none = ImsClickAudioButtonData.NONE;
            map[7] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            ImsClickAudioButtonData none = ImsClickAudioButtonData.NONE;
            map[11] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            ImsClickAudioButtonData none = ImsClickAudioButtonData.NONE;
            map[13] = 6;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            ImsClickAudioButtonData none = ImsClickAudioButtonData.NONE;
            map[8] = 7;
        } catch (NoSuchFieldError unused7) {
        }
        try {
            ImsClickAudioButtonData none = ImsClickAudioButtonData.NONE;
            map[6] = 8;
        } catch (NoSuchFieldError unused8) {
        }
    }
}

package app.dialpad3;

import app.callhistory.CardActionListener;

import app.rallator.PreferenceWrapper;

/**
 * Static helpers for boolean preferences and tone name mapping.
 */
public abstract class DialpadToneUtils {
    /**
     * Stores a boolean value under the given key and finishes the edit.
     */
    public static void saveBooleanPreference(PreferenceWrapper wrapper, String key, boolean value) {
        CardActionListener edit = wrapper.edit2();
        edit.putBoolean(key, value);
        edit.apply();
    }

    /**
     * Converts tone name enum string to integer ID.
     * Maps TONE_DTMF_1 through TONE_DTMF_S to values 1-12.
     */
    public static int toneIdFromName(String toneName) {
        if (toneName == null) {
            throw new NullPointerException("Name is null");
        }
        
        // Matching is case-sensitive. Digit 0 maps to 10, not 0, and P and S take 11 and 12. An
        // unknown name throws IllegalArgumentException, so callers must pass exact constant names.
        if (toneName.equals("TONE_DTMF_1")) return 1;
        if (toneName.equals("TONE_DTMF_2")) return 2;
        if (toneName.equals("TONE_DTMF_3")) return 3;
        if (toneName.equals("TONE_DTMF_4")) return 4;
        if (toneName.equals("TONE_DTMF_5")) return 5;
        if (toneName.equals("TONE_DTMF_6")) return 6;
        if (toneName.equals("TONE_DTMF_7")) return 7;
        if (toneName.equals("TONE_DTMF_8")) return 8;
        if (toneName.equals("TONE_DTMF_9")) return 9;
        if (toneName.equals("TONE_DTMF_0")) return 10;
        if (toneName.equals("TONE_DTMF_P")) return 11;
        if (toneName.equals("TONE_DTMF_S")) return 12;
        
        throw new IllegalArgumentException(
            "No enum constant com.samsung.android.dialtacts.model.dialpadtone.DialpadToneModelInterface.Tone." + toneName
        );
    }
}

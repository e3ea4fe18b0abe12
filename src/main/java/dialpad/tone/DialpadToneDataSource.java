/*
 * Plays DTMF key tones through an Android ToneGenerator. The generator is created once in the
 * constructor; if creation throws, it stays null and every later call only logs. setEnabled gates
 * playTone, setVolume adjusts the generator's volume, and dispose releases the generator's native
 * resources.
 */
package dialpad.tone;

import android.media.ToneGenerator;

import app.Logger2;
import app.text.DebugLog;
import app.util4.ModelNameUtils;
import kotlin.NoWhenBranchMatchedException;
import app.parcel4.StringFormatter;
import com.samsung.android.sem.SemMediaCompat;

public final class DialpadToneDataSource implements ToneDataSource {
    /**
     * True until setEnabled(false) is called; while it is false, playTone returns without sound.
     */
    public boolean enabled = true;
    public final ToneGenerator generator;

    public DialpadToneDataSource() {
        Logger2.info("DialpadToneDataSource", "use DTMF for dialer tone generation");
        ToneGenerator generator;
        try {
            // Uses stream type 1 at volume 45 on ToneGenerator's 0–100 scale. The constructor can
            // throw at runtime, and the catch below handles that.
            generator = new ToneGenerator(1, 45);
        } catch (Exception e) {
            DebugLog.logWithString("dialer tone generation fail : ", e.getMessage(), "DialpadToneDataSource");
            generator = null;
        }
        this.generator = generator;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final void setVolume(float volume) {
        ToneGenerator toneGenerator = this.generator;
        if (toneGenerator != null) {
            SemMediaCompat.semSetVolume(toneGenerator, volume);
        } else {
            Logger2.info("DialpadToneDataSource", "dialer setVolume is null");
        }
    }

    @Override // core.lifecycle.Disposable
    public final void dispose() {
        Logger2.debug("DialpadToneDataSource", "dispose");
        ToneGenerator toneGenerator = this.generator;
        if (toneGenerator != null) {
            // Releases the native tone resources held by the generator.
            toneGenerator.release();
        } else {
            Logger2.info("DialpadToneDataSource", "dialer dispose is null");
        }
    }

    @Override
    public final void playTone(int key, float volume) {
        int dialerKeyTone;
        ModelNameUtils.throwParameterNullError(key, "tone");
        if (enabled) {
            ToneGenerator toneGenerator = this.generator;
            if (toneGenerator != null) {
                SemMediaCompat.semSetSituationType(toneGenerator, "stv_key_tone");
                // Maps the dialpad key to its ToneGenerator DTMF tone
                switch (StringFormatter.toKeyIndex(key)) {
                    // Indices 0–8 give DTMF tones 1–9.
                    case 0:
                        dialerKeyTone = 1;
                        break;
                    case 1:
                        dialerKeyTone = 2;
                        break;
                    case 2:
                        dialerKeyTone = 3;
                        break;
                    case 3:
                        dialerKeyTone = 4;
                        break;
                    case 4:
                        dialerKeyTone = 5;
                        break;
                    case 5:
                        dialerKeyTone = 6;
                        break;
                    case 6:
                        dialerKeyTone = 7;
                        break;
                    case 7:
                        dialerKeyTone = 8;
                        break;
                    case 8:
                        dialerKeyTone = 9;
                        break;
                    // Index 9 gives DTMF tone 0.
                    case 9:
                        dialerKeyTone = 0;
                        break;
                    // By ToneGenerator constants, 11 is TONE_DTMF_P (pound) and 10 is TONE_DTMF_S
                    // (star). So index 10 plays pound and index 11 plays star.
                    case 10:
                        dialerKeyTone = 11;
                        break;
                    case 11:
                        dialerKeyTone = 10;
                        break;
                    default:
                        // Any index outside 0–11 throws instead of playing a tone.
                        throw new NoWhenBranchMatchedException();
                }
                // Plays the mapped tone for 90 milliseconds.
                toneGenerator.startTone(dialerKeyTone, 90);
            } else {
                Logger2.info("DialpadToneDataSource", "dialer playTone is null");
            }
        }
    }
}

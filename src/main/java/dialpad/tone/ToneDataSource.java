/*
 * Contract for a disposable key-tone player with on/off and volume controls.
 */
package dialpad.tone;

import core.lifecycle.Disposable;

public interface ToneDataSource extends Disposable {
    void playTone(int i, float f);

    void setEnabled(boolean z);

    void setVolume(float f);
}

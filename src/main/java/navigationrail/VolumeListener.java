/*
 * Receives mute state and volume level through two setter callbacks.
 */
package navigationrail;

public interface VolumeListener {
    void setMuted(boolean muted);

    void setVolume(float volume);
}

package app.playback;

/**
 * Told by the voicemail player view when playback starts or stops (the player layouts hand it on
 * to their VoicemailPlayerView).
 */
public interface PlaybackCallback {
    void onPlaybackStateChanged(boolean playing);
}

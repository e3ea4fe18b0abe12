package app.drawable.badge;

import app.cache.DialerUtils;

/**
 * Analytics hooks of the visual voicemail player in an expanded call log row when the voicemail
 * player is enabled: every event is logged with the voicemail type "1", as the history list
 * does for a voicemail record.
 */
public class PlaybackCallbackImpl extends LetterTileImageProvider {

    public PlaybackCallbackImpl(int kind) {
        super(kind);
    }

    @Override // app.drawable.badge.LetterTileImageProvider
    public void logEmergencyShown() {
        DialerUtils.logAnalyticsEvent("1229", "1");
    }

    /** The checked value is not logged; only the voicemail type is. */
    @Override // app.drawable.badge.LetterTileImageProvider
    public void logBackgroundToggle(boolean checked) {
        DialerUtils.logAnalyticsEvent("1226", "1");
    }

    @Override // app.drawable.badge.LetterTileImageProvider
    public void logLetterTileToggle(boolean checked) {
        DialerUtils.logAnalyticsEvent("1222", "1");
    }
}

package playback

/**
 * The voicemail player's view side (app.views.VoicemailPlayerView implements it; the presenter and
 * the layout hold the class itself). No caller reads a member through this type, so it declares none.
 */
interface PlayerView

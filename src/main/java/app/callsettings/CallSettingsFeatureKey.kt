package app.callsettings

/**
 * The call features whose support and badge the call settings library reports (see
 * CallSettingsFeature and FeatureRegistry). UNKNOWN stands for a feature the registry doesn't
 * know, which is never supported.
 */
enum class CallSettingsFeatureKey {
    UNKNOWN,
    CALL_CAPTION,
    SCAM_DETECTION,
    SCAM_DETECTION_GOOGLE,
    SCAM_DETECTION_CHINA,
    SCAM_DETECTION_IN_OTHER_APPS,
    SCAM_VOICE_DETECTION,
    KT_SCAM_VOICE_DETECTION,
    FAKE_CALL_DETECTION,
    ON_DEVICE_VOICE_MAIL,
    ON_DEVICE_VOICE_MAIL_TRANSCRIPT,
    CALL_SCREENING,
    LIVE_SUGGESTION,
    CALL_TRANSCRIPT,
    RECORD_CALLS,
    RECORD_CALLS_TRANSCRIPT,
    RECORD_CALLS_IN_OTHER_APPS,
    TEXT_CALL,
}

package app.callsettings

/**
 * The call features as the earlier interface of the call settings library names them.
 * FeatureRegistry.findDefinition maps each one to its CallSettingsFeatureKey.
 */
enum class CallSettingsFeature {
    CALL_CAPTION,
    SCAM_DETECTION,
    SCAM_DETECTION_GOOGLE,
    SCAM_DETECTION_CHINA,
    SCAM_VOICE_DETECTION,
    SCAM_DETECTION_IN_OTHER_APPS,
    KT_SCAM_VOICE_DETECTION,
    FAKE_CALL_DETECTION,
    ON_DEVICE_VOICE_MAIL,
    CALL_SCREENING,
    LIVE_SUGGESTION,
    RECORD_CALLS,
    RECORD_CALLS_IN_OTHER_APPS,
}

package app.missedcall.contract

/**
 * The notification service as the voicemail presenter holds it: the presenter reads the service's
 * context through it to build the voicemail notification.
 */
interface VoiceMailHolder

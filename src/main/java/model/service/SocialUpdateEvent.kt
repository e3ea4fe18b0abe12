package model.service

/**
 * What changed in the mobile service (profile sharing) settings. The mobile service models map a
 * changed preference key to one of these (listenChange / mapChangeToEvent) and the contact detail
 * screen reacts to them; the dialer's model copy (app.dialer.support2) reads it as MobileServiceEvent.
 */
enum class SocialUpdateEvent {
    EVENT_PROFILE_SHARING_ENABLED,
    EVENT_PROFILE_SHARING_DISABLED,
    EVENT_PROFILE_MERGE_COMPLETED,
    EVENT_PROFILE_LOGIN_MERGE_COMPLETED,
    EVENT_SES_ACTIVATED,
    EVENT_BIRTHDAY_SHARING_ENABLED,
    EVENT_BIRTHDAY_SHARING_DISABLED,
}

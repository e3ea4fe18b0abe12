package com.samsung.android.sdk.mobileservice.social.datasync;

/**
 * Stands in for the Samsung mobile-service SDK's data-sync ProfileCard (the user's own profile card
 * item that a data-sync query returns; vendor SDK, no registry serves it). Only what the callers
 * use: an empty card, which the profile-card query emits when the sync returns no item.
 */
public class ProfileCard {

    public ProfileCard() {
    }
}

package account

/**
 * The source of the accounts kept in the user's profile (content://com.android.contacts/profile/
 * accounts), as ContactSearchSource holds it; PlayOnAccountSource reads the PlayOn accounts there.
 */
interface ProfileAccountSource

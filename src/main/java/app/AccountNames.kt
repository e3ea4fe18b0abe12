package app

/**
 * The user the two-phone service's one-number mode runs in: the device owner, user 0 (the second
 * number runs in its own user beside it, see app.telephony.TwoPhoneUsers). LazyProvider 26 hands
 * it out; NotificationActionActivity compares a switch target with it to pick the one-number or
 * two-number wording. Nothing in the tree names the single user otherwise.
 */
object AccountNames {
    @JvmStatic
    fun getInstance(): Int = 0
}

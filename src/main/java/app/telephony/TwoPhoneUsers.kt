package app.telephony

import app.MultiUserHelper

/**
 * TelephonyModel reads the multi-user helper through getInstance(), as for the other helpers of
 * the app; the helper is an object, so the instance is the object itself.
 */
fun MultiUserHelper.getInstance(): MultiUserHelper = this

/**
 * Under the two-phone service the second number runs in its own user, beside the owner (user 0):
 * any other user id is taken as that two-phone user.
 */
fun MultiUserHelper.isTwoPhoneUser(userId: Int): Boolean = userId != OWNER_USER_ID

private const val OWNER_USER_ID = 0

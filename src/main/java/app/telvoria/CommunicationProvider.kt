package app.telvoria

import android.app.Activity
import android.os.Bundle
import app.telecom.account.PhoneAccountWrapper

/**
 * The IMS model set's handle on the ZenreRo model (the open video-calling accounts):
 * ImsManagerDependency.zenreRoModel and PackageCatalog hold it under this type. Callers start a
 * call through it; anything else they cast to ZenreRoModel for.
 */
interface CommunicationProvider {
    /** Starts a one-to-one video call on the account's app with the number and extras. */
    fun startVideoCall(activity: Activity, account: PhoneAccountWrapper, phoneNumber: String, extra: Bundle?)

    /** Starts a group video call on the account's app with every number in the list. */
    fun startGroupVideoCall(activity: Activity, account: PhoneAccountWrapper, phoneNumbers: ArrayList<String?>, extra: Bundle?)
}

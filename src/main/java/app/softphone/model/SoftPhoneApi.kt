package app.softphone.model

import core.lifecycle.Disposable

/** The softphone app's state as the dialer reads it (registered account, active login). */
interface SoftPhoneApi : Disposable {
    fun isSoftPhoneRegistered(): Boolean

    fun isSoftPhoneActive(): Boolean
}

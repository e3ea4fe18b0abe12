package app.dialer.support

/**
 * The call ids whose missed-call notifications wait to be removed. One instance is shared by the
 * notifiers; callers hold its lock while they read or change [items].
 */
class NotificationRegistry(@JvmField val kind: Int) {

    @JvmField
    val items = ArrayList<Long>()
}

package app.block

import app.Logger2 as Logger
import app.contacts5.ContactsHelper
import callhistory.CallHistoryHandler
import sg.p_2

/**
 * Base for generators that run buildItems through the ContactsHelper schedulers and pass the
 * result to a CallHistoryHandler.
 */
abstract class ViewItemGenerator(val schedulers: ContactsHelper) : ug.b_2 {
    var subscription: Ag.d? = null

    abstract fun buildItems(): Any?
    abstract fun getLogTag(): String
    abstract fun onError(throwable: Throwable)

    /**
     * dispose runs before subscription is replaced with the new observer.
     */
    fun subscribe(callback: CallHistoryHandler) {
        dispose()
        val single: p_2 = Gg.g_2(
            Gg.c_2({ buildItems() }, 2),
            { _: ug.b_2 ->
                Logger.i(
                    getLogTag(),
                    "onSubscribe"
                )
            },
            1
        )
        val scheduled = single.q(ContactsHelper.getDefaultScheduler())
            .j(ContactsHelper.getOverrideScheduler())
        val observer = Ag.d(
            { result: Any? -> callback.handle(result) },
            1,
            { t: Throwable -> onError(t) }
        )
        scheduled.o(observer)
        subscription = observer
    }

    override fun dispose() {
        val observer = subscription
        if (observer != null) {
            xg.b_2.a(observer)
        }
    }

    /**
     * Returns true while nothing has been subscribed.
     */
    override fun j(): Boolean {
        val observer = subscription
        return if (observer == null) true else observer.j()
    }
}

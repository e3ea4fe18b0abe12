package factories

import app.telephony.TelephonyModel
import cache.CacheModel
import contacts.ContactsModel
import core.AppStateHandler
import dialerui.DialerUiModel
import interaction.InteractionModel
import recents.RecentsModelImpl
import voice.VoiceController

/**
 * Creates the AppComponents model selected by [slot] (23 to 29, as AppComponents builds it).
 */
// Kind-dispatch like app.bootstrap.ServiceFactory: each slot yields the type AppComponents casts that lazy to.
class ComponentSupplier(val slot: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (slot) {
            23 -> DialerUiModel()
            24 -> CacheModel()
            25 -> ContactsModel()
            26 -> RecentsModelImpl()
            // getTelephonyListener's value is disposed as a TelephonyModel; the tree builds that
            // model through AppStateHandler.
            27 -> AppStateHandler.createTelephonyModel()
            28 -> InteractionModel()
            else -> VoiceController()
        }
    }
}

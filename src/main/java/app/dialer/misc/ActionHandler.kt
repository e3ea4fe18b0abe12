package app.dialer.misc

import app.Logger2
import io.reactivex.rxjava3.functions.Consumer

/**
 * BelveRoPresenter's result handlers that need nothing from the presenter; [kind] picks one:
 * 1 = setSuperPrimary finished (logged), 4 = the places location request failed (logged).
 */
class ActionHandler(@JvmField val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        when (kind) {
            1 -> Logger2.i("BelveRoPresenter", "setSuperPrimary done : $value")
            4 -> Logger2.e("BelveRoPresenter.PlaceSearchDataLoaderHelper", "requestPlacesLocation failed : $value")
            else -> throw IllegalArgumentException("ActionHandler kind $kind")
        }
    }
}

/*
 * Holds the carrier-match handler's shared state: injected dependencies, two disposable
 * containers, the last shown SIM name and the latest SIM data.
 */
package dialpad3

import com.samsung.android.dialtacts.model.data.CarrierMatchData
import io.reactivex.rxjava3.disposables.CompositeDisposable

class CarrierMatchState(injectData: DialpadPresenterInjectData) : DialpadImplCommon() {

    val injectData = injectData
    val simSlotRelay = CompositeDisposable()
    val simStateRelay = CompositeDisposable()
    var currentName = ""
    var simInfo = CarrierMatchData()
}

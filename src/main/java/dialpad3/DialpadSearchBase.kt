/*
 * Holds the presenter's dependencies, a shared first-launch flag and a disposable set;
 * SpeedDialCallback reads the dependencies.
 */
package dialpad3

import io.reactivex.rxjava3.disposables.CompositeDisposable

class DialpadSearchBase(val injectData: DialpadPresenterInjectData) : DialpadImplCommon() {
    companion object {
        @JvmField
        var firstLaunch = false
    }

    val disposables = CompositeDisposable()
}

package app.dialogs

import android.content.DialogInterface
import app.Logger2
import app.contacts.list2.ContactListPresenter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import app.call.model.CallParams
import app.call.model.Idle
import app.call.model.ShowingGuide
import app.ims.ImsUiManager
import com.samsung.android.stella.sdk.ui.StellaMaintenanceNoticeActivity

// DialogDismissListener kind 0 (built only by SelectPreferredSimDialogFragment, which nothing constructs), kinds 1 (the Stella maintenance notice), 3 (ImsUiManager's chooser) and 7 (CallParams' guide
// reset) are constructed by nothing; kind 4 only by app.callhistory.history.GalsaLioFragment (the older report screen); it stands here
// unchanged, out of the build.
internal class DialogDismissListenerLegacyKinds(val type: Int, val target: Any) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (type) {
            0 -> {
                // Cancels a pending preferred SIM update.
                val menuHelper = ((target as SelectPreferredSimDialogFragment).presenter as ContactListPresenter)
                    .mContactListMenuPresenterHelper
                Logger2.debug("ContactListPresenter.ContactListMenuPresenterHelper", "cancelSetPreferredSim")
                // The group is null when no preferred-SIM update was ever started. The pending
                // task is taken out before the rest is cleared.
                val disposables = menuHelper.disposables as CompositeDisposable?
                if (disposables != null) {
                    disposables.remove(menuHelper.subscription as Disposable)
                    (menuHelper.disposables as CompositeDisposable).clear()
                }
            }

            1 -> StellaMaintenanceNoticeActivity.b(target as StellaMaintenanceNoticeActivity, dialog)
            3 -> (target as ImsUiManager).chooserDialog = null
            4 -> (target as app.callhistory.dialog.GalsaLioDismissListener).invoke()
            7 -> {
                val callParams = target as CallParams

                // The guide is reset to Idle only when config() allows it and the guide is still
                // showing.
                val shouldDisable = callParams.config()
                if (shouldDisable && callParams.callerInfo.host.guideState == ShowingGuide) {
                    callParams.dialerPrefs(Idle)
                    callParams.secondaryInfo(null)
                }
            }
            else -> throw IllegalArgumentException("type $type is not a legacy kind")
        }
    }
}

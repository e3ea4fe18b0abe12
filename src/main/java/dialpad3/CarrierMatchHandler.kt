/*
 * Handles carrier-match callbacks for the dialpad's SIM banner. Each CarrierMatchHandler is built
 * with a kind and passed as a callback, and it receives new carrier SIM data, a load error or a
 * SIM-ready flag. New data is stored in the shared CarrierMatchState first. It is then checked
 * against the matching setting, multi-window mode, the slot and the last shown name, and only then
 * is the banner animated in with the SIM icon drawn inside its text. The private extension
 * properties give readable names to fields of the input field's view manager.
 */
package dialpad3

import android.content.Context
import android.view.View
import app.Logger2
import app.dialer.presenter.DialpadPresenter
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.CarrierMatchData
import kotlin.Unit
import app.dialpad5.DialpadFragment
import app.text.DebugLog

/**
 * Kind picks the branch in invoke, and each branch casts its argument, so a value of the wrong
 * type throws ClassCastException.
 */
class CarrierMatchHandler(
    val state: CarrierMatchState,
    val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? = when (this.kind) {
        0 -> {
            handleSimInfo(value as CarrierMatchData)
            Unit
        }
        1 -> {
            // Kind 1 only forwards the error to the state; the banner view is not touched here.
            state.onLoadError(value as Throwable)
            Unit
        }
        else -> {
            handleSimStateChanged(value as Boolean)
            Unit
        }
    }

    private fun handleSimInfo(newInfo: CarrierMatchData) {
        // Stored before any check, so the state holds the newest data even when the banner ends up
        // hidden.
        state.simInfo = newInfo
        val data = state.injectData
        val modelSet = data.modelSet
        val view = data.view

        when {
            !modelSet.getCarrierMatchModel().isCarrierMatchingEnabled() -> {
                Logger2.debug("DialpadCarrierMatchImpl", "carrierUpdateSim not support")
                view.hideCarrierMatchingView()
                return
            }

            data.activity.isInMultiWindowMode -> {
                Logger2.debug("DialpadCarrierMatchImpl", "isInMultiWindowMode")
                view.hideCarrierMatchingView()
                return
            }
        }

        val slot = state.simInfo.carrierSimSlot
        val name = state.simInfo.carrierSimName
        DebugLog.logInt("SimSlot :", slot, "DialpadCarrierMatchImpl")

        // A negative slot hides the banner and clears currentName, so the next valid name is not
        // skipped as a repeat.
        if (slot < 0) {
            state.currentName = ""
            view.hideCarrierMatchingView()
            return
        }

        Logger2.debug("DialpadCarrierMatchImpl", "SimName :" + name + ", currentName : " + state.currentName)

        // A repeated or empty name leaves the banner as it is: with currentName "A", new name "A"
        // returns without redrawing.
        if (name == state.currentName || name == "") {
            return
        }

        val simData = state.simInfo
        val inputManager = view.inputFieldViewManager
        val manager = inputManager?.carrierMatchingViewManager
        if (manager != null) {
            val context = manager.context as Context
            // Without both a container and an animation nothing is drawn, but the name is still
            // cleared below.
            if (manager.container != null && manager.animation != null) {
                com.samsung.android.scloud.lib.setting.k_2.u(
                    StringBuilder("ShowCarrierMatching carrierSimSlot: ")
                        .append(simData.carrierSimSlot)
                        .append(", operatorName: ")
                        .append(simData.carrierSimName)
                        .append(", getCarrierSimIcon:"),
                    simData.carrierSimIcon,
                    "DialpadCarrierMatchingViewManager"
                )

                (manager.container as android.view.ViewGroup).startAnimation(manager.animation as android.view.animation.Animation)
                (manager.container as android.view.ViewGroup).setVisibility(View.VISIBLE)

                val carrierText = manager.carrierText as android.widget.TextView
                val drawableRes = simData.carrierSimIcon
                val drawable = context.resources.getDrawable(drawableRes, null)
                // The literal "%2$s" passed as the second argument survives formatting, leaving a
                // placeholder in the text for the icon span.
                val text = String.format(
                    context.getString(R.string.carrier_match_prefix),
                    *arrayOf<Any?>(simData.carrierSimName, "%2\$s")
                )
                val spannable = android.text.SpannableString(text)

                drawable.setBounds(
                    0, 0,
                    context.resources.getDimensionPixelSize(R.dimen.carrier_match_icon_sim_width),
                    context.resources.getDimensionPixelSize(R.dimen.carrier_match_icon_sim_height)
                )
                val imageSpan = android.text.style.ImageSpan(drawable, 2)

                // The "%2$s" placeholder left in the text is replaced by the SIM icon
                if (text.contains("%2" + '\$' + "s")) {
                    val idx = text.indexOf("%2" + '\$' + "s")
                    // idx + 4 spans exactly the four placeholder characters, so the icon is drawn
                    // in place of that text.
                    spannable.setSpan(imageSpan, idx, idx + 4, 0)
                }

                carrierText.text = spannable
                // The description formats the same string with the one-based slot instead of the
                // icon: slot 0 is read as "1".
                carrierText.contentDescription = String.format(
                    context.getString(R.string.carrier_match_prefix),
                    simData.carrierSimName,
                    "" + (simData.carrierSimSlot + 1)
                )
                carrierText.isSelected = true

                val dialpadPresenter = manager.presenter as DialpadPresenter
                val currentState = dialpadPresenter.dialpadPresenterLazy.value
                currentState.currentName = simData.carrierSimName ?: ""
            }
        }
        // Since simInfo holds the same object that was passed in, this clears the name on the
        // caller's data too; if that data is delivered again, the empty-name check returns early.
        state.simInfo.carrierSimName = ""
    }

    private fun handleSimStateChanged(isReady: Boolean) {
        val data = state.injectData
        DebugLog.logBoolean("onCarrierMatchingStateChanged : ", "DialpadCarrierMatchImpl", isReady)
        // A not-ready state is ignored; the banner is not hidden here.
        if (!isReady) return
        if (!data.modelSet.getCarrierMatchModel().isCarrierMatchingEnabled()) return
        data.view.initCarrierMatchingView()
    }
}

// The keypad's carrier matching view manager is the ShortcutIntentBuilder that
// DialpadFragment.initCarrierMatchingView() stores on the input field manager; its show animation
// is `auxiliary` (the one showCarrierMatchingBanner starts) and its text view is `label`.
private val app.dialpad.dsds.DialpadInputFieldViewManager.carrierMatchingViewManager: app.dialpad.dsds.ShortcutIntentBuilder?
    get() = shortcutIntentBuilder
private val app.dialpad.dsds.ShortcutIntentBuilder.animation: Any?
    get() = auxiliary
private val app.dialpad.dsds.ShortcutIntentBuilder.carrierText: Any?
    get() = label

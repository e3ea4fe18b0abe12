package app.dialpad3

import app.dialpad.state.DialpadFenmeVanData
import com.samsung.android.dialtacts.model.ims.fenmevan.FenmeVanModelInterface
import java.util.concurrent.Callable

/**
 * Asks the model for enable, then availability, for the same number and both indexes, and returns
 * both flags in one DialpadFenmeVanData.
 */
class FenmeVanCraneCallable(
   val presenter: FenmeVanPresenter,
   val currentNumber: String,
    val slotIndex: Int,
    val accountHandle: Int
) : Callable<Any?> {
    override fun call(): Any? {
        val m = presenter
        val model = m.fenmeVanModel as FenmeVanModelInterface

        // Call Plus Enable
        val enableCrane = model.getEnableCrane(currentNumber, slotIndex, accountHandle)

        // Call Plus Available
        val availableCrane = model.getAvailableCrane(currentNumber, slotIndex, accountHandle)

        return DialpadFenmeVanData().apply {
            isEnable = enableCrane
            isAvailable = availableCrane
        }
    }
}

package dialer.speeddial

import android.widget.Toast
import app.Logger2 as DialerLog
import com.samsung.android.dialer.R
import io.reactivex.rxjava3.functions.Action
import speeddial.SpeedDialModel
import java.util.concurrent.Callable

/**
 * The two halves of deleting speed-dial number [keyNumber] (SpeedDialPresenter.loadItemAt, the
 * delete button of a speed-dial row): kind 1 is the write queued on the model's task queue (the
 * entry is deleted through the contacts provider, [target] is the SpeedDialModel); kind 0 runs on
 * the main thread once it completed ([target] is the presenter), reloads the list and tells the user.
 */
class GroupCallback(
    private val keyNumber: Int,
    private val kind: Int,
    private val target: Any
) : Callable<Any>, Action {
    override fun call(): Any {
        (target as SpeedDialModel).deleteSpeedDial(keyNumber)
        return keyNumber
    }

    override fun run() {
        when (kind) {
            1 -> call()
            else -> {
                val fragment = (target as SpeedDialPresenter).view
                target.querySpeedDialList()
                DialerLog.info("SpeedDialPresenter", "deleted speed dial : $keyNumber")
                val activity = fragment.activity ?: return
                Toast.makeText(activity, fragment.getString(R.string.speed_dial_delete), Toast.LENGTH_SHORT).show()
            }
        }
    }
}

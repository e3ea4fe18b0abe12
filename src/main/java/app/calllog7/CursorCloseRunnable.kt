/*
 * An RxJava Action that logs and closes one DataCursor. The search callable attaches it through
 * doFinally, so the cursor is closed once its Flowable completes, fails or is disposed.
 */
package app.calllog7

import app.Logger2
import com.samsung.android.dialtacts.model.data.DataCursor
import io.reactivex.rxjava3.functions.Action

class CursorCloseRunnable(
    val model: CallLogGroupModel,
    val cursor: DataCursor,
    val mode: Int
) : Action {

    override fun run() {
        when (mode) {
            0 -> {
                Logger2.info(model.tag, "cursor close final")
                cursor.close()
            }
            else -> {
                Logger2.info(model.tag, "cursor close final")
                cursor.close()
            }
        }
    }
}

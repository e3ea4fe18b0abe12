package presenter

import app.Logger2
import io.reactivex.rxjava3.functions.Consumer

/** Logs a failed detail-screen task; kind 4 is the backup profile restore. */
class LogErrorConsumer(val kind: Int) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        val task = if (kind == 4) "restoreBackupProfileData" else "task $kind"
        Logger2.warn("ContactDetailPresenterDelegator", "$task failed", t)
    }
}

package listeners

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import io.reactivex.rxjava3.subjects.Subject

/**
 * Receives the yellow-page account update and the package added / removed / changed broadcasts
 * (androidx.work.multiprocess.i kind 6 registers it for both filters) and passes each intent on to
 * [subject], whose subscribers reload the yellow-page data. [kind] is the caller's tag; every kind
 * forwards the same way.
 */
class AccountReceiver(@JvmField val subject: Subject<Any>, @JvmField val kind: Int) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        subject.onNext(intent)
    }
}

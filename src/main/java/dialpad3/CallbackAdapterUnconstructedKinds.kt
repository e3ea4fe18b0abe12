package dialpad3

import android.app.job.JobParameters
import android.os.PersistableBundle
import app.Logger2
import app.history.HistoryCallback
import com.samsung.android.dialtacts.model.component.service.makesimdbservice.MakeVelvoLiaService
import com.samsung.android.dialer.R

// CallbackAdapter kinds constructed by nothing in this tree, or whose bodies name classes that exist
// nowhere (GameLauncherPresenter with invoke, v50.a_2, MakeVelvoLiaService, HistoryCallback): moved unchanged.
internal class CallbackAdapterUnconstructedKinds(private val kind: Int, private val t: Any) {

    fun accept(item: Any?) {
        when (kind) {
            0 -> (t as GameLauncherPresenter).invoke(item)
            1 -> (t as GameLauncherPresenter).invoke(item)
            2 -> (t as GameLauncherPresenter).invoke(item)
            // Kind 18 requires item to be a Throwable; any other item throws ClassCastException.
            18 -> (t as v50.a_2).b(item as Throwable)
            // Kind 20 requires item to be a PersistableBundle.
            20 -> MakeVelvoLiaService.handleSimData(t as MakeVelvoLiaService, item as PersistableBundle)
            28 -> (t as HistoryCallback).invoke(item)
        }
    }

    fun subscribe(emitter: io.reactivex.rxjava3.core.FlowableEmitter<Any?>) {
        when (kind) {
            21 -> {
                val jobParams = t as JobParameters
                var slotIndex = 0
                // Any job id other than sim_slot_1_job_id selects slot index 1, which means the
                // slot2Jobs queue.
                if (jobParams.jobId != R.id.sim_slot_1_job_id) {
                    slotIndex = 1
                }

                if (slotIndex == 0) {
                    // Drains the queue until it is empty or the job is stopped, so jobs queued
                    // while draining are emitted in the same pass.
                    while (!emitter.isCancelled && MakeVelvoLiaService.sim1Queue.isNotEmpty()) {
                        emitter.onNext(MakeVelvoLiaService.sim1Queue.poll())
                    }
                } else {
                    while (!emitter.isCancelled && MakeVelvoLiaService.sim2Queue.isNotEmpty()) {
                        emitter.onNext(MakeVelvoLiaService.sim2Queue.poll())
                    }
                }
                // Completes even when the queue held nothing.
                emitter.onComplete()
                Logger2.info("MakeVelvoLiaService", "finishing work : $slotIndex")
            }
        }
    }

    // Guava Splitter internals inlined (package-private in the served Guava: its Strategy and
    // SplittingIterator); the splitter that calls this (androidx.core.widget.t_2) exists nowhere.
    fun createIterator(delimiter: androidx.core.widget.t_2, text: CharSequence): Iterator<*> {
        return when (kind) {
            // Kind 26 builds the iterator from a matcher that d.b creates over text, with mode 1.
            // Every other kind passes t itself, with mode 0.
            26 -> {
                val d = t as jc.e_2
                jc.g_2(delimiter, text, af.d0_2(d.b.matcher(text)), 1)
            }
            else -> {
                val d = t as jc.a_2
                jc.g_2(delimiter, text, d, 0)
            }
        }
    }
}

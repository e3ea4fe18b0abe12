package com.samsung.android.dialtacts.model.component.service.makesimdbservice

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import android.os.PersistableBundle
import app.Logger2
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The SIM database job service that app.sim.VelvoLiaJobScheduler schedules: job 105 works for SIM slot 0,
 * any other job id for slot 1. Each job's extras (code, slotId, reason, isSimPresent) go into the slot's
 * queue; the job drains that queue on an I/O thread, handles each entry, and finishes without reschedule.
 * Written from its callers in this tree (the queue drains and the error/release handlers).
 */
class MakeVelvoLiaService : JobService() {

    private val jobs = CompositeDisposable()

    override fun onStartJob(params: JobParameters): Boolean {
        val slotId = if (params.jobId == 105) 0 else 1
        val queue = if (slotId == 0) sim1Queue else sim2Queue
        params.extras?.let { queue.add(it) }
        jobs.add(
            Flowable.create<PersistableBundle>({ emitter ->
                while (!emitter.isCancelled) {
                    val data = queue.poll() ?: break
                    emitter.onNext(data)
                }
                emitter.onComplete()
                Logger2.info(TAG, "finishing work : $slotId")
            }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { data -> handleSimData(this, data) },
                    { e ->
                        Logger2.info(TAG, "@@ Job Error!! = $e")
                        jobFinished(params, false)
                    },
                    {
                        Logger2.info(TAG, "@@ Job Release! : slotId = $slotId, rescheduel = false")
                        jobFinished(params, false)
                    }
                )
        )
        // The work goes on on the I/O thread; jobFinished ends it.
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        jobs.clear()
        // What is still queued stays for the slot's next job.
        return false
    }

    override fun onDestroy() {
        jobs.dispose()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "MakeVelvoLiaService"
        private const val ACTION_SIM_STATE_LISTEN_CHANGE = "android.intent.action.SIM_STATE_LISTENCAHNGE"

        /** The jobs waiting for SIM slot 0 (job id 105). */
        @JvmField
        val sim1Queue = ConcurrentLinkedQueue<PersistableBundle>()

        /** The jobs waiting for SIM slot 1. */
        @JvmField
        val sim2Queue = ConcurrentLinkedQueue<PersistableBundle>()

        /**
         * Handles one queued SIM job: logs what it was queued for and tells the app's SIM listeners
         * (the in-app SIM state broadcast) that the slot's SIM data changed.
         */
        @JvmStatic
        fun handleSimData(service: MakeVelvoLiaService, data: PersistableBundle) {
            val code = data.getInt("code", -1)
            val slotId = data.getInt("slotId", -1)
            val reason = data.getString("reason")
            val isSimPresent = data.getBoolean("isSimPresent", false)
            Logger2.info(TAG, "handleSimData : code = $code, slotId = $slotId, reason = $reason, isSimPresent = $isSimPresent")
            if (slotId != 0 && slotId != 1) {
                return
            }
            val intent = Intent(ACTION_SIM_STATE_LISTEN_CHANGE)
            intent.setPackage(service.packageName)
            service.sendBroadcast(intent)
        }
    }
}

/*
 * Runs the session init step while holding the worker's MutexRunner lock.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.session

import androidx.glance.session.SessionWorker

suspend fun startSession(sessionWorker: SessionWorker) {
    val mutexRunner = sessionWorker.v as MutexRunner
    mutexRunner.withLock { runSessionInit() }
}

/*
 * Builds error and message processors from this scope and the worker, then runs a CallModel over
 * them and the worker's context.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.session

import kotlinx.coroutines.coroutineScope
import androidx.glance.session.SessionWorker
import app.dialpad2.CallModel

suspend fun SessionScope.runSession(launcher: SessionWorker): Any? {
    val context = launcher.m
    val errorProcessor = ErrorProcessor(null, this, launcher)
    val messageProcessor = MessageProcessor(null, this, launcher)
    // coroutineScope returns only after every child started inside it finishes.
    return coroutineScope(
        CallModel(
            context,
            messageProcessor,
            errorProcessor,
            null
        )
    )
}

package app.media

import tasks.TaskContinuation
import tasks.TaskResult

// MultiHandler's task-continuation side (a Play Services kids client's disconnect): no code constructs
// a MultiHandler over such a client, and TaskContinuation / TaskResult / the client exist nowhere;
// moved here unchanged; this file stays out of the build.
internal class MultiHandlerUncalled(val target: Any?) : TaskContinuation<Any?, Any> {

    override fun disconnect(it: TaskResult): Any {
        val client = target as com.google.android.gms.internal.kids.d_2
        if (client.m) {
            val manager = client.j
            val request = com.google.android.gms.common.api.internal.m_2(client.f)
            val handler = manager.w_2
            handler.sendMessage(handler.obtainMessage(14, request))
            val task = request.b.a
            return task
        }
        val result = TaskResult()
        result.setResult(true)
        return result
    }
}

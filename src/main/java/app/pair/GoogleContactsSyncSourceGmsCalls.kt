package app.pair

import android.content.Context
import app.calllog.SwitchingCallback
import com.google.android.gms.common.api.internal.TaskApiCall
import com.google.android.gms.internal.people.m_2
import com.google.android.gms.internal.people.s_2
import com.google.android.gms.internal.people.t_2
import kotlin.jvm.internal.Ref
import shortcut.LazyInitializer
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import app.text.DebugLog

// GoogleContactsSyncSource's Google Play services people-client read of the device-contacts sync setting:
// play-services-people (its obfuscated internals TaskApiCall.Builder/m_2/s_2/t_2) is served by no registry here, so these lines moved here unchanged (the class keeps a stand-in); this file stays out of the build.
internal class GoogleContactsSyncSourceGmsCalls(@JvmField val context: Context) {
    @JvmField
    val client = lazy(LazyInitializer(22, this))

    /**
     * Blocks the caller. Returns 0, the IntRef default, when the task fails, the wait times out or
     * the thread is interrupted.
     */
    fun fetchSyncSetting(): Int {
        val result = Ref.IntRef()
        val future = CompletableFuture<Int>()
        val clientHandle = client.value as t_2
        val builder: TaskApiCall.Builder = androidx.core.widget.t_2.a()
        builder.d = arrayOf(m_2.b)
        builder.a = s_2(clientHandle, 1)
        builder.e = 2731
        val task = clientHandle.d(0, builder.a())
        val callback = SwitchingCallback(24, result, future)
        // Kind 0 has no branch of its own in TaggedCallback. Its onResult forwards to the
        // SwitchingCallback, which holds both result and future.
        task.addListener(EXECUTOR, TaggedCallback(0, callback))
        // Waits at most two seconds for the setting to arrive.
        try {
            result.element = future.get(2L, TimeUnit.SECONDS)
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: TimeoutException) {
            e.printStackTrace()
        }
        DebugLog.logValue("syncSetting ", result.element, "GoogleDeviceContactsSyncDataSource")

        return result.element
    }

    companion object {
        @JvmField
        val EXECUTOR: java.util.concurrent.ExecutorService = GoogleContactsSyncSource.EXECUTOR
    }
}

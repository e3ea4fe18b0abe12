/*
 * Reads a device contacts sync setting as an integer and blocks the caller for up to two seconds
 * while a PeopleClient request runs. The client comes from settingLazy on first use. The request's
 * success listener runs on the shared two-thread executor. That listener gets both the IntRef and
 * the CompletableFuture that fetchSyncSetting waits on, so the method returns whatever they hold
 * when the wait ends.
 */
package app.config

import android.content.Context
import apicall.ApiRequestBuilder
import app.ims.factory.ContactPhotoHelper
import app.session.SwitchLambda as SessionSwitchLambda
import app.text.DebugLog
import contactdetail.presenter.FunctionConsumer
import contactdetail.presenter.SwitchLambda
import kotlin.jvm.internal.Ref
import people.contactssync.ApiScopes
import people.contactssync.PeopleClient
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import app.pair.PairRecord as CallLogGroupTask

class GoogleDeviceContactsSyncDataSource(context: Context) : CallLogGroupTask {
    val context: Context
    val settingLazy: Lazy<Any>

    companion object {
        // Created once and shared by every instance, so success listeners run here rather than on
        // the thread waiting in fetchSyncSetting.
        val executor: ExecutorService = Executors.newFixedThreadPool(2)
    }

    init {
        this.context = context
        settingLazy = lazy(SessionSwitchLambda(7, this))
    }

    fun fetchSyncSetting(): Int {
        // Starts at 0, so a failed, timed-out or interrupted wait returns 0 unless the listener
        // wrote a value first.
        var intRef = Ref.IntRef()
        val completableFuture = CompletableFuture<Any>()
        val peopleClient = settingLazy.value as PeopleClient
        val apiRequestBuilder = ApiRequestBuilder()
        apiRequestBuilder.includeAll = true
        apiRequestBuilder.scopes = arrayOf(ApiScopes.DEVICE_SYNC_ACTION_API)
        apiRequestBuilder.callback = ContactPhotoHelper(peopleClient)
        apiRequestBuilder.requestCode = 2731
        val settingFetchResult = peopleClient.fetch(0, apiRequestBuilder.build())
        settingFetchResult.addOnSuccessListener(
            GoogleDeviceContactsSyncDataSource.Companion.executor,
            FunctionConsumer(
                10,
                SwitchLambda(intRef, 2, completableFuture)
            )
        )
        try {
            intRef.element = (completableFuture.get(2L, TimeUnit.SECONDS) as Number).toInt()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e2: InterruptedException) {
            e2.printStackTrace()
            // Sets the interrupt flag again, because the exception cleared it, so callers can
            // still see it.
            Thread.currentThread().interrupt()
        } catch (e3: TimeoutException) {
            e3.printStackTrace()
        }
        DebugLog.debugWithInt(intRef.element, "syncSetting ", "GoogleDeviceContactsSyncDataSource")
        return intRef.element
    }
}

/*
 * Runs one of two suspending CMC steps, each ending by handing off to CmcViewCoroutine on the
 * context of the owner's model scope. Step 0 opens the CMC setting screen, records the
 * "cmc_launched" flag and then shows the popup. Any other step waits, then runs the state
 * subscription only when the owner's lazy flag is true.
 */
package app.dialer.presenter2

import app.Logger2
import app.phone.AppServices as PhoneCommonModelSet
import app.contacts.sync.CmcSetting
import app.holder.CmcDataSource
import logging.LogFormatter
import kotlinx.coroutines.CoroutineScope
import app.rallator.PreferenceWrapper

import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class CmcStartCoroutine(private val owner: RecentSearchPresenter, private val step: Int) {

    suspend fun run() {
        when (step) {
            0 -> {
                val modelSet = owner.modelSet as PhoneCommonModelSet
                // Everything inside this try is covered, including the casts and the nested
                // CmcViewCoroutine call.
                try {
                    (modelSet.getContinuityModel() as CmcSetting).startCmcSettingActivity()
                    val editor = ((modelSet.getContinuityModel() as CmcSetting).dataSource as CmcDataSource).lazyPreferences.value
                        .edit()
                    editor.putBoolean("cmc_launched", true)
                    editor.apply()
                    Logger2.debug("ContinuityDataSource", "set cmcInitialActivityLaunched : true")
                    withContext((owner.model as CoroutineScope).coroutineContext) {
                        CmcViewCoroutine(owner, 0).run()
                    }
                } catch (e: Exception) {
                    // The failure is only logged with its message, so the caller's coroutine
                    // continues normally.
                    LogFormatter.logWithMessage("Failed startCmcActivity asynchronously: ", e.message, "DialogPresenter")
                }
            }
            else -> {
                // Suspends for half a second without blocking the thread; if the scope is
                // cancelled, the wait ends with a cancellation exception.
                delay(500L)
                // Reading the value forces the lazy initializer; a non-Boolean result throws
                // ClassCastException, which is not caught here.
                if ((owner.lazyDisposables as Lazy<*>).value as Boolean) {
                    withContext((owner.model as CoroutineScope).coroutineContext) {
                        CmcViewCoroutine(owner, 1).run()
                    }
                }
            }
        }
    }
}

/** The CMC preferences are edited through the wrapper's logging editor. */
private fun PreferenceWrapper.edit() = edit2()

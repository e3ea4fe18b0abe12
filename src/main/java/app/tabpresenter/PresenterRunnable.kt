package app.tabpresenter
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.internal.functions.Functions

import android.content.ContentValues
import android.net.Uri
import app.binding.DependencyHolder
import app.Logger2 as AppLog
import app.dispatch.Schedulers as AppSchedulers
import device.config.DeviceConfigurationModel
import app.missedcall.presenter.MissedCallPresenter as MissedCallHelper
import calllog3.FunctionAdapter
import com.samsung.android.dialer.tab.view.TabLayout

/**
 * One runnable serves three targets picked by mode: 0 expects a TabViewPresenter, 1 a
 * MissedCallHelper, any other mode a DependencyHolder. target is cast unchecked, so a target that
 * does not match its mode throws ClassCastException.
 */
class PresenterRunnable(val value: Int, val mode: Int, val target: Any?) : Action {
    override fun run() {
        when (mode) {
            0 -> {
                target as TabViewPresenter
                val modelSet = target.modelSet
                val deviceConfigurationModel = modelSet.getWallpaperStore() as DeviceConfigurationModel
                val isKeyguardLocked = deviceConfigurationModel.isKeyguardLocked()

                val visible = this.value

                AppLog.info("TabViewPresenter", "onVisibilityChanged : " + visible + ", keyguardLocked : " + isKeyguardLocked)

                // value 0 is taken as visible. Call-log changes are only watched while the tab is
                // visible and the keyguard is unlocked. In every other case the held subscription
                // is passed on and the field is cleared.
                if (visible == 0 && !isKeyguardLocked) {
                    val tabScrollView = target.tabViewManager.tabScrollView
                    val currentTabType = tabScrollView.getCurrentTabType()
                    // The voicemail tab exists only while it is shown.
                    val button = target.tabViewManager.tabScrollView.voiceMailTab
                    val visible2 = button != null
                    target.checkMissedCallAndVoiceMail(currentTabType, visible2)

                    val subscription2 = target.callLogSubscription
                    // Subscribes only when none is held, so repeated visibility events do not
                    // stack listeners on the call-log source.
                    if (subscription2 == null) {
                        val callLogSource = modelSet.getLifecycleCleaner().callLogSource
                        val flowable = callLogSource.listenChange()

                        val subscribeScheduler = AppSchedulers.computation()
                        val io = flowable.subscribeOn(subscribeScheduler)

                        val d4 = FunctionAdapter(19, PresenterCallback(target, 0))
                        val d3 = Functions.ON_ERROR_MISSING
                        val d2 = Functions.EMPTY_ACTION
                        val targetDisposable = io.subscribe(d4, d3, d2)

                        target.callLogSubscription = targetDisposable
                    }
                } else {
                    val subscription3 = target.callLogSubscription
                    if (subscription3 != null) {
                        subscription3.dispose()
                    }

                    // Reset to null even when it already was null, so the next visible, unlocked
                    // event subscribes again.
                    target.callLogSubscription = null
                }
            }
            1 -> {
                target as MissedCallHelper
                target.setCollapsedTitle(-1, this.value)
            }
            else -> {
                target as DependencyHolder
                AppLog.debug("CallDurationModel", "clearCallDuration param " + this.value)

                // Every duration counter is zeroed: the all, last, dial and rece groups for each
                // of the five call kinds, 20 columns in total.
                val values = ContentValues().apply {
                    put("all_video", 0)
                    put("all_voice", 0)
                    put("all_voip", 0)
                    put("all_volte", 0)
                    put("all_vowifi", 0)
                    put("last_video", 0)
                    put("last_voice", 0)
                    put("last_voip", 0)
                    put("last_volte", 0)
                    put("last_vowifi", 0)
                    put("dial_video", 0)
                    put("dial_voice", 0)
                    put("dial_voip", 0)
                    put("dial_volte", 0)
                    put("dial_vowifi", 0)
                    put("rece_video", 0)
                    put("rece_voice", 0)
                    put("rece_voip", 0)
                    put("rece_volte", 0)
                    put("rece_vowifi", 0)
                }

                val contentResolverHolder = target.contentResolverHolder
                val contentResolver = contentResolverHolder.resolver

                // value 0 selects the first table. Any other value goes to duration_sim2, not only
                // 1. With a null selection, every row is updated.
                if (this.value == 0) {
                    val lastAll = Uri.parse("content://logs/duration")
                    contentResolver.update(lastAll, values, null, null)
                } else {
                    val lastAllSim2 = Uri.parse("content://logs/duration_sim2")
                    contentResolver.update(lastAllSim2, values, null, null)
                }
            }
        }
    }
}

/**
 * Mode 1's target is the missed-call presenter that posts it after marking new missed calls read
 * (MissedCallPresenter.markNewMissedCallsAsRead passes itself): -1 with the user id reloads that
 * user's remaining new missed calls (resetNotifications with a non-zero origin). Assumed:
 * the only (Int, Int) member of the presenter that fits the call.
 */
private fun MissedCallHelper.setCollapsedTitle(from: Int, userId: Int) = resetNotifications(from, userId)

/** The call-stats source (its resolver writes the duration tables) the call-duration holder carries. */
private val DependencyHolder.contentResolverHolder: app.callstats.CallStatsQuery
    get() = callStatsDataSource

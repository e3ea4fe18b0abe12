/*
 * Follows the tab presenter's visibility value and keeps at most one call-log change subscription.
 * When the value is 0 (View.VISIBLE) and the keyguard is not locked, it reruns the missed call and
 * voicemail check for the current tab. If the presenter holds no subscription yet, it also
 * subscribes to the pager store's change stream, and stores the subscriber in callLogSubscription.
 * Any other value, or a locked keyguard, disposes that subscriber and clears the field, so changes
 * are followed only while the screen shows.
 */
package app.tabpresenter

import io.reactivex.rxjava3.internal.functions.Functions
import app.Logger2 as AppLog
import app.dispatch.Schedulers as AppSchedulers
import device.config.DeviceConfigurationModel
import calllog3.FunctionAdapter
import com.samsung.android.dialer.tab.view.TabLayout

// Mode 0 of PresenterRunnable (the tab presenter's visibility change) as first written; PresenterRunnable holds it again, on the call-log source's change stream. This file stays out of the build.
internal class PresenterRunnableLegacyKinds(val value: Int, val mode: Int, val target: Any?) {
    fun run() {
        when (mode) {
            0 -> {
                target as TabViewPresenter
                val modelSet = target.modelSet
                // The keyguard state comes from the device configuration model, which is reached
                // through getWallpaperStore and a cast.
                val deviceConfigurationModel = modelSet.getWallpaperStore() as DeviceConfigurationModel
                val isKeyguardLocked = deviceConfigurationModel.isKeyguardLocked()

                val visible = this.value

                AppLog.info("TabViewPresenter", "onVisibilityChanged : " + visible + ", keyguardLocked : " + isKeyguardLocked)

                if (visible == 0 && !isKeyguardLocked) {
                    val tabScrollView = target.tabViewManager.tabScrollView
                    val currentTabType = tabScrollView.currentTabType
                    val button = target.tabViewManager.tabScrollView.voicemailButton
                    // Whether the voicemail button is visible is passed as the check's second
                    // argument.
                    val visible2 = TabLayout.isButtonVisible(button)
                    target.checkMissedCallAndVoiceMail(currentTabType, visible2)

                    val subscription2 = target.callLogSubscription
                    // This null check stops repeated visible events from stacking a second
                    // subscription on the same stream.
                    if (subscription2 == null) {
                        val pagerStore = modelSet.getLifecycleCleaner().pagerStore
                        val flowable = pagerStore.changes()

                        val subscribeScheduler = AppSchedulers.computation()
                        val io = flowable.y(subscribeScheduler)

                        // PresenterCallback kind 0 receives each change through FunctionAdapter
                        // 19. With Functions.ON_ERROR_MISSING, an error from the stream goes to
                        // RxJavaPlugins.onError, because there is no handler here.
                        val d4 = FunctionAdapter(19, PresenterCallback(target, 0))
                        val d3 = Functions.ON_ERROR_MISSING
                        val d2 = Functions.EMPTY_ACTION
                        val targetDisposable = io.u(d4, d3, d2) as io.reactivex.rxjava3.internal.subscribers.LambdaSubscriber<*>

                        target.callLogSubscription = targetDisposable
                    }
                } else {
                    val subscription3 = target.callLogSubscription
                    if (subscription3 != null) {
                        subscription3.dispose()
                    }

                    // Clearing the field lets the next visible event subscribe again from scratch.
                    target.callLogSubscription = null
                }
            }
        }
    }
}

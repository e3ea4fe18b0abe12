package app.dialer.dispatch

import com.samsung.android.dialer.DialtactsActivity
import app.ims.ImsUiManager as ImsUiManagerImpl
import app.calllog.history.GalsaLioHistoryPresenter
import app.calls.PhoneUtils
import app.contactphoto2.CallBackgroundMigrator
import app.Logger2
import contactdetail.ContactDetailFragment

// These kinds of TaskRunner are constructed by nothing here (ruling 16; kind 5 casts to the older detail fragment, kind 13 to app.contactphoto2's migrator, which nothing constructs); this file stays out of the build.
internal class TaskRunnerLegacyKinds(val kind: Int, val arg: Any) : Runnable {
    override fun run() {
        when (kind) {
            5 -> {
                (arg as ContactDetailFragment).isLaunching = false
            }

            13 -> {
                val migrator = arg as CallBackgroundMigrator
                val queue = migrator.lazyCallLog.value
                queue.enqueue(1, "contact_call_background_migration")
                Logger2.debug("CallBackgroundMigrator", "migrateToProfileCard finish")
            }

            14 -> {
                val presenter = arg as GalsaLioHistoryPresenter
                val models = presenter.historyModelSet
                // Dropping the entry for searchKey makes the next lookup of that key miss the
                // cache.
                models.cache.remove(presenter.searchKey)
            }

            19 -> {
                val activity = arg as DialtactsActivity
                // beginTrace and endTrace must use the same label to pair up.
                PhoneUtils.beginTrace("1-8.registerImsUiManagerAndCheckReturnToCallScreen")
                val modelSet = activity.modelSet
                val resolver = activity.imsHolder.resolve()
                (resolver as ImsUiManagerImpl).registerUiUpdateListener(modelSet.callbackHolder.value)
                val handler = activity.intentHandlerLazy.value
                handler.handleLaunchAction(activity.getIntent().getAction())
                val manager = activity.tabManager
                val appBar = activity.appBarManager
                manager.tabLayout.tabController = appBar
                PhoneUtils.endTrace("1-8.registerImsUiManagerAndCheckReturnToCallScreen")
            }

            else -> throw IllegalArgumentException("kind $kind is not a legacy kind")
        }
    }
}

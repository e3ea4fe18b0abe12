package app.search

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.Context
import android.provider.Settings
import android.widget.ImageView
import android.widget.Toast
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.driver.AndroidSQLiteConnection
import app.common.DeviceSpec
import app.calllog.SwitchFunction
import app.calllog5.TabViewManager
import app.phone.AppServices as PhoneCommonModelSet
import com.samsung.android.dialtacts.util.CscFeatureUtil as CarrierFeatures
import me.CallbackAdapter
import app.contacts.sync.CmcSetting
import app.contacts.ui.clearHaze
import app.coroutine.ContinuationRef
import app.coroutine.CoroutineBuilders
import app.coroutine.ResumableContinuation
import app.delegate.ContactCard
import app.dialer.presenter2.RecentSearchPresenter
import app.dialer.provider.ProviderDelegate
import app.dialer.ui.ListenerDispatcher
import app.dialer.ui.TwoPaneManager
import app.dispatch2.ShutdownPhase
import app.dispatch2.ShutdownState
import app.fragment.ProfileCardPreviewFragment
import app.holder.CmcDataSource
import util.CloseUtils
import app.kids.ResultMapper
import app.lettering.LetteringHelpDialogFragment
import app.lifecycle.owner.LifecycleObserverAdapter
import app.lifecycle.owner.LifecycleOwnerHolder
import app.text.DebugLog
import dialer.TelephonyDataSource
import app.pair.GoogleContactsSyncSource
import app.reflect.TypeArgumentEntry
import io.reactivex.rxjava3.internal.functions.Functions as RxFunctions
import io.reactivex.rxjava3.core.Flowable as RxStreams
import io.reactivex.rxjava3.core.BackpressureStrategy
import serialization.SealedDescriptorBuilder
import app.serialization.descriptors.BuiltDescriptor
import app.serialization.descriptors.ContextAwareDescriptor
import app.serialization.descriptors.SerialElement
import app.serialization.descriptors.SerialKinds
import app.sim.SimStateNotifier
import app.rallator.PreferenceWrapper
import app.sqlite.ConnectionRequest
import app.sqlite.ConnectionWrapper
import app.tabpresenter.TabPresenter
import app.ui2.PermissionGuideHolder
import app.ui2.PermissionUtils
import app.work.WorkScheduler
import app.work.cleanup.WorkCleanup
import app.work.cleanup.WorkCleanupContext
import app.work.cleanup.WorkHolder
import app.work.jobs.JobSchedulerUtils
import app.work.jobs.WorkManagerHelper
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.internal.people.ClientHandle
import com.google.android.material.oneui.floatingactioncontainer.FloatingGroupLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialer.backup.CallLogBNRQuabeBexService
import com.samsung.android.dialer.calllog.view.widget.CallLogPhotoLayout
import com.samsung.android.dialtacts.common.contactslist.ContactListPhotoView
import com.samsung.android.dialtacts.common.widget.ContactSearchView
import com.samsung.android.dialtacts.common.widget.RoundedCornerConstraintLayout
import com.samsung.android.dialtacts.common.widget.suggestAppbar.SuggestAppBarView
import dialer.speeddial.SpeedDialPresenter
import dialpad3.DialpadSimDelegate
import device.DeviceCapabilityModel
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SealedClassSerializer
import motion.AnchoredRectAnimation
import util.floatbuf.DescriptorUtils
import java.io.File
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference

/**
 * Shared no-argument function whose behaviour is chosen by [kind], applied to [target].
 */
class DispatchingLambda(
    val kind: Int,
    val target: Any
) : Function0<Any?> {
    /**
     * Each kind casts target to one fixed type, so a mismatched target throws ClassCastException.
     * Any kind not listed, including negative ones, treats target as LetteringHelpDialogFragment.
     * Side-effect kinds return Unit.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val searchView = target as ContactSearchView
            val source = RxStreams.create(AppBarObserver(searchView), BackpressureStrategy.LATEST)
            val bufferSize = RxStreams.bufferSize()
            // Checked before the source is wrapped.
            io.reactivex.rxjava3.internal.functions.ObjectHelper.verifyPositive(bufferSize, "bufferSize")
            val atomic = AtomicReference<Any>()
            // One shared subscription to the search view's events: publish, connected while
            // anyone subscribes.
            source.publish(bufferSize).refCount()
        }
        1 -> {
            val photoLayout = target as CallLogPhotoLayout
            photoLayout.findViewById<ImageView>(R.id.image_call_log_photo)
        }
        2 -> {
            val presenter = target as RecentSearchPresenter
            val modelSet = presenter.modelSet as PhoneCommonModelSet
            // True only on a tablet without telephony that acts as the secondary continuity
            // device.
            DeviceSpec.getInstance().isTablet
                    && (modelSet.getDeviceCapabilityModel() as DeviceCapabilityModel).isTelephonyUnavailable()
                    && (modelSet.getContinuityModel() as CmcSetting).isSecondaryDevice()
        }
        3 -> {
            val photoView = target as ContactListPhotoView
            photoView.clearHaze()
            photoView.setVisibility(0)
            Unit
        }
        4 -> {
            // Index 0 holds slot 1, index 1 slot 2. An entry stays null when its setting is
            // absent.
            val simNames = arrayOfNulls<String>(2)
            val dataSource = (target as SimStateNotifier).simInfo as TelephonyDataSource
            simNames[0] = Settings.Global.getString(dataSource.contentResolver, "select_name_1")
            DebugLog.log("simSlot1Name: ", simNames[0], "TelephonyDataSource")
            simNames[1] = Settings.Global.getString(dataSource.contentResolver, "select_name_2")
            DebugLog.log("simSlot2Name : ", simNames[1], "TelephonyDataSource")
            simNames
        }
        5 -> {
            (target as ProfileCardPreviewFragment).launchEditor()
            Unit
        }
        6 -> {
            val file = (target as Function0<*>).invoke() as File
            val name = file.name
            // Compares the text after the last '.', case-sensitively. A name without a dot gives
            // "" and throws, while "a.preferences_pb" passes.
            if (name.substringAfterLast('.', "") != "preferences_pb") {
                throw IllegalStateException(
                    "File extension for file: $file does not match required extension" +
                            " for Preferences file: preferences_pb"
                )
            }
            file.absoluteFile
        }
        7 -> {
            val simDelegate = target as DialpadSimDelegate
            (simDelegate.injectData.modelSet.getDeviceCapabilityModel() as DeviceCapabilityModel).javaClass
            // True only for these three sales codes.
            val salesCode = CarrierFeatures.getSalesCode()
            "ATT" == salesCode || "APP" == salesCode || "LLA" == salesCode
        }
        8 -> {
            val provider = target as ProviderDelegate
            ListenerDispatcher(0, provider)
        }
        9 -> {
            val twoPaneManager = target as TwoPaneManager
            twoPaneManager.activity.findViewById<RoundedCornerConstraintLayout>(R.id.two_pane_detail_empty_view)
        }
        10 -> {
            val fragment = (target as SpeedDialPresenter).view
            val activity = fragment.activity
            if (activity != null) {
                val intent = activity.intent
                // Toasts only when the activity was started with fromDetail set to true. Duration
                // 0 is Toast.LENGTH_SHORT.
                if (intent != null && intent.getBooleanExtra("fromDetail", false)) {
                    Toast.makeText(fragment.activity, fragment.getString(R.string.speed_dial_assigned), 0).show()
                }
            }
            Unit
        }
        11 -> SuggestAppBarView.createLazyValue(target as SuggestAppBarView)
        12 -> {
            val request = target as ConnectionRequest
            val driver = request.driver
            val path = request.path
            // Opens a new connection to request.path on every invoke.
            val connection = driver.open(path)
            ConnectionWrapper(connection as AndroidSQLiteConnection)
        }
        13 -> {
            val card = target as ContactCard
            // ":memory:" is SQLite's name for an in-memory database, so nothing reaches disk.
            card.createInMemory(":memory:")
        }
        14 -> {
            val serializer = target as PolymorphicSerializer<*>
            // No elements are listed up front. The descriptor is then bound to baseClass so the
            // serializer's subclasses can be looked up.
            val descriptor = CloseUtils.buildSerialDescriptor(
                "kotlinx.serialization.Polymorphic",
                SerialKinds.POLYMORPHIC,
                arrayOf<SerialElement>(),
                SwitchFunction(27, serializer)
            )
            val baseClass = serializer.baseClass
            ContextAwareDescriptor(descriptor, baseClass)
        }
        15 -> {
            val serializer = target as SealedClassSerializer<*>
            CloseUtils.buildSerialDescriptor(
                "com.samsung.android.sdk.routines.v3.capability.RoutineItemDescription",
                SerialKinds.SEALED,
                arrayOf<SerialElement>(),
                SealedDescriptorBuilder(serializer, 0)
            )
        }
        // Uses only the first entry; an empty list throws IndexOutOfBoundsException.
        16 -> ((target as ArrayList<*>)[0] as TypeArgumentEntry).resolveType()
        17 -> {
            val animation = target as AnchoredRectAnimation
            // Listeners fire only when the animation is not running.
            if (!animation.running) {
                @Suppress("UNCHECKED_CAST")
                for (listener in animation.listeners as ArrayList<Function0<*>>) {
                    listener.invoke()
                }
            }
            Unit
        }
        18 -> {
            val descriptor = target as BuiltDescriptor
            DescriptorUtils.createNamed(descriptor, descriptor.elements)
        }
        19 -> {
            val service = target as CallLogBNRQuabeBexService
            // True only when both call-log read and write are granted.
            PermissionUtils.hasAllPermissions(
                service.appContextLazy.value as Context,
                arrayOf("android.permission.READ_CALL_LOG", "android.permission.WRITE_CALL_LOG")
            )
        }
        20 -> {
            val presenter = target as TabPresenter
            (presenter.modelSet.getDeviceCapabilityModel() as DeviceCapabilityModel).javaClass
            CarrierFeatures.getSalesCode()
        }
        21 -> {
            val cmcDataSource = target as CmcDataSource
            val changes = (cmcDataSource.prefsLazy.value as PreferenceWrapper).observeChanges()
            val firstMapper = ResultMapper(18)
            val firstCallback = CallbackAdapter(24, firstMapper)
            val emptyConsumer = RxFunctions.emptyConsumer()
            val emptyAction = RxFunctions.EMPTY_ACTION
            val chained = changes.doOnNext(firstCallback)
            val secondMapper = ResultMapper(16)
            val secondCallback = CallbackAdapter(25, secondMapper)
            chained.map(secondCallback)
        }
        22 -> {
            val context = (target as GoogleContactsSyncSource).context
            ClientHandle(context, ClientHandle.API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS)
        }
        23 -> {
            val workHolder = target as WorkHolder
            workHolder.javaClass
            WorkScheduler.scheduleWork(workHolder)
            Unit
        }
        24 -> {
            val cleanup = target as WorkCleanupContext
            val workDatabase = cleanup.workDatabase
            val context = cleanup.context
            val tag = JobSchedulerUtils.TAG
            // Order matters: cancel WorkManager work, then leftover JobScheduler jobs, then reset
            // the work specs, then run cleanup.
            WorkManagerHelper.getWorkManager(context).cancelAll()
            val scheduler = context.getSystemService("jobscheduler") as JobScheduler
            val pendingJobs = JobSchedulerUtils.getPendingJobs(context, scheduler)
            // A null or empty list cancels nothing.
            if (pendingJobs != null && !pendingJobs.isEmpty()) {
                @Suppress("UNCHECKED_CAST")
                for (info in pendingJobs as ArrayList<JobInfo>) {
                    JobSchedulerUtils.cancelJob(scheduler, info.id)
                }
            }
            val workSpecDao = workDatabase.workSpecDao()
            val database: RoomDatabase = workSpecDao.database
            // Checked before opening the transaction.
            database.assertNotSuspendingTransaction()
            val sharedStatement: SharedSQLiteStatement = workSpecDao.resetStatement
            val statement = sharedStatement.acquire()
            // The inner finally ends the transaction even when the update throws, so it is not
            // committed. The outer finally always returns the shared statement.
            try {
                database.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            } finally {
                sharedStatement.release(statement)
            }
            WorkCleanup.cleanup(cleanup.scheduler, workDatabase, cleanup.configuration)
            Unit
        }
        25 -> {
            val layout = target as FloatingGroupLayout
            layout.syncReferenceViewAppearWithBackground
        }
        26 -> {
            val tabViewManager = target as TabViewManager
            PermissionGuideHolder(tabViewManager.activity)
        }
        27 -> {
            val state = target as ShutdownState
            var awaiter: ContinuationRef? = null
            // The awaiter is taken and the phase checked under the lock. The resume happens after
            // the lock is released.
            synchronized(state.stateLock) {
                awaiter = state.awaiter()
                // At or before ShuttingDown this throws, and the awaiter is never resumed.
                if ((state.phase.value as ShutdownPhase) <= ShutdownPhase.ShuttingDown) {
                    throw CoroutineBuilders.createException(
                        "Recomposer shutdown; frame clock awaiter will never resume",
                        state.cause
                    )
                }
            }
            if (awaiter != null) {
                @Suppress("UNCHECKED_CAST")
                (awaiter as ResumableContinuation<Unit>).resumeWith(Result.success(Unit))
            }
            Unit
        }
        28 -> {
            val owner = target as LifecycleOwnerHolder
            // Each invoke registers a new adapter instance.
            owner.lifecycle.addObserver(LifecycleObserverAdapter(0, owner))
            Unit
        }
        else -> {
            val dialog = target as LetteringHelpDialogFragment
            dialog.helpText
        }
    }
}

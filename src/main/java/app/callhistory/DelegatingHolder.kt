/*
 * Wraps one target object, chosen by the constructor used, and implements many unrelated callback
 * interfaces by casting that target to the type each callback needs and forwarding to it. The kind
 * field records the construction variant. Only onApplyWindowInsets reads it, treating 7 as a
 * CoordinatorLayout target and anything else as an AppBarLayout. Most methods cast target
 * unchecked, so a holder must reach only callbacks whose cast matches what it was built with; a
 * mismatched or null target makes the cast throw. The CopyBuilder setters keep nothing, and build
 * returns the target itself.
 */
package app.callhistory

import androidx.room.EventLogger
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SeslSeekBar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.coordinatorlayout.widget.CoordinatorLayoutInsets
import appbarlog.InsetsUpdateTask
import androidx.activity.result.ActivityResult
import app.background.CallBackgroundMigrator as CallBackgroundHelper
import com.samsung.android.sdk.bixby2.action.ActionHandler
import com.samsung.android.sdk.bixby2.action.ResponseCallback as ResultCallback
import com.bumptech.glide.load.Option.CacheKeyUpdater
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment as CallLogFragment
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.AppBarLayoutInsets
import com.google.android.material.bottomnavigation.BottomNavigationView
import insetslog.InsetsLog
import com.samsung.android.dialer.R
import com.samsung.android.dialer.callmessage.view.CallMessageTemplateFragment
import com.samsung.android.dialer.widget.settings.RecentCallsWidgetSettingsActivity
import com.samsung.android.dialtacts.common.welnetix.model.ContactActionResult
import dependency.Dependency
import dependency.OffsetDependency
import dependency.OffsetSource
import dependency.TerminalDependency
import androidx.appcompat.app.AlertDialog
import feature.FeatureFlags
import input.PointerEventState
import insetslog.LayoutReason
import java.io.Serializable
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Objects
import java.util.TreeMap
import java.util.regex.Matcher
import com.google.gson.Gson
import layout.Coordinates
import app.Logger2 as Logger
import androidx.appcompat.view.menu.MenuBuilder
import androidx.room.migration.Migration
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.navigation.itemSelectedListener
import com.google.android.material.navigation.itemReselectedListener
import androidx.work.Logger as WorkLogger
import androidx.work.impl.constraints.NetworkRequestConstraintController
import app.text.DebugLog as LogOutline
import app.call.model.Requesting as AwaitingPermissionState
import app.call.model.PermissionResult as GrantedPermissionState
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment as PermissionDetailFragment
import pointer.PointerNode
import app.emoji.EditTextWatcher
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import reactive.observers.ForwardingObserver
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JavaToKotlinClassMap
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.Modality
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.FindClassInModuleKt
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitution
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProviderKt
import kotlin.reflect.jvm.internal.impl.descriptors.ReceiverParameterDescriptor
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassData
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassDataFinder
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializedPackageFragment
import kotlin.reflect.jvm.internal.impl.types.error.ErrorFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.utils.DFS.Neighbors
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibility
import app.dialer.belvero.BelveRoTabHostFragment as ContactSearchFragment
import app.dialer.belvero.BelveRoFragment
import app.accessibility3.ItemClickCallback as ItemClickListener
import app.dialer.ui3.DialogCallback
import app.ui2.InputMethodUtils
import sparse.ChangeArray
import com.google.android.gms.tasks.TaskCompletionSource
import androidx.work.impl.constraints.trackers.BatteryNotLowTracker
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.constraints.NetworkState
import vector.EventCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.appcompat.widget.Toolbar
import widgetsettings.SettingType
import androidx.work.impl.constraints.controllers.BatteryChargingController
import androidx.work.impl.constraints.controllers.BatteryNotLowController
import androidx.work.impl.constraints.controllers.ConstraintController
import androidx.work.impl.constraints.controllers.NetworkConnectedController
import androidx.work.impl.constraints.controllers.NetworkMeteredController
import androidx.work.impl.constraints.controllers.NetworkNotRoamingController
import androidx.work.impl.constraints.controllers.NetworkUnmeteredController
import androidx.work.impl.constraints.controllers.StorageNotLowController

class DelegatingHolder : CacheKeyUpdater<Any?>, OnApplyWindowInsetsListener, DialogCallback,
    ClassDataFinder, Toolbar.OnMenuItemClickListener,
    FunctionDescriptor.CopyBuilder<FunctionDescriptor>, SeslSeekBar.OnSeekBarChangeListener, Neighbors<Any?>, Observer<Any>, ActionHandler {

    /**
     * Fixed at construction: the literal 15, 16 or 23 for the matcher, EditText and trackers
     * constructors, otherwise the caller's number. onApplyWindowInsets is its only reader.
     */
    @JvmField
    val kind: Int

    /**
     * Mutable and exposed as a plain Java field, so the object that every forwarding method casts
     * can be swapped after construction. The (kind, flag) constructor leaves it null, so it must
     * be assigned before any casting method runs.
     */
    @JvmField
    var target: Any?

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
        target = null
    }

    constructor(matcher: Matcher) {
        kind = 15
        target = matcher
    }

    // Builds the list of work constraint controllers from the given trackers.
    constructor(trackers: Trackers) {
        kind = 23
        val batteryChargingController = BatteryChargingController(trackers.batteryChargingTracker)
        val batteryNotLowController = BatteryNotLowController(trackers.batteryNotLowTracker)
        val storageNotLowController = StorageNotLowController(trackers.storageNotLowTracker)
        // The four network controllers below share this one tracker rather than each getting its
        // own.
        val networkStateTracker: ConstraintTracker<NetworkState> = trackers.networkStateTracker
        val networkConnectedController = NetworkConnectedController(networkStateTracker)
        val networkUnmeteredController = NetworkUnmeteredController(networkStateTracker)
        val notRoamingController = NetworkNotRoamingController(networkStateTracker)
        val meteredController = NetworkMeteredController(networkStateTracker)
        val context = trackers.context
        @Suppress("UNUSED_VARIABLE")
        val logTag = WorkLogger.tagWithPrefix("NetworkRequestConstraintController")
        // NetworkRequestConstraintController is built from the ConnectivityManager itself rather
        // than from a tracker. The service is looked up by its name string and cast.
        val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager
        // The list order is battery charging, battery not low and storage not low, then the four
        // tracker-based network controllers, then the request-based one last. The whole list
        // becomes target.
        val controllers = arrayListOf<ConstraintController>(
            batteryChargingController,
            batteryNotLowController,
            storageNotLowController,
            networkConnectedController,
            networkUnmeteredController,
            notRoamingController,
            meteredController,
            NetworkRequestConstraintController(connectivityManager)
        )
        target = controllers
    }

    constructor(text: EditText) {
        kind = 16
        target = EditTextWatcher(text)
    }

    /**
     * The number is both kind and the selector of target's type: 2 gives a 4-byte ByteBuffer,
     * exactly one Int for update; 20 gives a Gson for resolveContactAction; 24 gives an
     * EventCallback over 16 null PointerNode slots for the pointer methods; 27 gives an
     * ArrayDeque. Any other number gives a LinkedHashMap that addMigration fills.
     */
    constructor(size: Int) {
        kind = size
        target = when (size) {
            2 -> ByteBuffer.allocate(4)
            20 -> Gson()
            24 -> EventCallback(arrayOfNulls<PointerNode>(16))
            27 -> ArrayDeque<Any>()
            else -> LinkedHashMap<Any, Any>()
        }
    }

    /**
     * Every CopyBuilder setter here, this one included, ignores its argument and returns the same
     * holder. Any chain of setters therefore ends in build returning the unchanged target.
     */
    override fun setHiddenToOvercomeSignatureClash(): FunctionDescriptor.CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setVisibility(visibility: DescriptorVisibility): FunctionDescriptor.CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setHiddenForResolutionEverywhereBesideSupercalls(): FunctionDescriptor.CopyBuilder<FunctionDescriptor> {
        return this
    }

    /**
     * Indexes migrations by start version, then by end version in a TreeMap, so the ends under one
     * start stay sorted. Re-adding a pair replaces the earlier migration after a warning: adding
     * 1→2, then 1→3, then a second 1→2 leaves map[1] holding ends 2 and 3, with 2 mapped to the
     * second migration. Needs the LinkedHashMap target from the one-Int constructor.
     */
    fun addMigration(migration: Migration) {
        val start = migration.startVersion
        val end = migration.endVersion
        val migrations = (target as LinkedHashMap<Any, Any>).getOrPut(start) { TreeMap<Any, Any>() } as TreeMap<Any, Any>
        if (migrations.containsKey(end)) {
            Log.w(
                "ROOM",
                "Overriding migration ${migrations[end]} with $migration"
            )
        }
        migrations[end] = migration
    }

    /**
     * A TerminalDependency comes back as is. Anything else is wrapped with the OffsetSource
     * target's value negated and read once now: a source value of 8 gives an offset of -8 even if
     * the source changes later.
     */
    fun wrapNegated(realDependency: Dependency): Dependency {
        if (realDependency is TerminalDependency) return realDependency
        return OffsetDependency(-(target as OffsetSource).getValue(), realDependency)
    }

    /**
     * Returns true if at least one child's onScale returned true. The child count is read once
     * before the loop, so children added during dispatch are not visited in this pass.
     */
    fun dispatchToChildren(changes: ChangeArray, coordinates: Coordinates, event: PointerEventState, isInBounds: Boolean): Boolean {
        val list = target as EventCallback
        val clients = list.clients
        val n = list.size
        var result = false
        // every child receives the event, even after one has handled it
        for (i in 0 until n) {
            // result sits on the right of || so that onScale is still called once result is
            // already true. With the operands swapped, short-circuiting would skip the remaining
            // children.
            result = (clients[i] as PointerNode).onScale(
                changes,
                coordinates,
                event,
                isInBounds
            ) || result
        }
        return result
    }

    /**
     * Walks from the last index down, so removing an entry never shifts an index still to be
     * visited. A child is removed once it holds no pointer ids.
     */
    fun removeFinished(event: PointerEventState) {
        val list = target as EventCallback
        for (index in list.size - 1 downTo 0) {
            if ((list.clients[index] as PointerNode).pointerIds.size == 0) {
                list.remove(index)
            }
        }
    }

    /**
     * Passes the result unchanged to the CallLogFragment target through the private extension at
     * the end of the file, which calls the fragment's deprecated onActivityResult.
     */
    fun forwardActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        (target as CallLogFragment).onActivityResultReceived(requestCode, resultCode, data)
    }

    companion object {
        @JvmStatic
        fun getSerializableParams(bundle: Bundle): Serializable? {
            // Any exception while reading the "params" entry is logged and becomes null. Callers
            // therefore get null both for a missing entry and for a failed read.
            val params: Serializable? = try {
                bundle.getSerializable("params")
            } catch (e: java.lang.Exception) {
                Logger.log("ContactWelnetixHelper", "except =$e")
                null
            }
            return params
        }

        @JvmStatic
        fun toStringListMap(params: Serializable?): HashMap<String, ArrayList<String>> {
            val result: HashMap<String, ArrayList<String>> = hashMapOf()
            if (params !is Map<*, *>) return result

            params.forEach { (s, any) ->
                if (s is String && any is List<*>) {
                    val s_list = arrayListOf<String>()
                    any.forEach {
                        s_list.add(it as String)
                    }
                    result[s] = s_list
                }
            }
            return result
        }
    }

    override fun executeAction(actionId: String, callback: ResultCallback) = resolveContactAction(actionId, callback)

    /**
     * Serialises a ContactActionResult built from the action name with the Gson target, logs the
     * JSON and completes the callback with it before returning. No lookup happens, so every action
     * id is answered the same way apart from its name.
     */
    fun resolveContactAction(actionName: String, callback: ResultCallback) {
        val contactActionResult = ContactActionResult(actionName, "")
        val jsonString = (target as Gson).toJson(contactActionResult)
        Logger.log("ContactWelnetixHelper", "jsonString : $jsonString")
        callback.onComplete(jsonString)
    }

    /**
     * A detached child is ended and removed without advancing i, because removal shifts the next
     * child into slot i; an attached child advances i first and is then animated. With A detached
     * and B attached, A is ended and removed, then B moves to slot 0 and is animated.
     */
    fun updateChildren() {
        val list = target as EventCallback
        var i = 0
        while (i < list.size) {
            val e = list.clients[i] as PointerNode
            if (!e.modifierNode.isAttached) {
                e.end()
                list.remove(i)
                continue
            }
            i++
            e.animate()
        }
    }

    /**
     * setOnce stores only the first disposable; RxJava disposes any later one and reports it
     * instead of replacing the first.
     */
    override fun onSubscribe(disposable: Disposable) {
        DisposableHelper.setOnce(target as ForwardingObserver, disposable)
    }

    /**
     * onNext, onComplete and onError each pass straight to the target's downstream observer with
     * nothing buffered or filtered. The downstream sees signals in the order they arrive.
     */
    override fun onNext(value: Any) {
        ((target as ForwardingObserver).downstream as Observer<Any>).onNext(value)
    }

    /**
     * The returned object is the same on every call, no matter which setters ran before.
     */
    override fun build(): FunctionDescriptor {
        return target as ErrorFunctionDescriptor
    }

    override fun setAdditionalAnnotations(additionalAnnotations: Annotations): FunctionDescriptor.CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setValueParameters(parameters: List<ValueParameterDescriptor>): FunctionDescriptor.CopyBuilder<FunctionDescriptor> {
        return this
    }

    /**
     * Acts only on RESULT_OK (-1) with non-null data; a cancelled or data-less result changes
     * nothing. The query extra, which may be null, is shown in the search view without submitting
     * (false) and saved to recent searches.
     */
    override fun handle(result: ActivityResult?) {
        val fragment = target as ContactSearchFragment
        if (result == null || result.resultCode != -1) return
        val data = result.data ?: return
        val s = data.getStringExtra("query")
        fragment.searchView.setQuery(s, false)
        fragment.recentSearchListPresenter.addQuery(s)
    }

    /**
     * Supertypes whose descriptor is not a ClassDescriptor are skipped. Class supertypes are
     * mapped through the JvmBuiltInsCustomizer when it has a mapping and kept as they are otherwise.
     */
    override fun getNeighbors(current: Any?): Iterable<Any?> {
        val mapper = target as JvmBuiltInsCustomizer
        val supertypes = (current as ClassDescriptor).typeConstructor.supertypes
        val neighbors = ArrayList<Any?>()
        for (supertype: KotlinType in supertypes) {
            val original = supertype.constructor.declarationDescriptor?.original
            val classDescriptor = original as? ClassDescriptor
            var mapped: ClassDescriptor? = null
            if (classDescriptor != null) {
                mapped = javaAnalogue(mapper, classDescriptor) ?: classDescriptor
            }
            // mapped stays null only for supertypes without a class descriptor, and this check
            // drops them.
            if (mapped != null) {
                neighbors.add(mapped)
            }
        }
        return neighbors
    }

    /**
     * The Java class a built-in Kotlin class stands for (kotlin.collections.List to java.util.List),
     * or null for Any and for classes outside the kotlin package. The customizer keeps its own
     * lookup private, so the analogue is resolved in the module of the class, which for
     * reflection is the module the built-ins belong to.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun javaAnalogue(mapper: JvmBuiltInsCustomizer, classDescriptor: ClassDescriptor): ClassDescriptor? {
        if (KotlinBuiltIns.isAny(classDescriptor)) return null
        if (!KotlinBuiltIns.isUnderKotlinPackage(classDescriptor)) return null
        val fqName = DescriptorUtilsKt.getFqNameUnsafe(classDescriptor)
        // Only a safe name can be looked up in the class map, so an unsafe one ends the search
        // with null.
        if (!fqName.isSafe) return null
        val javaClassId = JavaToKotlinClassMap.INSTANCE.mapKotlinToJava(fqName) ?: return null
        // This can still return null when no module dependency holds the Java class; getNeighbors
        // then keeps the Kotlin class.
        return FindClassInModuleKt.findClassAcrossModuleDependencies(DescriptorUtilsKt.getModule(classDescriptor), javaClassId)
    }

    /**
     * Feeds the digest the key bytes, then the value as 4 big-endian bytes, e.g. 258 as 00 00 01
     * 02. The 4-byte buffer is shared by all calls, hence the lock and the reset to position 0
     * before putInt; without the reset the second call would overflow it. A value that is not an
     * Int makes the cast throw.
     */
    override fun update(keyBytes: ByteArray, value: Any, digest: MessageDigest) {
        val number = value as Int? ?: return
        digest.update(keyBytes)
        val buffer = target as ByteBuffer
        synchronized(buffer) {
            (buffer as Buffer).position(0)
            digest.update(buffer.putInt(number).array())
        }
    }

    /**
     * With isHoneyBoard the intent uses the alternate recognize action; otherwise it uses the
     * standard action with the free_form language model. FLAG_ACTIVITY_NO_HISTORY keeps the
     * recognizer out of the activity history.
     */
    override fun setDialogVisible(isHoneyBoard: Boolean) {
        val fragment = target as ContactSearchFragment

        val intent = Intent().apply {
            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            if (isHoneyBoard)
                action = "samsung.honeyboard.honeyvoice.action.RECOGNIZE_SPEECH"
            else {
                action = "android.speech.action.RECOGNIZE_SPEECH"
                putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form")
            }
        }
        // The recognizer is checked only while the keyboard shows and isHoneyBoard is set. Voice
        // search is refused when nothing resolves the intent or when the resolved package lacks
        // RECORD_AUDIO (checkPermission not 0, PERMISSION_GRANTED).
        var isNotAbleToVoiceSearch = false
        if (InputMethodUtils.isInputMethodShown(fragment.searchView) && isHoneyBoard) {
            val packageManager: PackageManager = fragment.requireContext().packageManager
            val speechRecognizerActivity: ComponentName? = intent.resolveActivity(packageManager)
            if (speechRecognizerActivity != null) {
                val speechRecognizerPackageName: String? = speechRecognizerActivity.packageName
                if (speechRecognizerPackageName == null || packageManager.checkPermission("android.permission.RECORD_AUDIO", speechRecognizerPackageName) != 0) {
                    isNotAbleToVoiceSearch = true
                }
            } else isNotAbleToVoiceSearch = true
        }
        // Launching needs both no IME block and no refusal. Otherwise the intent is parked, the
        // keyboard is hidden and focus is cleared, so nothing starts now.
        if (!fragment.isVoiceInputBlocked && !isNotAbleToVoiceSearch) {
            fragment.launchVoiceSearch(intent)
        } else {
            fragment.pendingSearchIntent = intent
            InputMethodUtils.hideSoftInput(fragment.searchView)
            fragment.searchView.clearFocus()
        }
    }

    /**
     * Only progress changes matter to the settings; touch start and stop do nothing.
     */
    override fun onStartTrackingTouch(seekBar: SeslSeekBar) {}

    override fun setKind(kind: CallableMemberDescriptor.Kind): FunctionDescriptor.CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setOwner(owner: DeclarationDescriptor): FunctionDescriptor.CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setModality(modality: Modality): FunctionDescriptor.CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setTypeParameters(parameters: List<TypeParameterDescriptor>): FunctionDescriptor.CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setDispatchReceiverParameter(parameter: ReceiverParameterDescriptor?): FunctionDescriptor.CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setSubstitution(substitution: TypeSubstitution): FunctionDescriptor.CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun <V> putUserData(userDataKey: CallableDescriptor.UserDataKey<V>, value: V): FunctionDescriptor.CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setPreserveSourceElement(): FunctionDescriptor.CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setExtensionReceiverParameter(parameter: ReceiverParameterDescriptor?): FunctionDescriptor.CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setDropOriginalInContainingParts(): FunctionDescriptor.CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun onComplete() {
        ((target as ForwardingObserver).downstream as Observer<Any>).onComplete()
    }

    override fun onError(e: Throwable) {
        ((target as ForwardingObserver).downstream as Observer<Any>).onError(e)
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Forwarded to the toolbar action bar's window callback with feature id 0; target holds
        // that callback, as the action bar keeps its own reference package-private.
        return (target as Window.Callback).onMenuItemSelected(0, item)
    }

    override fun setSignatureChange(): FunctionDescriptor.CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setOriginal(original: CallableMemberDescriptor?): FunctionDescriptor.CopyBuilder<FunctionDescriptor> {
        return this
    }

    /**
     * Returns the first ClassData that any deserialized fragment of the class's package holds, in
     * the provider's fragment order. Other fragment kinds are skipped, and null means no
     * deserialized fragment knew the class.
     */
    override fun findClassData(classId: ClassId): ClassData? {
        for (fragment in PackageFragmentProviderKt.packageFragments(target as PackageFragmentProvider, classId.packageFqName)) {
            if (fragment is DeserializedPackageFragment) {
                val classData = fragment.classDataFinder.findClassData(classId)
                if (classData != null) {
                    return classData
                }
            }
        }
        return null
    }

    override fun setCopyOverrides(copyOverrides: Boolean): FunctionDescriptor.CopyBuilder<FunctionDescriptor> {
        return this
    }

    /**
     * Replaces the settings value with a copy whose bgOpacity is the bar's current progress, then
     * reports a BG_OPACITY change. This runs whether or not the user moved the bar.
     */
    override fun onProgressChanged(seekBar: SeslSeekBar, fromUser: Boolean) {
        val activity = target as RecentCallsWidgetSettingsActivity
        val currentSettingsValue = activity.currentSettingsValue
        activity.currentSettingsValue = currentSettingsValue.copy(bgOpacity = seekBar.progress)
        RecentCallsWidgetSettingsActivity.onSettingChanged(activity, SettingType.BG_OPACITY)
    }

    override fun setName(name: Name): FunctionDescriptor.CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun onStopTrackingTouch(seekBar: SeslSeekBar) {}

    override fun setReturnType(type: KotlinType): FunctionDescriptor.CopyBuilder<FunctionDescriptor> {
        return this
    }

    fun setJustForTypeSubstitution(): FunctionDescriptor.CopyBuilder<FunctionDescriptor> {
        return this
    }

    /**
     * Both branches return the insets unchanged, leaving them unconsumed for the rest of dispatch.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            7 -> {
                val layout = target as CoordinatorLayout
                // Layout work runs only when the insets actually change. The layout keeps them,
                // draws the status bar background only for a positive top inset (drawing is
                // skipped only when there is no such background and no view background), hands
                // them to the behaviors of its children and lays itself out again.
                if (!Objects.equals(layout.lastWindowInsets, insets)) {
                    CoordinatorLayoutInsets.setWindowInsets(layout, insets)
                }
                return insets
            }
            else -> {
                val appBar = target as AppBarLayout
                // insets only apply while the app bar fits system windows
                val newInsets = if (appBar.fitsSystemWindows) insets else null
                // newInsets, which is null when the bar does not fit system windows, goes only to
                // the logged update task. onWindowInsetChanged below still receives the original
                // insets.
                InsetsLog.B("AppBarLayout", LayoutReason.APPBAR_HEIGHT, InsetsUpdateTask(12, appBar, newInsets))
                // The app bar keeps the insets only when they changed; drawing is then enabled
                // only when there is a status bar foreground and a positive top inset.
                AppBarLayoutInsets.onWindowInsetChanged(appBar, insets)
                return insets
            }
        }
    }
}

/** The recent search list saves a keyword the voice search returned (its kind 0 search). */
private fun app.dialer.presenter2.RecentSearchPresenter.addQuery(query: String?) = saveQuery(query)

/** The contact detail screen's activity results (ResultListener kinds 0, 3-7: codes 0, 112-115, 121). */
@Suppress("DEPRECATION")
private fun CallLogFragment.onActivityResultReceived(requestCode: Int, resultCode: Int, data: Intent?) =
    onActivityResult(requestCode, resultCode, data)

/**
 * Voice input waits while an IME animation runs (isImeShown): the intent is kept as the pending
 * search intent, which ContactsInsetsHandler starts once the keyboard is hidden.
 */
private val ContactSearchFragment.isVoiceInputBlocked: Boolean
    get() = isImeShown

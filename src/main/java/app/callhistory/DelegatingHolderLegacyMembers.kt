/*
 * Gathers handlers that each treat the one mutable target as a different object. That object is a
 * call-action fragment for new intents and voice calls, a contact detail fragment for permission
 * results, a set of ids for a Play services remote call, a bottom navigation view for menu
 * selection, and a list fragment for item clicks and long clicks. Each method casts target on
 * entry, so the holder must wrap the object its caller's role expects, or the call throws
 * ClassCastException. The private extensions at the end map the names that onPermissionsResult
 * reads onto the contact detail fragment's own members.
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
import callaction.CallActionHandler
import contactdetail.ContactDetailFragment as CallLogFragment
import com.google.android.gms.common.api.internal.RemoteCall as j_2
import com.google.android.gms.internal.kids.e_2
import com.google.android.gms.internal.kids.zzap
import com.google.android.gms.internal.kids.zzi
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.AppBarLayoutInsets
import com.google.android.material.bottomnavigation.BottomNavigationView
import insetslog.InsetsLog as b2_2
import com.samsung.android.dialer.R
import com.samsung.android.dialer.callmessage.view.CallMessageTemplateFragment
import com.samsung.android.dialer.widget.settings.RecentCallsWidgetSettingsActivity
import com.samsung.android.dialtacts.common.welnetix.model.ContactActionResult
import contract.TemplateContract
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
import androidx.work.Logger as NetworkConstraintLog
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
import searchaction.ShareAccessibilityDelegate
import searchaction.ShareData
import app.dialer.belvero.BelveRoTabHostFragment as ContactSearchFragment
import app.dialer.belvero.BelveRoFragment
import app.accessibility3.ItemClickCallback as ItemClickListener
import app.dialer.ui3.DialogCallback
import app.ui2.InputMethodUtils
import sparse.ChangeArray
import com.google.android.gms.tasks.TaskCompletionSource
import template.TemplateReselectListener
import templateview.TemplateView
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

// Members of DelegatingHolder that nothing in this tree calls (the call-action fragment, the share accessibility action, the
// older contact-detail permission results, the Play kids RemoteCall, the bottom-navigation menu callback and the search list's
// item clicks): no DelegatingHolder is built for these roles here, so they stand here, out of the build.
internal class DelegatingHolderLegacyMembers(@JvmField var target: Any?) : j_2<Any?, Any?>, MenuBuilder.Callback, ItemClickListener {

    /**
     * Exactly one path runs. A non-null intent goes to the fragment's handleIntent; otherwise
     * opHash goes to the fragment's action handler.
     */
    fun handleNewIntent(newIntent: Intent?, opHash: Int) {
        val fragment = target as CallActionFragment
        if (newIntent != null) {
            fragment.handleIntent(newIntent)
        } else {
            (fragment.actionHandler as CallActionHandler).onActionRequest(opHash)
        }
    }

    fun dispatchVoiceCall(i: Int): Boolean {
        val fragment = target as CallActionFragment
        // Only i == 0 looks up the voice call icon to pass as the view. Every other value passes
        // null, and the handler's result is returned as it is.
        val call: View? = if (i != 0) null
        else fragment.view.findViewById(R.id.voice_call_icon)
        return (fragment.actionHandler as CallActionHandler).performAction(call, i)
    }

    /**
     * The request code picks the branch. Code 122 is tested before the emptiness check, so it runs
     * even with an empty result map; it acts only while permissionState is an
     * AwaitingPermissionState, and it ignores the results themselves. Every other code needs at
     * least one result.
     */
    fun onPermissionsResult(i: Int, grantedResults: Map<*, *>) {
        val fragment = target as PermissionDetailFragment
        if (i == 122) {
            if (fragment.permissionState is AwaitingPermissionState) {
                // The granted state is stored before refreshPermissionState runs, so the refresh
                // reads the new state.
                val stateData = fragment.createStateData()
                fragment.permissionState = GrantedPermissionState(stateData)
                fragment.refreshPermissionState()
                return
            }
        } else if (grantedResults.isNotEmpty()) {
            // Code 116 applies the fragment's current menu only when every result is true. With
            // any false result, the later tests for 117 and 123 fail too, so nothing happens.
            if (i == 116 && grantedResults.values.all { it as Boolean }) {
                fragment.applyMenu(fragment.menuController.getCurrentMenu())
                return
            }
            if (i == 117) {
                // Without a migration helper, a 117 result does nothing.
                val helper = fragment.backgroundHelper as CallBackgroundHelper?
                if (helper != null) {
                    // 0 for granted, -1 for denied
                    val states = grantedResults.values.map { if (it as Boolean) 0 else -1 }.toIntArray()
                    val context: Context? = helper.context
                    // The first denied entry logs and returns, so startMigration() runs only when every
                    // state is 0.
                    for (state in states) {
                        if (state == 0) {
                            continue
                        }
                        (helper.eventLogger.value as EventLogger).log(3, "contact_call_background_migration")
                        // checkSelfPermission returns 0 for a granted permission. The dialog is
                        // shown only when the context exists and that permission is held;
                        // otherwise the method returns after the log.
                        if (context != null
                            && context.checkSelfPermission("android.permission.READ_MEDIA_VISUAL_USER_SELECTED") == 0
                        ) {
                            val body = LayoutInflater.from(context)
                                .inflate(R.layout.profile_card_permission_dialog_body, null)
                            val permissionText = body.findViewById<TextView>(R.id.permission_text)!!
                            permissionText.setTextAppearance(R.style.textAppearancePermissionDialogBody)
                            permissionText.text = context.getString(R.string.update_profile_card_permission_text)
                            val builder = AlertDialog.Builder(context)
                            builder.setView(body)
                            // The negative and positive buttons get listeners of the given kinds,
                            // the positive one holding the helper. Because
                            // setCanceledOnTouchOutside is false, a touch outside the dialog
                            // leaves it open.
                            builder.setNegativeButton(R.string.cancel, DismissClickListener(19))
                            builder.setPositiveButton(R.string.settings_in_permission, SettingsClickListener(11, helper))
                            val dialog: Dialog = builder.create()
                            dialog.setCanceledOnTouchOutside(false)
                            dialog.show()
                            return
                        }
                        return
                    }
                    helper.startMigration()
                    return
                }
            } else if (i == 123) {
                // Code 123 reloads the list loader only when every result is true; a denial leaves
                // the list as it is.
                if (grantedResults.values.all { it as Boolean }) {
                    fragment.getListViewModel().loader.reload()
                }
            }
        }
    }

    /**
     * Here target is the id set and source is the request's TaskCompletionSource. The set is
     * copied to a list in its iteration order, and that list is passed on twice: once by itself
     * and once together with the completion source.
     */
    override fun accept(client: Any, source: Any) {
        val completionSource = source as TaskCompletionSource<*>
        val ids = target as Set<*>
        val gmsClient: com.google.android.gms.common.internal.b_2 = client as e_2
        val list = ids.toList()
        (gmsClient.i() as zzi).zzc(list, zzap(list, completionSource))
    }

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        val navigationBar: NavigationBarView = target as BottomNavigationView
        val reselectedListener = navigationBar.itemReselectedListener
        // A reselect listener from the template screen consumes the action icon item and returns
        // true. Any other item, or no reselect listener, goes to the selected listener.
        if (reselectedListener != null) {
            val fragment: CallMessageTemplateFragment = (reselectedListener as TemplateReselectListener).fragment
            if (item.itemId == R.id.action_icon) {
                ((fragment.presenter.contract as TemplateContract).view as TemplateView).onActionIconSelected()
                return true
            }
        }
        val selectedListener = navigationBar.itemSelectedListener
        // Returns false when no selected listener is set; otherwise it returns the inverse of that
        // listener's result.
        return selectedListener != null && !selectedListener.onNavigationItemSelected(item)
    }

    override fun onItemClick(view: View, position: Int) {
        LogOutline.logPosition("onItemClick : ", position, "BelveRoFragment")
        // A click on an ImageView counts as the check-mode button, and a click on any other view
        // counts as the row itself.
        val btnInCheckMode = view is ImageView
        (target as BelveRoFragment).presenter.onItemClicked(position, btnInCheckMode, false)
    }

    override fun onItemLongClick(view: View, position: Int): Boolean {
        LogOutline.logPosition("onItemLongClick : ", position, "BelveRoFragment")
        val fragment = target as BelveRoFragment
        val checkedPositions = fragment.getCheckedItemPositions() as ArrayList<*>
        // hasCheckedItems is true when any reported position is still checked or when the
        // presenter holds a selected item; it is set before the presenter sees the long click.
        fragment.hasCheckedItems = checkedPositions.any { fragment.isItemChecked((it as Number).toInt()) } ||
            fragment.presenter.getSelectedItem() != null
        fragment.longPressedPosition = position
        val mRet = fragment.presenter.onItemLongClicked(position)
        // With the feature on and no selection mode running, selection mode starts anchored at the
        // pressed row, and the anchor is reset to -1 afterwards. For example, a long press on row
        // 3 sets the start to 3 during startSelectionMode, then back to -1, and the event counts
        // as consumed. In every other case, the presenter's result is returned.
        if (FeatureFlags.isFeatureEnabled() && !fragment.isSelectionMode()) {
            fragment.selectionStartPosition = position
            fragment.startSelectionMode()
            fragment.selectionStartPosition = -1
            return true
        }
        return mRet
    }

    /**
     * Required by MenuBuilder.Callback; a change of menu mode needs no handling here.
     */
    override fun onMenuModeChange(menu: MenuBuilder) {}

    companion object {

        @JvmStatic
        fun setClickAction(view: TextView, action: ShareData) {
            // Sets a ShareAccessibilityDelegate built from the share data on the text view,
            // replacing any delegate it had before.
            ViewCompat.setAccessibilityDelegate(view, ShareAccessibilityDelegate(action, 1))
        }
    }
}


/**
 * The contact detail screen's photo-permission state (request code 122): the same members its
 * suggestion flow (DispatchLambda) sets while it asks for READ_MEDIA_VISUAL_USER_SELECTED.
 */
private fun PermissionDetailFragment.createStateData() = photoAccessLevel()

/**
 * onPermissionsResult calls this after storing the granted state; it forwards to
 * refreshPhotoAccess.
 */
private fun PermissionDetailFragment.refreshPermissionState() = refreshPhotoAccess()

/** The contact detail screen's call-background migration helper (request code 117), under the name this copy reads. */
private val PermissionDetailFragment.backgroundHelper: CallBackgroundHelper?
    get() = profileSharingHelper

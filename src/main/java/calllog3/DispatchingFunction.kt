/*
 * Acts as a one-argument function that forwards to a method of its bound receiver. This lets
 * method references of several classes share one class. The kind decides the target and how the
 * receiver and argument are cast. FenvoTiaPresenter uses kind 1 to turn search groups into view
 * items, and SimChangeObserver uses kinds 2 and 3 for SIM name and icon changes. Kind 7 checks
 * call-background migration: it migrates when media read permission is held, asks for the
 * permission when it is not, and records that nothing needs migrating when there is nothing to
 * move.
 */
package calllog3

import android.app.Activity
import android.database.Cursor
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.background.CallBackgroundMigrator
import app.calllog4.CallLogGroup
import com.samsung.android.dialtacts.model.data.BaseContact
import app.Logger2
import dialpad3.DialpadButtonPresenter
import app.dialpad5.DialpadFragment
import logging.LogUtils as HelperUtils
import kotlin.jvm.internal.FunctionReferenceImpl
import app.calendar.PermissionsUtil as PermissionUtil
import app.dialer.data.BackupPreferenceModel as PreferenceHelper

// Bound function references of several classes share this class; kind selects the target.
class DispatchingFunction(
        arity: Int, target: Any?, owner: Class<*>, name: String, signature: String, flags: Int, val kind: Int
) : FunctionReferenceImpl(arity, target, owner, name, signature, flags), (Any?) -> Any? {

    /**
     * A kind whose casts do not match the receiver or argument throws ClassCastException. Targets
     * with no result return Unit, so every kind yields an Any?.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // Kind 0 tests whether a call type number passes. Under the operator RCS phase
                // only type 1 passes; otherwise types 6 and 7 pass. For example, type 6 gives
                // false when isAttRcsPhase2 is true and true when it is false.
                val type = (p1 as Number).toInt()
                return if ((receiver as CallLogPickerPresenter).isAttRcsPhase2) type == 1 else type == 6 || type == 7
            }
            1 -> return (receiver as FenvoTiaPresenter).createSearchViewItem(p1 as CallLogGroup)
            2 -> {
                (receiver as SimChangeObserver).onSimNameChanged(p1 as Boolean)
                return Unit
            }
            3 -> {
                (receiver as SimChangeObserver).onSimIconChanged(p1 as Boolean)
                return Unit
            }
            // Kinds 4 (empty-number toast) and 6 (contact row) are built by nothing here: DispatchingFunctionLegacyKinds.
            5 -> {
                (receiver as DialpadButtonPresenter).onLoadError(p1 as Throwable)
                return Unit
            }
            7 -> {
                val count = (p1 as Number).toInt()
                val migrator = receiver as CallBackgroundMigrator
                Logger2.log("CallBackgroundMigrator", "checkPermission CallBackground count : $count")
                // A count of zero or less means there are no call backgrounds. The else branch
                // then stores 4 under the migration key instead of asking for anything.
                if (count > 0) {
                    val permissions = arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
                    val context = migrator.context
                    // Migration starts at once only when both media permissions are granted.
                    // Otherwise the user is asked, with a rationale string.
                    if (PermissionUtil.hasAllPermissions(context, permissions)) {
                        Logger2.log("CallBackgroundMigrator", "has MediaPermission")
                        migrator.startMigration()
                    } else if (migrator.requestHost != null) {
                        val activity = context as Activity
                        val requested = arrayOf("android.permission.READ_MEDIA_IMAGES",
                                "android.permission.READ_MEDIA_VIDEO")
                        val message = activity.getString(2131952002)
                        PermissionUtil.requestPermissions(activity, migrator.requestHost, requested, 198, 0, message, true)
                    } else {
                        val activity = context as Activity
                        PermissionUtil.requestPermissions(activity, null,
                                arrayOf("android.permission.READ_MEDIA_IMAGES",
                                        "android.permission.READ_MEDIA_VIDEO"), 22, 0, activity.getString(2131952002), true)
                    }
                } else {
                    Logger2.log("CallBackgroundMigrator", "no CallBackground")
                    (migrator.preferences.value as PreferenceHelper).putInt(4, "contact_call_background_migration")
                }
                return Unit
            }
            8 -> {
                // Kind 8 only logs the progress value, and the cast allows null.
                val value = p1 as Int?
                Logger2.log("CallBackgroundMigrator", "migrateToProfileCard onNext : $value")
                return Unit
            }
            9 -> {
                val e = p1 as Throwable
                HelperUtils.logError("migrateToProfileCard error : ", e.message, "CallBackgroundMigrator")
                return Unit
            }
            else -> {
                // Every other kind treats the argument as a child view of the receiver
                // RecyclerView and returns that view's holder.
                val view = p1 as View
                return (receiver as RecyclerView).getChildViewHolder(view)
            }
        }
    }
}

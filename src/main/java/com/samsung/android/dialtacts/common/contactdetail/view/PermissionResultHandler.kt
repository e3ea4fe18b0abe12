/*
 * Handles the permission results the host fragment receives for two request codes. For 116 it
 * opens the ringtone picker only when every permission was granted. For 117 it starts the
 * profile-sharing migration when each result maps to zero; otherwise it records a state in the
 * backup preferences and may show a migration dialog instead. Any other code, and a null map, does
 * nothing.
 */
package com.samsung.android.dialtacts.common.contactdetail.view
import com.samsung.android.dialer.R

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.dialog.AlertDialogParams
import app.calls.ui.DialogButtonClickListener
import app.dialer.data.BackupPreferenceModel
import app.dialog.DialogBuilder
import app.dialog2.DialogClickListener
import app.speeddial.async.IntKeyExtractor

class PermissionResultHandler(
    val host: ContactDetailFragment
) {
    fun onPermissionsResult(requestCode: Int, permissions: Map<String, Boolean>?) {
        val fragment = host
        // An empty map also satisfies allMatch, so code 116 with no results still opens the
        // picker.
        if (requestCode == 116 && permissions != null && permissions.values.stream().allMatch { it == true }) {
            fragment.launchRingtonePicker()
            return
        }
        if (requestCode == 117 && permissions != null) {
            val manager = fragment.profileSharingHelper!!
            // IntKeyExtractor(5) turns each Boolean into an int, and the loop below counts only
            // zero as granted. An empty map skips the loop and goes straight to startMigration.
            val grants = permissions.values.stream().mapToInt(IntKeyExtractor(5)).toArray()
            val length = grants.size
            var index = 0
            while (index < length) {
                // Any denied permission stops the migration and may offer the dialog instead
                if (grants[index] != 0) {
                    val prefModel = (manager.logModelLazy.value) as BackupPreferenceModel
                    // The state is written before the dialog check, so it is saved even when no
                    // dialog is shown.
                    prefModel.putInt(3, "contact_call_background_migration")
                    val ctx = manager.context
                    // The dialog appears only when the context exists and
                    // READ_MEDIA_VISUAL_USER_SELECTED is granted, since 0 is PERMISSION_GRANTED.
                    // Otherwise the handler just returns.
                    if (ctx != null && ctx.checkSelfPermission("android.permission.READ_MEDIA_VISUAL_USER_SELECTED") == 0) {
                        val dialogView = LayoutInflater.from(ctx).inflate(R.layout.migrate_for_android_14, null as ViewGroup?)
                        val bodyText = dialogView.findViewById<TextView>(R.id.migration_description)!!
                        bodyText.setTextAppearance(R.style.preference_text_appearance)
                        bodyText.text = ctx.getString(R.string.migration_description)
                        val builder = DialogBuilder(ctx)
                        (builder.target as AlertDialogParams).customView = dialogView
                        builder.setNegativeButtonRes(R.string.negative_btn_next, DialogButtonClickListener(16))
                        // Any kind past 26 is the migrator branch (start the migration, or a toast in lock-task mode).
                        builder.setPositiveButtonRes(R.string.positive_btn_set, DialogClickListener(27, manager))
                        val dialog = builder.build()
                        // Touches outside the dialog do not dismiss it.
                        dialog.setCanceledOnTouchOutside(false)
                        dialog.show()
                    }
                    // Returning here means startMigration is never reached once any result is
                    // non-zero.
                    return
                }
                index++
            }
            manager.startMigration()
        }
    }
}

/**
 * The migrator's preference model (the BackupPreferenceModel that holds the migration state):
 * its dependency lazy, as the cache store is the other one it holds.
 */
private val app.background.CallBackgroundMigrator.logModelLazy
    get() = dependencyLazy

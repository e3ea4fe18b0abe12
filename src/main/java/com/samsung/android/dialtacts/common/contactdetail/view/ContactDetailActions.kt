/*
 * Starts the ringtone and vibration pickers for the contact shown in the host fragment.
 * checkAudioPermission opens the ringtone picker at once when audio read access is held, and
 * otherwise requests it through the fragment's launcher. openVibrationPicker sends the Settings
 * vibration picker the contact's current vibration URI and a ringtone URI that falls back when
 * unset or invalid.
 */
package com.samsung.android.dialtacts.common.contactdetail.view
import com.samsung.android.dialer.R

import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import app.calendar.PermissionsUtil
import app.di2.ServiceContainer
import app.ringtone.RingtoneDataSource
import contactdetail.presenter.ContactDetailPresenter

class ContactDetailActions(
    @JvmField
    val host: ContactDetailFragment
) {
    fun checkAudioPermission() {
        val context = host.context ?: return
        // From API 33 on, audio access needs READ_MEDIA_AUDIO, while older releases need
        // READ_EXTERNAL_STORAGE.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf("android.permission.READ_MEDIA_AUDIO")
        } else {
            arrayOf("android.permission.READ_EXTERNAL_STORAGE")
        }
        if (PermissionsUtil.hasAllPermissions(context, permissions)) {
            host.launchRingtonePicker()
        } else {
            // activityLaunchers is asserted non-null here, and the grant result comes back through
            // that launcher rather than this method.
            val launcher = host.activityLaunchers!!.audioPermissionLauncher
            PermissionsUtil.requestPermissions(
                host.activity, launcher, permissions, 198, 1,
                context.getString(R.string.permission_list_media_album),
                false
            )
        }
    }

    fun openVibrationPicker() {
        val fragment = host
        fragment.screenLogger.logEvent("6134")
        val presenter = fragment.presenter as ContactDetailPresenter
        val contactData = presenter.contactData
        // Both URIs are null when the presenter has no contact data or the field is unset. A null
        // vibration URI just leaves its extra out.
        val existingUri = contactData?.vibrationUri?.let { Uri.parse(it) }
        val fallbackUri = contactData?.ringtoneUri?.let { Uri.parse(it) }
        val modelHolder = presenter.modelHolder
        val intent = Intent("android.intent.action.MAIN")
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.setClassName("com.android.settings", "com.samsung.android.settings.asbase.vibration.VibPickerContainer")
        intent.putExtra("show_default", true)
        intent.putExtra("android.intent.extra.pattern.FROM_CONTACT", true)
        if (existingUri != null) {
            intent.putExtra("android.intent.extra.pattern.EXISTING_URI", existingUri.toString())
        }
        var ringtoneUri: Uri? = fallbackUri
        // A ringtone stored as an empty string is sent as unknown_ringtone and skips the validity
        // check.
        if (!(fallbackUri != null && "" == fallbackUri.toString())) {
            val host = modelHolder.target as ServiceContainer
            // Fall back to the default ringtone when none is set or the set one is not valid
            if (fallbackUri == null || !(host.httpClient.client as RingtoneDataSource).isRingtoneValid(fallbackUri)) {
                val slotCount = modelHolder.getSimSlotCount()
                ringtoneUri = RingtoneManager.getDefaultUri(slotCount)
            }
        } else {
            ringtoneUri = Uri.parse("unknown_ringtone")
        }
        intent.putExtra("android.intent.extra.ringtone.EXISTING_URI", ringtoneUri)
        fragment.launchIntent(intent, true, fragment.getAnchorView(), 15)
    }
}

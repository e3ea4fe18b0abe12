package com.samsung.android.dialtacts.common.contactdetail.view

/**
 * What the detail screen does with the choice made in the ringtone-or-vibration dialog: the
 * ringtone opens the sound picker (after the audio permission check), the vibration the
 * vibration pattern picker.
 */
class ContactDetailEventListener(@JvmField val fragment: ContactDetailFragment) {
    fun onRingtoneSelected() {
        ContactDetailActions(fragment).checkAudioPermission()
    }

    fun onVibrationSelected() {
        ContactDetailActions(fragment).openVibrationPicker()
    }
}

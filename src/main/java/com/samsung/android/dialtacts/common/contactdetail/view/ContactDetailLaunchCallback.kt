package com.samsung.android.dialtacts.common.contactdetail.view

import android.content.Intent
import app.factory3.CommonUtils
import launcher.ActivityLaunchers

/**
 * Where the detail screen's launcher results go: activity results are handed to the fragment's
 * onActivityResult with the request code of their launcher. The audio permission (kind 5) is asked
 * for before the ringtone picker (ContactDetailActions.checkAudioPermission), so once every
 * permission asked is granted the picker opens; other permission results are only logged.
 */
class ContactDetailLaunchCallback(@JvmField val fragment: ContactDetailFragment) : ActivityLaunchers.ResultCallback {
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        fragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onPermissionsResult(kind: Int, results: Map<String, Boolean>) {
        CommonUtils.logI("ContactDetailFragment", "onPermissionsResult($kind) : $results")
        if (kind == 5 && results.isNotEmpty() && results.values.all { it }) {
            fragment.launchRingtonePicker()
        }
    }
}

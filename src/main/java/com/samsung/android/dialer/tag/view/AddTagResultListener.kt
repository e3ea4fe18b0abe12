package com.samsung.android.dialer.tag.view

import android.content.Intent
import app.addtocontacts.dialog.ResultListener

/**
 * The add-tag dialog's result listener when another app opened it through [AddTagActivity]
 * (kind 12 of the merged callback the activity names): the saved tag of the dialog's
 * "BUNDLE_EXTRA" goes to the activity, which writes it for the number.
 */
class AddTagResultListener(@JvmField val kind: Int, private val activity: AddTagActivity) : ResultListener {

    override fun deliverResult(intent: Intent) {
        val bundle = intent.getBundleExtra("BUNDLE_EXTRA") ?: return
        // KEY_CHANGED_PHONE_NUMBER is the number the dialog resolved; KEY_PHONE_NUMBER the one it was given.
        val number = bundle.getString("KEY_CHANGED_PHONE_NUMBER") ?: bundle.getString("KEY_PHONE_NUMBER", "") ?: ""
        val tag = bundle.getString("KEY_TAG", "") ?: ""
        activity.addTag(number, tag)
    }
}

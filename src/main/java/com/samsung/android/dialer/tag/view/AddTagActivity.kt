/*
 * Shows the add-tag dialog for a request from another app. On first creation the incoming extras
 * become the dialog's arguments, flagged as launched from another app, and the dialog reports back
 * through a result listener. addTag writes the chosen tag to the tag model's rows and then to a
 * sec_memo row on the IO scheduler.
 */
package com.samsung.android.dialer.tag.view

import android.os.Bundle
import android.os.PersistableBundle
import com.samsung.android.dialer.tag.view.AddTagResultListener as MultiCallback
import com.samsung.android.dialer.R
import app.calls.FragmentHostActivity
import app.component.DialerComponentHolder
import app.addtocontacts.dialog.AddTagDialogFragment
import app.addtocontacts.dialog.BaseDialogFragment
import android.content.ContentValues
import app.Logger2
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers
import provider.uris.CallLogUris
import tags.applyTag
import tags.buildSelection
import tags.contentResolver
import tags.dataSource
import tags.getTagModel

import io.reactivex.rxjava3.disposables.CompositeDisposable
class AddTagActivity : FragmentHostActivity() {

    private var tagDialog: AddTagDialogFragment? = null

    companion object {
        private const val KEY_IS_VISIBLE = "KEY_IS_VISIBLE"
    }

    /**
     * Used only to obtain the tag model in addTag.
     */
    private val keyListener = DialerComponentHolder(1)
    /**
     * Holds the subscriptions of the addTag writes.
     */
    private val touchListener = CompositeDisposable()

    override val logTag: String get() {
        return "AddTagActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent == null) {
            finish()
        }
        setContentView(R.layout.add_tag_activity)
        setFinishOnTouchOutside(false)
        // This is null only when there is no saved state, so the dialog is built only on first
        // creation. After recreation it is not rebuilt here, even if false was saved.
        val isVisible = savedInstanceState?.getBoolean(KEY_IS_VISIBLE)
        if (isVisible == null) {
            val intentFromOtherApp = intent
            // A "bundle" extra is used as it is. Otherwise each known key is copied only if
            // present, so absent extras stay absent from the arguments.
            val bundle = intentFromOtherApp.getBundleExtra("bundle") ?: Bundle().apply {
                if (intentFromOtherApp.hasExtra("KEY_PHONE_NUMBER")) {
                    putString("KEY_PHONE_NUMBER", intentFromOtherApp.getStringExtra("KEY_PHONE_NUMBER"))
                }
                if (intentFromOtherApp.hasExtra("KEY_TAG")) {
                    putString("KEY_TAG", intentFromOtherApp.getStringExtra("KEY_TAG"))
                }
                if (intentFromOtherApp.hasExtra("KEY_TAG_ID")) {
                    putLong("KEY_TAG_ID", intentFromOtherApp.getLongExtra("KEY_TAG_ID", 0L))
                }
                if (intentFromOtherApp.hasExtra("KEY_TAG_KEEP_DIALOG")) {
                    putBoolean("KEY_TAG_KEEP_DIALOG", intentFromOtherApp.getBooleanExtra("KEY_TAG_KEEP_DIALOG", false))
                }
                if (intentFromOtherApp.hasExtra("KEY_TAG_SCREEN_ID")) {
                    putString("KEY_TAG_SCREEN_ID", intentFromOtherApp.getStringExtra("KEY_TAG_SCREEN_ID"))
                }
                if (intentFromOtherApp.hasExtra("KEY_LAUNCH_FROM_MANAGE_TAG")) {
                    putBoolean("KEY_LAUNCH_FROM_MANAGE_TAG", intentFromOtherApp.getBooleanExtra("KEY_LAUNCH_FROM_MANAGE_TAG", false))
                }
                if (intentFromOtherApp.hasExtra("KEY_LAUNCH_FROM_CALL_ASSIST_APP")) {
                    putBoolean("KEY_LAUNCH_FROM_CALL_ASSIST_APP", intentFromOtherApp.getBooleanExtra("KEY_LAUNCH_FROM_CALL_ASSIST_APP", false))
                }
            }
            // Set in both cases, including when the caller supplied the bundle.
            bundle.putBoolean("KEY_LAUNCH_FROM_OTHER_APP", true)
            BaseDialogFragment.TAG = "AddTagDialog"
            tagDialog = AddTagDialogFragment().apply {
                arguments = bundle
                // Keeps the same fragment instance across configuration changes.
                retainInstance = true
                resultListener = MultiCallback(12, this@AddTagActivity)
                show(this@AddTagActivity.supportFragmentManager, "AddTagActivity")
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        // A null dialog is saved as false.
        outState.putBoolean(KEY_IS_VISIBLE, tagDialog?.d1() ?: false)
        super.onSaveInstanceState(outState, outPersistentState)
    }

    /**
     * Saves the tag the dialog returned for [number] as the tag manage screen does
     * (tag.manage.DrasaNorPresenter.addTag): the matching rows of the tag model first, then the
     * sec_memo row. An empty number is ignored. The writes run off the main thread.
     */
    fun addTag(number: String, tag: String) {
        // An empty number writes nothing.
        if (number.isEmpty()) {
            return
        }
        // The model is fetched on the calling thread. Only the writes run on the IO scheduler.
        val model = keyListener.getTagModel()
        touchListener.add(
            Completable.fromAction {
                // If applyTag throws, the sec_memo insert is skipped and the error handler logs
                // the message. Success does nothing further.
                model.applyTag(model.buildSelection(number, false), tag)
                val values = ContentValues()
                values.put("sec_memo", tag)
                values.put("number", number)
                model.dataSource.contentResolver.insert(CallLogUris.secMemoUri, values)
            }.subscribeOn(Schedulers.io()).subscribe({}, { error -> Logger2.error("AddTagActivity", "addTag failed: ${error.message}") })
        )
    }
}

/** Whether the tag dialog is on screen (the saved KEY_IS_VISIBLE). */
private fun AddTagDialogFragment.d1(): Boolean = isVisible

/*
 * Shows a call-message dialog for one destination number, where the user types a short message
 * before calling. onCreate reads the number, call type and phone account from the launching
 * intent, builds a presenter over a call message store and search cache, wraps it in a view
 * manager that owns the dialog's views, and starts it. The presenter then calls back into
 * showCallMessageDialog with the contact data. The typed message survives recreation through the
 * saved state, and a result with request code 1 fills it with a chosen subject.
 */
package com.samsung.android.dialer.callmessage.view

import app.dispatch.SchedulerSetup
import app.callhistory.DialogActionListener
import app.calls.ui.DialogButtonClickListener
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.telecom.PhoneAccountHandle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import app.dialogs.DialogDismissListener
import app.reflect.DialerHelper
import app.contact.load.ContactDataSource
import com.samsung.android.dialer.R
import app.dialer.belvero.DialogShowListener
import androidx.appcompat.app.AppCompatActivity
import call.messages.CallMessagesData as CallMessageData
import app.callmessage.CallMessageStore
import app.callmessage3.CallMessagePresenter
import callmessage.CallMessageViewManager
import app.drawable.badge.PhotoCacheHolder
import app.drawable.badge.PhotoRequest
import app.PhoneNumbers
import java.util.Locale

class CallMessageActivity : AppCompatActivity() {

    private lateinit var presenter: CallMessagePresenter
    lateinit var callMessageViewManager: CallMessageViewManager
    var phoneAccountHandle: PhoneAccountHandle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val intent = intent
        val extras = intent.extras
        // Without extras there is no number to message, so the screen closes and the presenter and
        // view manager stay unset.
        if (extras == null) {
            finish()
        }
        if (extras != null) {
            val schedulers = SchedulerSetup.schedulers
            val service = DialerHelper.createSearchCache()
            val callMessageStore = CallMessageStore(this)
            // A missing dest_number extra throws here; a missing call_type reads as 0.
            val str = extras.getString("dest_number")!!
            val i = extras.getInt("call_type")
            presenter = CallMessagePresenter(this, this, schedulers, service, callMessageStore, str, i)
            callMessageViewManager = CallMessageViewManager(this, presenter)
            // Started only after callMessageViewManager is assigned, since showCallMessageDialog
            // reads that field.
            presenter.start()
            phoneAccountHandle = extras.getParcelable("android.telecom.extra.PHONE_ACCOUNT_HANDLE",
                PhoneAccountHandle::class.java)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view manager is unset when onCreate finished early, so the check guards the removal
        // of its text watcher from the message field.
        if (::callMessageViewManager.isInitialized) {
            callMessageViewManager.messageEditText.removeTextChangedListener(callMessageViewManager)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 is handled; other codes and cancelled results leave the message
        // unchanged.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                val viewManager = presenter.activity.callMessageViewManager
                val subject: String? = data.extras?.getString("android.telecom.extra.CALL_SUBJECT")
                viewManager.messageEditText.setText(subject)
                // The cursor goes after the last character, e.g. to index 5 for a five-letter
                // subject; with no subject there is no selection to set.
                if (subject != null) {
                    viewManager.messageEditText.setSelection(subject.length)
                }
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Reads back the text that onSaveInstanceState stored under KEY_INPUT_STRING.
        val string = savedInstanceState.getString(KEY_INPUT_STRING)
        callMessageViewManager.messageEditText.setText(string)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(KEY_INPUT_STRING, callMessageViewManager.messageEditText.text.toString())
        super.onSaveInstanceState(outState)
    }

    fun showCallMessageDialog(data: CallMessageData) {
        val viewManager = callMessageViewManager
        // The number is formatted with the Korean country code whatever the device locale.
        viewManager.numberTextView.text = PhoneNumbers.formatNumber2(data.number, Locale.KOREA.country)
        val nameTextView = viewManager.nameTextView
        // TextUtils.isEmpty treats a null name like an empty one, so either hides the name row.
        if (TextUtils.isEmpty(data.name)) {
            nameTextView.visibility = View.GONE
        } else {
            nameTextView.text = data.name
            nameTextView.visibility = View.VISIBLE
        }
        val photoView = viewManager.rootView.findViewById<ImageView>(R.id.photo)!!
        val name = data.name
        val contactId = data.contactId
        val photoId = data.photoId
        val photoManager = PhotoCacheHolder.sharedCache
        // Without a photo, a default image is built from the name.
        if (photoId == 0L) {
            photoManager.loadPhoto(photoView, photoId, true, PhotoRequest(name), contactId, false)
        } else {
            // Any nonzero id loads the stored photo and passes no default image.
            photoManager.loadPhoto(photoView, photoId, true, null, contactId, false)
        }
        val callType = data.type
        val builder = AlertDialog.Builder(viewManager.context, R.style.Dialer_Theme_DayNight_Dialog_Alert)
        builder.setView(viewManager.rootView)
        // The negative button's listener gets the view manager; the neutral and positive buttons
        // use the same listener type built with the same code.
        builder.setNegativeButton(R.string.callmessage_btn_cancel, DialogActionListener(14, viewManager))
        builder.setNeutralButton(R.string.callmessage_btn_frequent, DialogButtonClickListener(16))
        // Call type 1 labels the positive button as a video call; every other type uses the plain
        // call label.
        builder.setPositiveButton(if (callType == 1) R.string.video_call else R.string.callmessage_btn_call,
            DialogButtonClickListener(16))
        val dialog = builder.create()
        // The dialog is stored on the view manager before the show and dismiss listeners, which
        // also receive the view manager, are attached.
        viewManager.dialog = dialog
        dialog.setOnShowListener(DialogShowListener(dialog, viewManager, 1))
        dialog.setOnDismissListener(DialogDismissListener(5, viewManager))
        (viewManager.dialog as AlertDialog).show()
        // The call button is enabled only while the message length is at most 16.
        val enabled = viewManager.messageLength <= 16
        // AlertDialog creates its buttons only when shown, so this lookup must follow show(); the
        // null-checked calls skip a missing dialog or button.
        viewManager.dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = enabled
    }

    fun dismissAndFinish() {
        // The dialog is null if it was never built; the activity finishes either way.
        callMessageViewManager.dialog?.dismiss()
        finish()
    }

    companion object {
        const val KEY_INPUT_STRING: String = "key_input_string"
    }
}

// The photo cache's load by photo id, as this screen names it (view, photo id, circular, default
// image, token, full size).
private fun ContactDataSource.loadPhoto(
    view: ImageView, photoId: Long, circular: Boolean, defaultImage: PhotoRequest?, token: Long, fullSize: Boolean
) = loadPhotoById(view, photoId, circular, defaultImage, token, fullSize)

// The dialog is themed from the screen's own activity.
private val CallMessageViewManager.context: android.content.Context get() = activity

// The message length the text watcher last counted (MessageLengthUtil, limit 16).
private val CallMessageViewManager.messageLength: Int get() = characterCount

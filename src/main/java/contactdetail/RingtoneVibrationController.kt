package contactdetail

import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.view.View
import app.ringtone.RingtoneDataSource
import contract.ContactDetailModel
import contactdetail.presenter.ContactDetailPresenter as ContactDetailBinder
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactdetail.view.widget.ContactDetailView
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import app.media.MultiHandler as DialogDelegator
import app.ui2.PermissionUtils
import contactdetail.presenter.ContactDetailPresenter
import dialer.FenmeVanConfig as SimManager
import app.sim2.SimModel as SimStateProvider
import app.search2.TextOrFilePopup as ShareAppPopup

/**
 * Handles the ringtone and vibration picker actions and the game info action of the contact detail screen.
 */
class RingtoneVibrationController(
    val context: Context,
    val contactBinder: ContactDetailBinder,
    val dialogDelegator: DialogDelegator,
    val contactDetailView: ContactDetailView,
    val fragment: ContactDetailFragment,
) {
    var presenter: ContactDetailPresenter? = null

    /** The share-via popup of the menu's share item; at most one is kept, and the screen dismisses it on rotation and teardown. */
    var sharePopup: ShareAppPopup? = null

    /** The screen's root view, where the menu finds the share item's anchor. */
    val rootView: View get() = contactDetailView

    /** The screen the pickers and menu actions start their activities from. */
    val detailView: ContactDetailFragment get() = fragment

    /**
     * Opens the ringtone picker if READ_MEDIA_AUDIO is granted, otherwise requests that permission.
     */
    fun requestRingtonePermission(view: View) {
        val contactDetailFragment = fragment
        // Does nothing while the fragment has no context.
        if (contactDetailFragment.context != null) {
            val permission = arrayOf("android.permission.READ_MEDIA_AUDIO")
            if (PermissionUtils.hasPermission(contactDetailFragment.context, permission[0])) {
                contactDetailFragment.launchRingtonePicker()
                return
            }
            val fragmentActivity = contactDetailFragment.getActivity()
            // The screen registers no music-and-audio permission launcher, so the request goes
            // through the activity.
            val permissionSet: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
            val activityContext = contactDetailFragment.context!!
            val string = activityContext.getString(R.string.label_ringtone)
            // Without a host activity the permission request is dropped.
            if (fragmentActivity != null) {
                PermissionUtils.requestPermissionsOrShowGuide(
                    fragmentActivity,
                    permission,
                    permissionSet,
                    1,
                    string,
                    false
                )
            }
        }
    }

    /**
     * Launches the vibration pattern picker of Settings with the contact's current vibration and ringtone.
     */
    fun launchRingtonePicker(view: View) {
        val binder = contactBinder
        val contactData = binder.contactData
        val vibrationString = contactData?.vibrationUri
        val vibrationUri: Uri? = if (vibrationString != null) Uri.parse(vibrationString) else null

        // Missing contact data or a null ringtone leaves the uri null, which the default below
        // replaces.
        var ringtoneUri: Uri? = null
        val data = binder.contactData
        if (data != null) {
            val ringtoneString = data.ringtoneUri
            if (ringtoneString != null) {
                ringtoneUri = Uri.parse(ringtoneString)
            }
        }

        val contactDetailViewModel = binder.uiModel.model
        val intent = Intent(Intent.ACTION_MAIN)
        intent.setFlags(0x24000000)
        intent.setClassName(
            "com.android.settings",
            "com.samsung.android.settings.asbase.vibration.VibPickerContainer"
        )
        intent.putExtra("show_default", true)
        intent.putExtra("android.intent.extra.pattern.FROM_CONTACT", true)
        // The existing vibration extra is left out when the contact has none.
        vibrationUri?.let { nonNullUri ->
            intent.putExtra("android.intent.extra.pattern.EXISTING_URI", nonNullUri.toString())
        }

        // An empty stored ringtone is sent as unknown_ringtone and is not replaced. A missing or
        // invalid one is replaced by the system default.
        if (ringtoneUri != null && "" == ringtoneUri.toString()) {
            ringtoneUri = Uri.parse("unknown_ringtone")
        } else if (ringtoneUri == null ||
            !contactDetailViewModel.ringtoneRepository.dataSource.isRingtoneValid(ringtoneUri)
        ) {
            // The default ringtone type depends on which SIM slots report state 5.
            val simStateProvider = contactDetailViewModel.simSettings as SimStateProvider
            // 128 selects the ringtone of the second SIM when only that SIM is ready
            val type = if (simStateProvider.simInfo.getSimState2(0) != 5 &&
                simStateProvider.simInfo.getSimState2(1) == 5
            ) 128 else 1
            ringtoneUri = RingtoneManager.getDefaultUri(type)
        }

        // The ringtone goes in as a Uri extra, while the vibration uri above goes in as a string.
        intent.putExtra("android.intent.extra.ringtone.EXISTING_URI", ringtoneUri)
        fragment.launchIntent(intent, true, view, 15)
    }
}

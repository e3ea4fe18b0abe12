package app.dialogs2

import app.telecom.account.PhoneAccountWrapper
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.Display
import android.widget.Toast
import androidx.lifecycle.DefaultLifecycleObserver
import app.contact.update.CallModelUiManager
import app.contact.update.Callee
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelInterface
import app.widget.DuoModel
import androidx.appcompat.app.AppCompatActivity
import app.ims.model.ImsClickVtButtonData
import app.dialogs.DialogDismissListener
import app.dialer.dialog.OrientationChangeListener
import app.parcel4.ActionPopupWindow
import ims.videocall.VideoCallIconProvider as CallStateCheck
import app.util.AppUtils as SimSelectionDialogs
import app.calllog.SwitchComparator
import app.ui2.GlobalLayoutTask
import app.Logger2
import videocall.VideoCallUiCommon
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * A modal popup offering video call apps for one button tap. The account list is sorted once, when
 * the popup is built.
 */
class VideoSolutionPopup(
    imsClickVTButtonData: ImsClickVtButtonData,
    accounts: List<PhoneAccountWrapper>,
    isGroupAllowed: Boolean,
    imsManagerDependency: ImsManagerDependency
) :
    ActionPopupWindow(imsClickVTButtonData.activity), DefaultLifecycleObserver {

    var offsetX: Int = 0
    var offsetY: Int = 0
    var orientationChangeListener: OrientationChangeListener? = null
    var retrieveTooltipText: CharSequence? = null
    var simSelectionDialog: SimSelectionDialogFragment? = null
    val imsClickVTButtonData: ImsClickVtButtonData
    var accounts: List<PhoneAccountWrapper>
    val isGroupAllowed: Boolean
    val imsManagerDependency: ImsManagerDependency
    val displayMetrics = DisplayMetrics()
    val windowFrame = Rect()
    val anchorParams = IntArray(2)
    var previousOrientation: Int
    val dialogCompositeDisposable: CompositeDisposable
    val compositeDisposable: CompositeDisposable
    val duoAppName: String?
    val delayedWindowLayoutTask: GlobalLayoutTask

    /** The button data this popup was opened for; the orientation listener reads its activity. */
    val host: ImsClickVtButtonData
        get() = imsClickVTButtonData

    /** The display rotation last seen (previousOrientation); the orientation listener dismisses the popup on a change. */
    var rotation: Int
        get() = previousOrientation
        set(value) {
            previousOrientation = value
        }

    /**
     * The popup stays up through a layout pass without the keyboard while the SIM selection dialog
     * it opened is showing; that dialog's dismiss listener clears simSelectionDialog.
     */
    val keepShowing: Boolean
        get() = simSelectionDialog != null

    /** The keyboard state seen at the last layout pass; true while no keyboard is shown. */
    var keyboardHidden: Boolean = true
        private set

    init {
        this.imsClickVTButtonData = imsClickVTButtonData
        this.accounts = accounts
        this.isGroupAllowed = isGroupAllowed
        this.imsManagerDependency = imsManagerDependency
        // The rotation at construction time is kept in previousOrientation.
        previousOrientation = getRotation(imsClickVTButtonData.activity)
        dialogCompositeDisposable = CompositeDisposable()
        compositeDisposable = CompositeDisposable()
        duoAppName = (imsManagerDependency.duoModel as DuoModel).getAppName()
        // This replaces the list assigned above. The adapter and the click listener both index
        // this sorted list.
        this.accounts = accounts.sortedWith(SwitchComparator(20))
        anchorView = imsClickVTButtonData.anchorView
        setModal(true)
        delayedWindowLayoutTask = GlobalLayoutTask(4, this)
    }

    private fun getRotation(activity: Activity): Int {
        var display: Display
        try {
            // activity.display can throw, and !! throws on null. Either way the deprecated
            // defaultDisplay is used instead.
            display = activity.display!!
        } catch (th: Throwable) {
            Logger2.error("ImsUiUtil", th.message)
            display = activity.windowManager.defaultDisplay
        }
        return display.rotation
    }

    /**
     * Shows a toast, then places a regular call to the callee. If label is null, the message shows
     * "null".
     */
    fun showEmergencyCallToast(
        callModel: CallModelUiManager,
        callee: Callee,
        label: String?
    ) {
        Logger2.info("VideoSolutionPopup", callee.phoneNumber + " is emergency number!")
        val context: Context = imsClickVTButtonData.activity
        Toast.makeText(
            context,
            String.format(
                context.resources.getString(R.string.switching_to_voice_call_for_emergency_call),
                label
            ), Toast.LENGTH_SHORT
        ).show()
        callModel.placeCall(callee)
    }

    fun showMobilityDialog(
        imi: ImsModelInterface,
        imsUiSimMobility: CallStateCheck,
        imsUiMini: VideoCallUiCommon,
        imsUiNormal: VideoCallUiCommon
    ) {
        val activity = imsClickVTButtonData.activity
        // Only a AppCompatActivity gets the dialog. Otherwise nothing is shown, yet the tap handler
        // still dismisses the popup.
        if (activity is AppCompatActivity) {
            simSelectionDialog = SimSelectionDialogs.showSimSelectionDialog(
                imsClickVTButtonData,
                imsUiMini,
                imsUiNormal,
                imsUiSimMobility,
                imi.isSimMobility(0),
                imi.isSimMobility(1),
                imi
            )
            val dialog = simSelectionDialog!!.dialog
            dialog?.setOnDismissListener(DialogDismissListener(6, this))
        }
    }

    /**
     * Called on every layout pass with the current keyboard state. When the keyboard comes or goes
     * the room below the anchor changes, so a popup still showing is placed again.
     */
    fun setImeHidden(hidden: Boolean) {
        val changed = keyboardHidden != hidden
        keyboardHidden = hidden
        if (changed && isShowing) {
            super.show()
        }
    }

    override fun show() {
        try {
            super.show()
            // The anchor's tooltip is saved and then cleared while the popup is up. If
            // super.show() throws, the tooltip is left as it was.
            retrieveTooltipText = anchorView?.tooltipText
            anchorView?.tooltipText = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

package com.samsung.android.dialtacts.common.ims.uimanager.videocall.dialog

import io.reactivex.rxjava3.disposables.CompositeDisposable
import com.samsung.android.dialer.R

import android.graphics.Rect
import android.util.DisplayMetrics
import android.widget.Toast
import androidx.lifecycle.DefaultLifecycleObserver
import app.Logger2
import app.contact.update.CallModelUiManager
import app.contact.update.Callee
import app.telecom.account.PhoneAccountWrapper
import app.contract.DuoModelImpl
import app.dialer.dispatch.SortComparator
import app.dialer.main.GlobalLayoutListener
import androidx.appcompat.app.AppCompatActivity
import app.ims.EntryPoint
import app.ims.model.ImsClickVtButtonData
import ims.videocall.VideoCallIconProvider
import app.videocall.dialog.ImsStateOrdinalMap
import app.videocall.dialog.SimSelectionDialog
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelInterface
import dialer.callmessage.ui.DismissListener
import ims.videocall.ImsVideoCallCommon
import app.parcel4.ActionPopupWindow as AlertDialogHandle

/**
 * Popup for a video-call click. It anchors to clickData.anchorView and offers the given callees,
 * which are re-sorted during construction.
 */
class VideoSolutionPopup(val clickData: ImsClickVtButtonData, items: List<PhoneAccountWrapper>, val isVideoOnly: Boolean, val imsDependency: ImsManagerDependency) : AlertDialogHandle(clickData.activity), DefaultLifecycleObserver {
    companion object {
        const val DEFAULT_INT = 0

        @JvmStatic
        fun mapCallType(
            popup: VideoSolutionPopup,
            entryPoint: EntryPoint?
        ): Int {
            // A null entry point becomes -1, which matches no case below and so maps to 1.
            // Otherwise the entry point's ordinal indexes the VALUES table.
            val mappedValue = if (entryPoint == null) -1 else ImsStateOrdinalMap.VALUES[entryPoint.ordinal]
            return when (mappedValue) {
                1 -> 4
                2, 4, 5, 6 -> 2
                else -> 1
            }
        }
    }

    /** The click that opened the popup, under the name its listeners and adapter read. */
    val data: ImsClickVtButtonData
        get() = clickData

    private var itemAdapter: app.videocall.dialog.VideoSolutionAdapter? = null
    var savedTooltipText: CharSequence? = null
    var videoCallDialog: SimSelectionDialog? = null

    /** The SIM selection dialog this popup opened (null when none is open); the keypad dismisses it. */
    val popupDialog: SimSelectionDialog?
        get() = videoCallDialog

    var filteredItems: List<PhoneAccountWrapper> = items

    /** Set by ImsUiManager while the popup shows; the dismiss listener disables and clears it. */
    var orientationEventListener: android.view.OrientationEventListener? = null

    val displayMetrics = DisplayMetrics()
    private val windowRect = Rect()

    /** Reused by ImsUiManager to read the popup background's padding when it places the popup. */
    val backgroundPadding = Rect()
    val locationOnScreen = IntArray(2)

    var anchorX = DEFAULT_INT
    var anchorY = DEFAULT_INT
    var rotation = DEFAULT_INT

    val primaryCallback = CompositeDisposable()
    val secondaryCallback = CompositeDisposable()
    val duoUserId = (imsDependency.duoModel as DuoModelImpl).duoAppName

    init {
        val activity = clickData.activity
        // Falls back to the window manager's display when the activity has none
        val display = runCatching {
            // The !! turns a null display into an exception, so a missing display is logged and
            // then takes the same fallback path.
            activity.display!!
        }.onFailure {
            Logger2.error("ImsUiUtil", it.message)
        }.getOrElse {
            @Suppress("DEPRECATION")
            activity.windowManager.defaultDisplay
        }
        // Rotation is read only once, at construction, and is not refreshed afterwards.
        rotation = display.rotation
        // filteredItems starts as the raw items and is replaced here, before setup runs.
        filteredItems = items.sortedWith(SortComparator(15))
        anchorView = clickData.anchorView
        // Runs after anchorView is assigned, so setup sees the anchor.
        setModal(true)
    }

    val updateListener = GlobalLayoutListener(4, this)

    /**
     * The screen the popup sits on, as the layout listener (GlobalLayoutListener kind 4) reads it: the
     * click's activity, and whether the screen holds the popup open, which it does while the SIM
     * selection dialog this popup opened is showing.
     */
    inner class CallScreen {
        val activity: android.app.Activity
            get() = clickData.activity
        val holdPopup: Boolean
            get() = videoCallDialog?.dialog?.isShowing == true
    }

    val callScreen = CallScreen()

    /** Set by a caller that needs the popup to stay open when the keyboard goes away. */
    var keepOpen = false

    /** Whether the keyboard was hidden at the last layout pass. */
    var isImeHidden = true
        private set

    /**
     * The layout listener reports the keyboard state after each layout pass. When the keyboard comes
     * or goes, the room below the anchor changes, so a popup still showing is placed again.
     */
    fun updateImeState(imeHidden: Boolean) {
        val changed = isImeHidden != imeHidden
        isImeHidden = imeHidden
        if (changed && isShowing) {
            show()
        }
    }

    fun showEmergencyToast(callModelUiManager: CallModelUiManager, callee: Callee, number: String) {
        Logger2.info("VideoSolutionPopup", "${callee.phoneNumber} is emergency number!")
        val context = clickData.activity
        val message = String.format(
            context.resources.getString(R.string.emergency_number_toast_text),
            number
        )
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        // The call is placed right after the toast is shown. Nothing here can cancel it.
        callModelUiManager.placeCall(callee)
    }

    fun showDialog(modelInterface: ImsModelInterface, iconProvider: VideoCallIconProvider, firstPriority: ImsVideoCallCommon, secondPriority: ImsVideoCallCommon) {
        // The dialog is built only for a AppCompatActivity. Otherwise videoCallDialog stays null and
        // nothing is shown.
        if (clickData.activity is AppCompatActivity) {
            videoCallDialog = SimSelectionDialog.showDialog(
                clickData,
                firstPriority,
                secondPriority,
                iconProvider,
                modelInterface.isSimMobility(0),
                modelInterface.isSimMobility(1),
                modelInterface
            )
            // If the dialog was not created, no dismiss listener is attached.
            videoCallDialog?.dialog?.setOnDismissListener(DismissListener(4, this))
        }
    }

    override fun dismiss() {
        try {
            super.dismiss()
            // The tooltip is saved and cleared only after super.dismiss returns. If dismiss
            // throws, these steps are skipped and the exception is only printed.
            savedTooltipText = anchorView?.tooltipText
            anchorView?.tooltipText = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

package dialpad3

import app.Logger2
import dialpad.DialpadSearchViewItem
import app.dialpad5.DialpadFragment
import app.text.DebugLog
import io.reactivex.rxjava3.disposables.CompositeDisposable
import swipe.SwipeCommonHelper

class DialpadSearchSwipeImpl(val injectData: DialpadPresenterInjectData) : DialpadImplCommon() {
    val disposables = CompositeDisposable()
    var selectedItem: DialpadSearchViewItem? = null
    /** The stored slot as set; getSimSlot() passes on only 0 and 1. */
    @get:JvmName("getStoredSimSlot")
    var simSlot = 0
    var swipeSlot = -1

    // The names the search list's swipe callback (app.dialer.search2) uses for the same state:
    // the swiped row, the SIM slot current when the swipe started (the fallback), and the
    // preferred slot the lookup found for the row's contact (-1 until it answers).
    var searchViewItem: DialpadSearchViewItem?
        get() = selectedItem
        set(value) { selectedItem = value }
    var swipeSlotId: Int
        get() = simSlot
        set(value) { simSlot = value }
    var currentSimSlot: Int
        get() = swipeSlot
        set(value) { swipeSlot = value }

    fun getFallbackSlot(): Int = getSimSlot()

    fun applySlot(slot: Int) = updateSwipeSlot(slot)

    /**
     * A failed load falls back to slot -1 rather than leaving the swipe action unset.
     */
    override fun onLoadError(thr: Throwable) {
        Logger2.error("DialpadSearchSwipeImpl", "onLoadError : " + thr.message)
        updateSwipeSlot(-1)
    }

    /**
     * Only 0 and 1 are passed on; any other stored value becomes -1.
     */
    fun getSimSlot(): Int {
        DebugLog.logValue("getSimSlot : ", simSlot, "DialpadSearchSwipeImpl")
        return when (simSlot) {
            0 -> 0
            1 -> 1
            else -> -1
        }
    }

    fun updateSwipeSlot(slot: Int) {
        DebugLog.logInt("callBackSwipe simSlot : ", slot, "DialpadSearchSwipeImpl")
        val dialpadView = injectData.view
        val selectedItem = selectedItem
        val subtitle = selectedItem?.subtitle

        dialpadView.searchListViewManager?.let { manager ->
            val swipeHelper = manager.touchState
            val presenter = injectData.presenter
            val swipeConfig = swipeHelper.swipeConfig

            // Without a subtitle, the swipe shows the no-number text and swipeSlot is left
            // unchanged. Otherwise the slot is stored on the presenter's speed dial impl before
            // the video call label for that slot is read.
            val swipeText = if (subtitle == null || subtitle.length == 0) {
                swipeHelper.noPhoneNumberText
            } else {
                // This impl is the presenter's one swipe impl (its lazy builds a single instance).
                val impl = this.apply {
                    this.swipeSlot = slot
                }
                impl.injectData.modelSet.getImsUiManager().getVideoCallLabel(slot, null)
            }

            swipeConfig.primaryText = swipeText
            swipeConfig.secondaryText = swipeHelper.messageLabel

            val imsUiManager = presenter.modelSet.getImsUiManager()
            val callInterface = imsUiManager.getCallInterface(slot)
            val callIcon = callInterface.getCallDrawable(imsUiManager.context, slot)
            // The slot may have no call icon; in that case the swipe icon is not touched.
            if (callIcon != null) {
                SwipeCommonHelper.setIconBounds(callIcon)
                swipeConfig.icon = callIcon
            }

            val resources = swipeHelper.context.resources
            val messageIconManager = presenter.modelSet.getImsUiManager()
            val messageIconRes = presenter.callButtonImpl().helper.getSlotIndex()
            val iconSpec = resources
                .getDrawable(messageIconManager.getMessageIcon(subtitle, 0, messageIconRes).icon, null)!!
            SwipeCommonHelper.setIconBounds(iconSpec)
            swipeConfig.secondaryIcon = iconSpec
        }
    }
}

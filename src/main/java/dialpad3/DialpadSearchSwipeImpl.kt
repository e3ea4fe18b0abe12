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
    var simSlot = 0
    var swipeSlot = -1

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

        (dialpadView as DialpadFragment).searchListViewManager?.let { manager ->
            val swipeHelper = manager.dialpadSearchSwipeHelper
            val presenter = swipeHelper.getPresenter()
            val swipeConfig = swipeHelper.swipeConfig

            // Without a subtitle, the swipe shows the no-number text and swipeSlot is left
            // unchanged. Otherwise the slot is stored on the presenter's speed dial impl before
            // the video call label for that slot is read.
            val swipeText = if (subtitle == null || subtitle.length == 0) {
                swipeHelper.getNoPhoneNumberText()
            } else {
                val impl = (presenter.speedDialHelperLazy.value as DialpadSearchSwipeImpl).apply {
                    this.swipeSlot = slot
                }
                impl.injectData.modelSet.getImsUiManager().getVideoCallLabel(slot, null)
            }

            swipeConfig.setText(swipeText)
            swipeConfig.setSecondaryText(swipeHelper.getMessageLabel())

            val imsUiManager = presenter.getModelSet().getImsUiManager()
            val callInterface = imsUiManager.getCallInterface(slot)
            val callIcon = callInterface.getIconDrawable(imsUiManager.getContext(), slot)
            // The slot may have no call icon; in that case the swipe icon is not touched.
            if (callIcon != null) {
                SwipeCommonHelper.setIconBounds(callIcon)
                swipeConfig.setIcon(callIcon)
            }

            val resources = swipeHelper.getContext().getResources()
            val messageIconManager = presenter.getModelSet().getImsUiManager()
            val messageIconRes = presenter.getButtonPresenter().getHelper().getSlotCount()
            val iconSpec = resources
                .getDrawable(messageIconManager.getMessageIcon(subtitle, 0, messageIconRes).resId, null)!!
            SwipeCommonHelper.setIconBounds(iconSpec)
            swipeConfig.setSecondaryIcon(iconSpec)
        }
    }
}

/*
 * Runs the keypad tab as a hook that owns one DialpadFragment. On tablet UI the fragment goes in a
 * floating container, otherwise in the left container. bindView creates the fragment and picks the
 * placement once. onAttach moves the fragment when the tablet check changes, then restores the
 * clipboard button. The two presenter hooks show or hide the fragment and set its tab-selected
 * flag. onActivityResult stores a chosen speed dial entry through the presenter's speed dial
 * helper.
 */
package app.calllog5

import activity2.ActivityHook
import android.content.Intent
import android.widget.Toast
import app.common.DeviceSpec
import app.Logger2
import app.calls.FragmentHostActivity
import app.phone.AppServices as PhoneCommonModelSet
import app.contacts.speeddial2.ContactDataCallable
import app.dialer.functions.SwitchFunction
import app.dialer.presenter.DialpadPresenter
import app.dialer.provider.DialerTab
import app.parcel3.ConfigRefreshTask
import com.samsung.android.dialer.DialtactsActivity
import com.samsung.android.dialer.R
import dialpad3.DialpadConsumerAdapter
import dialpad3.DialpadSearchBase
import app.dialpad5.DialpadFragment
import logging.LogHelper
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

class DialPadTab : ActivityHook(), DialerTab {

    /**
     * Created by bindView. Every method except onActivityResult checks isInitialized before using
     * it.
     */
    lateinit var dialpadFragment: DialpadFragment
    /**
     * Not assigned in this class. onStart skips its work until this is set. onActivityResult reads
     * it unchecked and throws UninitializedPropertyAccessException if a request-100 result arrives
     * first.
     */
    lateinit var dialpadPresenter: DialpadPresenter
    /**
     * Null until the first bindView. True puts the fragment in the floating container, false in
     * the left container.
     */
    var floatingMode: Boolean? = null
    var clipboardText: String? = null
    override val layoutId: Int = R.string.dialtacts_keypad
    /**
     * Starts at 8. onAttach restores the clipboard button only when this holds 0.
     */
    var pendingState: Int = 8

    override val tabId: Int
        get() = 0

    init {
        Logger2.info("DialPadTab", "created() ")
    }

    public override fun clearModelSet(modelSet: PhoneCommonModelSet) {
        modelSet.preCreateModels()
    }

    public override fun bindView(activity: FragmentHostActivity) {
        if (!::dialpadFragment.isInitialized) {
            dialpadFragment = DialpadFragment()
        }
        // The placement is decided only once. Later binds, with floatingMode already set, add
        // nothing.
        if (floatingMode == null) {
            val isTablet = DeviceSpec.getInstance().isTabletUi(activity)
            floatingMode = isTablet
            Logger2.info("DialPadTab", "add to " + (if (isTablet) "floating" else "leftContainer"))
            // The fragment is removed first, so it is added to exactly the chosen container.
            activity.removeFragment(dialpadFragment, true)
            if (floatingMode == true) {
                activity.addFragmentIfNotAdded(R.id.floating_dialpad_fragment, dialpadFragment, "dialpad")
                return
            }
            activity.addFragmentIfNotAdded(R.id.dialtacts_left_container, dialpadFragment, "dialpad")
        }
    }

    public override fun onStart() {
        // The refresh task is posted only when both the fragment and the presenter exist and the
        // fragment has an activity. Otherwise onStart does nothing.
        if (::dialpadFragment.isInitialized && ::dialpadPresenter.isInitialized) {
            dialpadFragment.getActivity()?.runOnUiThread(ConfigRefreshTask(4, this))
        }
    }

    public override fun detachPresenter(activity: FragmentHostActivity) {
        LogHelper.logValue("hide tab : ", "DialPadTab", ::dialpadFragment.isInitialized)
        if (::dialpadFragment.isInitialized) {
            dialpadFragment.setDialpadTabSelected(false)
            activity.hideFragment(dialpadFragment)
            // enabled is cleared only when the fragment exists. Before bindView, the call leaves
            // it untouched.
            enabled = false
        }
    }

    public override fun isReady(): Boolean {
        return ::dialpadFragment.isInitialized && dialpadFragment.isShowing()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles only request code 100 with a phone_data_id above -1. A missing extra reads as -1
        // and is ignored.
        if (requestCode == 100 && data != null && data.getLongExtra("phone_data_id", -1L) > -1L) {
            val speedDial = dialpadPresenter.speedDialLazy.value as DialpadSearchBase
            // A missing index reads as -2, so the stored position, index + 1, becomes -1. An index
            // of 3 is stored as 4.
            val index = data.getIntExtra("index", -2)
            val phoneDataId = data.getLongExtra("phone_data_id", -1L)
            if (phoneDataId != -1L) {
                val disposables = speedDial.disposables
                val dialpadModel = speedDial.injectData.modelSet.getDialpadModel()
                // Stores the speed dial entry in the background and keeps the subscription for disposal
                val single: Single<*> = Single.fromCallable(ContactDataCallable(dialpadModel, index + 1, phoneDataId))
                val observer = ConsumerSingleObserver(
                    DialpadConsumerAdapter(25, SwitchFunction(17)),
                    DialpadConsumerAdapter(26, SwitchFunction(18)))
                single.subscribe(observer)
                disposables.c(observer)
            }
            val fragment = dialpadFragment
            val hostActivity = fragment.getActivity()
            // The toast shows only when the fragment has a speed dial holder.
            if (fragment.speedDialHolder != null) {
                Toast.makeText(hostActivity, R.string.speed_dial_assigned, 0).show()
            }
        }
    }

    public override fun onAttach(activity: DialtactsActivity) {
        if (::dialpadFragment.isInitialized) {
            // The tablet check runs again on each attach. The fragment moves only when a placement
            // was already chosen and the new result differs. For example, floatingMode false with
            // a tablet UI now becomes true, and the fragment moves to the floating container.
            val freshIsTablet = DeviceSpec.getInstance().isTabletUi(activity)
            val currentMode = floatingMode
            if (currentMode != null && currentMode != freshIsTablet) {
                floatingMode = freshIsTablet
                Logger2.info("DialPadTab", "convert to " + if (freshIsTablet) "floating" else "leftContainer")
                activity.removeFragment(dialpadFragment, false)
                if (floatingMode == true) {
                    activity.addFragmentIfNotAdded(R.id.floating_dialpad_fragment, dialpadFragment, "dialpad")
                } else {
                    activity.addFragmentIfNotAdded(R.id.dialtacts_left_container, dialpadFragment, "dialpad")
                }
                // After a move, the clipboard button is brought back with the saved clipboardText.
                // This happens only when pendingState is 0 and the fragment's view has been
                // created.
                val state = pendingState
                if (state == 0) {
                    val fragment = dialpadFragment
                    val text = clipboardText
                    Logger2.info("DialpadFragment", "onLoadClipBoardButtonState")
                    val holder = fragment.clipboardButtonHolder
                    if (holder != null && fragment.viewCreated && state == 0) {
                        // The clipboard button is inflated lazily from its stub
                        if (holder.clipboardButton == null) {
                            holder.clipboardButtonStub?.inflate()
                        }
                        holder.clipboardText = text
                        holder.updateVisibility(state)
                        holder.aiEffectLayout?.startEffect()
                    }
                }
            }
        }
    }

    public override fun detachPresenterInternal(activity: FragmentHostActivity) {
        if (::dialpadFragment.isInitialized) {
            enabled = true
            activity.showFragment(dialpadFragment)
            // The options menu is rebuilt only in left-container mode. A floating placement, or
            // one still null, skips it.
            if (floatingMode == false) {
                activity.invalidateOptionsMenu()
            }
            dialpadFragment.updateWindowLayout()
            dialpadFragment.setDialpadTabSelected(true)
        }
    }
}

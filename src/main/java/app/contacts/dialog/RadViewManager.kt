package app.contacts.dialog
import com.samsung.android.dialer.R

import android.content.Context
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.RadioGroup
import android.widget.TextView
import anim.Interpolators
import background.BackgroundUtils
import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout
import app.Logger2 as AppLog
import dispatch.DispatchKey
import dispatch.Dispatcher
import dispatch.Registry
import event.Update
import app.dialer.ViewModelAdapter
import listener.UpdateListener
import app.roaming.RoamingAutoDialerModel
import sim.SimCheck
import state.FlagState
import tasks.PostedTask
import app.dialpad5.DialpadTransitionListener as BoundsTransitionListener

class RadViewManager() : UpdateListener {
    @JvmField var mContext: Any? = null
    @JvmField var dataSource: Any? = null
    @JvmField var enabled: Boolean = false
    @JvmField var inflatedView: Any? = null
    @JvmField var radioGroup: Any? = null
    @JvmField var viewStub: Any? = null

    // The keypad fragment's animation role: the views it animates and its two keypad animations.
    // DialpadAnimationListener reads the search list manager as context (mContext) and the
    // show-keypad button manager as viewStub; DialpadTransitionListener the input field manager as
    // dataSource.
    var inputFieldViewManager: Any?
        get() = dataSource
        set(value) { dataSource = value }
    var searchListViewManager: Any?
        get() = mContext
        set(value) { mContext = value }
    val context: Any?
        get() = mContext
    var showKeypadButtonViewManager: Any?
        get() = viewStub
        set(value) { viewStub = value }
    @JvmField var showAnimation: Any? = null
    @JvmField var hideAnimation: Any? = null

    companion object {
        private const val TAG = "RadViewManager"

        @JvmStatic
        fun setLargeTextSize(context: Context?, textView: TextView?, textSize: Float) {
            if (context == null || textView == null) {
                AppLog.info("RadViewManager", "setLargeTextSize context or targetView is null just return")
                return
            }
            val fontScale = context.getResources().getConfiguration().fontScale
            // Caps the effective font scale at 1.2
            textView.setTextSize(0, textSize / fontScale * (if (fontScale > 1.2f) 1.2f else fontScale))
        }
    }

    override fun onUpdate(update: Update) {
        val dispatcher = this.radioGroup as Dispatcher
        dispatcher.handler.post(PostedTask(24, this, update, false))
    }

    constructor(context: Context?, viewStub: ViewStub?) : this() {
        this.mContext = context
        this.viewStub = viewStub
        AppLog.info(TAG, "mViewStub is " + viewStub)
    }

    fun isRadEnabled(): Boolean {
        val context = this.mContext as Context?
        if (SimCheck.check(context) == 1) {
            return (this.radioGroup as FlagState).enabled
        }
        return this.enabled
    }

    fun animateBounds(rootView: ViewGroup, mode: Int) {
        val strArr = arrayOfNulls<String>(1)
        val changeBounds = ChangeBounds()
        changeBounds.setInterpolator(Interpolators.standard)
        changeBounds.setDuration(300L)
        val transitionSet = TransitionSet()
        transitionSet.addTransition(changeBounds)
        transitionSet.addListener(BoundsTransitionListener(this, strArr, mode))
        // Only bounds changes made to the hierarchy under rootView after this call, before the
        // next frame, are animated.
        TransitionManager.beginDelayedTransition(rootView, transitionSet)
    }

    /**
     * The keypad fragment's name: the foldable keypad moves with the same bounds transition.
     */
    fun animateFoldableKeypad(rootView: ViewGroup?, displayType: Int) {
        animateBounds(rootView!!, displayType)
    }

    fun applyBackground(useThemeBackground: Boolean) {
        val view = this.inflatedView as View?
        if (view == null) {
            return
        }
        val roundedCornerLinearLayout = view.findViewById<RoundedCornerLinearLayout>(R.id.radio_buttons_container)
        if (roundedCornerLinearLayout != null) {
            if (useThemeBackground) {
                BackgroundUtils.applyRoundedBackground(roundedCornerLinearLayout)
            } else {
                roundedCornerLinearLayout.setBackgroundResource(R.color.dialog_rad_bg)
            }
            // The corner rounding is applied whichever background was chosen.
            roundedCornerLinearLayout.setRoundedCorners(15)
        }
    }

    fun setLayoutEnabled(isEnabled: Boolean) {
        val radioGroup = this.radioGroup as RadioGroup?
        if (radioGroup != null) {
            radioGroup.setEnabled(isEnabled)
            // RadioGroup.setEnabled does not propagate to its children, so both buttons are
            // toggled explicitly.
            radioGroup.requireViewById<View>(R.id.dont_auto_dial).setEnabled(isEnabled)
            radioGroup.requireViewById<View>(R.id.auto_dial).setEnabled(isEnabled)
            // The disabled state is shown at 40% opacity.
            radioGroup.setAlpha(if (isEnabled) 1.0f else 0.4f)
            AppLog.info(TAG, "setLayoutEnabled : " + isEnabled)
        }
    }

    /**
     * The view is inflated only on the first request to show it. Later shows only re-sync the
     * checked button from the model setting. If the feature is off or visible is false, any
     * inflated view is set to GONE (8), which frees its layout space.
     */
    fun updateVisibility(visible: Boolean) {
        if (this.enabled && visible) {
            if (this.inflatedView == null) {
                val radSetting = ((this.dataSource as ViewModelAdapter).payload as RoamingAutoDialerModel).getContactsRadSetting()
                if (this.inflatedView == null) {
                    val viewStub = this.viewStub as ViewStub?
                    if (viewStub == null) {
                        AppLog.error(TAG, "mViewStub is null")
                    } else if (viewStub.getParent() == null) {
                        AppLog.error(TAG, "mViewStub parent is null")
                    } else {
                        val inflate = (this.viewStub as ViewStub).inflate()
                        this.inflatedView = inflate
                        val radioGroup = inflate.requireViewById<RadioGroup>(R.id.radio_buttons)
                        this.radioGroup = radioGroup
                        // The listener is attached before check() below, so the initial selection
                        // also reaches RadCheckedChangeListener.
                        radioGroup.setOnCheckedChangeListener(RadCheckedChangeListener(this))
                        val textView = (this.radioGroup as RadioGroup).findViewById<TextView>(R.id.dont_auto_dial)
                        val context = this.mContext as Context
                        setLargeTextSize(context, textView, context.getResources().getDimension(R.dimen.sec_roaming_radio_button_item_large_text_size))
                        setLargeTextSize(context, (this.radioGroup as RadioGroup).findViewById<TextView>(R.id.auto_dial), context.getResources().getDimension(R.dimen.sec_roaming_radio_button_item_large_text_size))
                        (this.radioGroup as RadioGroup).check(if (radSetting == 0) R.id.dont_auto_dial else R.id.auto_dial)
                    }
                }
            } else {
                val radSetting = ((this.dataSource as ViewModelAdapter).payload as RoamingAutoDialerModel).getContactsRadSetting()
                (this.radioGroup as RadioGroup).check(if (radSetting == 0) R.id.dont_auto_dial else R.id.auto_dial)
            }
            val view2 = this.inflatedView as View?
            if (view2 != null) {
                view2.setVisibility(0)
                AppLog.info(TAG, "visible")
            }
            return
        }
        val view3 = this.inflatedView as View?
        if (view3 != null) {
            view3.setVisibility(8)
            AppLog.info(TAG, "gone")
        }
    }

    fun unregister(update: Update) {
        // The registry is looked up by mContext. If none is registered, this does nothing.
        val registry = (this.radioGroup as Dispatcher).registries.get(this.mContext as DispatchKey) as Registry?
        if (registry != null) {
            registry.unregister(update)
        }
    }
}

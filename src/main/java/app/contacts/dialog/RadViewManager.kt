/*
 * Manages a roaming auto-dial radio group inflated from a ViewStub. It also serves as the keypad
 * fragment's animation holder, through property aliases over the same fields. updateVisibility
 * inflates the stub lazily on the first visible call and checks a button from the
 * RoamingAutoDialerModel setting; later calls only re-check it and show or hide the view.
 * setLayoutEnabled takes effect only after that inflation. animateBounds runs a ChangeBounds
 * transition on a root view.
 */
package app.contacts.dialog
import android.util.TypedValue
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
import app.contacts.ui.AnimationConstants as Interpolators
import app.contacts.dialog.ViewModeCheckedListener as RadCheckedChangeListener
import app.Logger2 as AppLog
import app.dialer.ViewModelAdapter
import app.roaming.RoamingAutoDialerModel
import app.dialpad5.DialpadTransitionListener as BoundsTransitionListener

class RadViewManager() {
    /**
     * The fields are untyped and cast at each use, so a wrong kind of object fails only when a
     * casting method runs. updateVisibility needs dataSource to be a ViewModelAdapter whose
     * payload is a RoamingAutoDialerModel.
     */
    @JvmField var mContext: Any? = null
    @JvmField var dataSource: Any? = null
    /**
     * While this is false, updateVisibility never inflates the group and hides any existing view.
     */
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
    /**
     * A read-only alias of mContext, the same field that searchListViewManager uses.
     */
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
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize / fontScale * (if (fontScale > 1.2f) 1.2f else fontScale))
        }
    }

    constructor(context: Context?, viewStub: ViewStub?) : this() {
        this.mContext = context
        this.viewStub = viewStub
        AppLog.info(TAG, "mViewStub is " + viewStub)
    }

    /**
     * beginDelayedTransition animates the layout changes made under rootView after this call, over
     * 300 ms. mode and the one-slot string array go to the listener.
     */
    fun animateBounds(rootView: ViewGroup, mode: Int) {
        val strArr = arrayOfNulls<String>(1)
        val changeBounds = ChangeBounds()
        changeBounds.setInterpolator(Interpolators.STANDARD_INTERPOLATOR)
        changeBounds.setDuration(300L)
        val transitionSet = TransitionSet()
        transitionSet.addTransition(changeBounds)
        transitionSet.addListener(BoundsTransitionListener(this, strArr, mode))
        TransitionManager.beginDelayedTransition(rootView, transitionSet)
    }

    /**
     * The keypad fragment's name: the foldable keypad moves with the same bounds transition.
     */
    fun animateFoldableKeypad(rootView: ViewGroup?, displayType: Int) {
        // A null rootView throws NullPointerException here.
        animateBounds(rootView!!, displayType)
    }

    /**
     * This does nothing before inflation. When disabled, both buttons are disabled too, and the
     * group is dimmed to 40% opacity.
     */
    fun setLayoutEnabled(isEnabled: Boolean) {
        val radioGroup = this.radioGroup as RadioGroup?
        if (radioGroup != null) {
            radioGroup.setEnabled(isEnabled)
            radioGroup.requireViewById<View>(R.id.dont_auto_dial).setEnabled(isEnabled)
            radioGroup.requireViewById<View>(R.id.auto_dial).setEnabled(isEnabled)
            radioGroup.setAlpha(if (isEnabled) 1.0f else 0.4f)
            AppLog.info(TAG, "setLayoutEnabled : " + isEnabled)
        }
    }

    fun updateVisibility(visible: Boolean) {
        if (this.enabled && visible) {
            // A ViewStub leaves its parent once inflated, so the parent check also stops a second
            // inflation.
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
                        radioGroup.setOnCheckedChangeListener(RadCheckedChangeListener(this))
                        val textView = (this.radioGroup as RadioGroup).findViewById<TextView>(R.id.dont_auto_dial)
                        val context = this.mContext as Context
                        setLargeTextSize(context, textView, context.getResources().getDimension(R.dimen.sec_roaming_radio_button_item_large_text_size))
                        setLargeTextSize(context, (this.radioGroup as RadioGroup).findViewById<TextView>(R.id.auto_dial), context.getResources().getDimension(R.dimen.sec_roaming_radio_button_item_large_text_size))
                        (this.radioGroup as RadioGroup).check(if (radSetting == 0) R.id.dont_auto_dial else R.id.auto_dial)
                    }
                }
            } else {
                // Later visible calls refresh the checked button from the model without inflating
                // again.
                val radSetting = ((this.dataSource as ViewModelAdapter).payload as RoamingAutoDialerModel).getContactsRadSetting()
                (this.radioGroup as RadioGroup).check(if (radSetting == 0) R.id.dont_auto_dial else R.id.auto_dial)
            }
            val view2 = this.inflatedView as View?
            if (view2 != null) {
                view2.setVisibility(View.VISIBLE)
                AppLog.info(TAG, "visible")
            }
            return
        }
        // This is reached when disabled or asked to hide. Before inflation there is nothing to
        // hide.
        val view3 = this.inflatedView as View?
        if (view3 != null) {
            view3.setVisibility(View.GONE)
            AppLog.info(TAG, "gone")
        }
    }
}

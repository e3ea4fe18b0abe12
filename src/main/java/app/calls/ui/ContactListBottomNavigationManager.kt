/*
 * Keeps, in the same untyped slots, either the dialpad keypad's objects or the contact list's
 * bottom navigation views. Each method casts the slots to the types its own path needs. On the
 * keypad path, configureKeypad builds a binder into keypadView and fills keypadContainer. It then
 * lays the container out by dialpadSizeType, or through applyDefaultLayout when folded, and ends
 * with updateBackground. findKeypadButton and sendKeypadData rely on what it built. On the
 * navigation path, setBottomNavigationVisibility and setRoundedCorners treat the slots as the
 * bar's views and are driven by BottomBarAnimationListener.
 */
package app.calls.ui
import android.view.ViewGroup
import com.samsung.android.dialer.R

import android.content.Context
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.calllog9.DialpadUtils
import app.common.DeviceConfigUtil
import app.Logger2
import app.dialer.keypad.DialpadKeypadBaseBinder
import app.dialer.keypad.KeypadConstants
import app.dialer.util.ColorUtils
import app.dialpad.dsds.DialpadLongClickListener
import app.settings.SettingModel as SettingModelImpl
import app.phone.AppServices
import app.phone.PhoneUtils
import app.search2.RoundedCardView
import app.work.ContactLookup
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.j
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.samsung.android.dialtacts.common.widget.BorderlessRoundedCornerView
import app.dialer.presenter.DialpadPresenter
import app.dialer.presenter.DialpadPresenter as DialpadPresenterContract
import app.dialpad.state.KeypadButtonViewItem as KeypadCallback
import androidx.constraintlayout.widget.ConstraintLayout
import logging.LogUtils
import selection.MultiModeTouchListener

class ContactListBottomNavigationManager {
    /**
     * BottomBarAnimationListener sets this true when the hide animation starts and false when it
     * ends.
     */
    var isHideAnimating: Boolean = false

    /**
     * Whether the keypad's keys have been built into keypadView: the dialpad fragment clears it
     * when it makes a new view, and onKeypadGenerated sets it once configureKeypad has run.
     */
    var isGenerated: Boolean = false

    fun onKeypadGenerated() {
        isGenerated = true
    }

    /**
     * Holds the last value passed to setBottomNavigationVisibility, so announcements fire only on
     * a change.
     */
    var bottomNavVisible: Boolean = false

    /**
     * Picks the layout and background. configureKeypad knows 20, 60, 90 and 150. updateBackground
     * also rounds 30 and 40. applyDefaultLayout checks 140 and applyFixedLayout checks 100.
     */
    var dialpadSizeType: Int = 0

    // The same slots hold either the dialpad keypad objects or the bottom navigation views
    var bottomNavigationContainer: Any? = null
    /**
     * The keypad path casts bottomNavigationContainer to DialpadPresenter and context to Context.
     * The navigation path treats the container as a View.
     */
    var context: Any? = null
    var keypadContainer: Any? = null
    /**
     * configureKeypad replaces this with a new binder on each call. The navigation path reads it
     * as the BottomNavigationView.
     */
    var keypadView: Any? = null
    /**
     * On the keypad path these three are passed to the binder as touch, click and long-click
     * listeners. On the navigation path they are the corner view, app bar and coordinator.
     */
    var roundedCornerView: Any? = null
    var appBarLayout: Any? = null
    var coordinatorLayout: Any? = null

    // Bottom navigation of the contact list's action mode: the caller type of the list, and the
    // animations that show and hide the bar (loaded once).
    var callerActivityType: Int = 0
    var showAnimation: Any? = null
    var hideAnimation: Any? = null


    // Dialpad keypad
    fun findKeypadButton(keypadButtonId: Int): View? {
        val keypadLayout = (this.keypadView as DialpadKeypadBaseBinder).keypadLayout
        // keypadView must already hold a binder, so configureKeypad must have run first. Ids 0 to
        // 11 index keypadViewIds; a higher id or a missing layout gives null.
        if (keypadLayout == null || keypadButtonId >= 12) {
            return null
        }
        return keypadLayout.findViewById(KeypadConstants.keypadViewIds[keypadButtonId])
    }

    fun sendKeypadData(buttonView: View) {
        // With no presenter in the slot the click is dropped. Otherwise the button's view id is
        // passed on.
        val keypadDataSender = this.bottomNavigationContainer as DialpadPresenterContract?
        if (keypadDataSender != null) {
            Logger2.debug("DialpadKeypadViewManager", "sendKeypadData : $buttonView, ${buttonView.tag}")
            val id = buttonView.id
            keypadDataSender.onKeypadSideButtonClicked(id)
        }
    }

    fun configureKeypad(isFolded: Boolean, keypadType: Int, keypadCallback: KeypadCallback?) {
        Logger2.debug("DialpadKeypadViewManager", "requestConfigureChanged")
        val presenter = this.bottomNavigationContainer as DialpadPresenter
        val context = this.context as Context
        // A new binder is made on every call, and the container's old views are removed before the
        // binder fills it.
        this.keypadView = ColorUtils.createKeypadBinder(keypadType, context, DeviceConfigUtil.isPrimaryDisplayDevice(context))
        (this.keypadContainer as FrameLayout).removeAllViews()

        val binder = this.keypadView as DialpadKeypadBaseBinder
        binder.useCustomTypeface = presenter.isThemeApplied()
        binder.hasSecondaryIcon = DeviceConfigUtil.isPrimaryDisplayDevice(context)
        val contentResolver = presenter.dialpadContext.appServices.getThreadScheduler()!!.telephonyStateHolder.store.contentResolver
        // The keypad type comes from a global setting and is 0 when the setting is unset.
        binder.keypadType = Settings.Global.getInt(contentResolver, "dialpad_setting_korea_keypad_type", 0)

        binder.configureKeypad(
            this.keypadContainer as FrameLayout,
            this.roundedCornerView as MultiModeTouchListener,
            this.appBarLayout as View.OnClickListener,
            this.coordinatorLayout as DialpadLongClickListener,
            isFolded,
            keypadType,
            keypadCallback
        )
        // Folded uses the percent-height layout. Unfolded sets width and start/end padding from
        // the size type.
        if (isFolded) {
            applyDefaultLayout()
        } else {
            val i2: Int
            val i3: Int
            val i4: Int
            // i2 becomes the width and i3/i4 the start and end padding. A size type other than 20,
            // 60, 90 or 150 keeps width 0 and no padding.
            val layoutParams = ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutParams.startViewId = R.id.right_side
            val dialpadSize = this.dialpadSizeType
            if (dialpadSize != 20) {
                if (dialpadSize != 60) {
                    if (dialpadSize != 90) {
                        if (dialpadSize != 150) {
                            i4 = 0
                            i3 = 0
                            i2 = 0
                        } else {
                            // Only size 150 also moves the start, top and end constraints and sets
                            // a top margin from the horizontal keypad height.
                            i2 = DialpadUtils.getWeightedSize(context, context.resources.displayMetrics.widthPixels, R.integer.tablet_dialpad_display_width_ratio_3_panel)
                            layoutParams.startViewId = R.id.tablet_kr_area_right_area
                            layoutParams.topViewId = R.id.tablet_kr_left_keypad_display
                            layoutParams.endViewId = R.id.tablet_kr_area_right_keypad_container
                            val dimensionPixelSize = context.resources.getDimensionPixelSize(R.dimen.tablet_kr_dialpad_display_content_inset_left)
                            val dimensionPixelSize2 = context.resources.getDimensionPixelSize(R.dimen.tablet_kr_dialpad_display_content_inset_right)
                            layoutParams.topMargin = DialpadUtils.getWeightedSize(context, DialpadUtils.getKeypadHeightInHorizontal(context, this.dialpadSizeType), R.integer.dialpad_view_display_margin_top_horizontal_ratio)
                            layoutParams.bottomMargin = 0
                            i3 = dimensionPixelSize
                            i4 = dimensionPixelSize2
                        }
                    } else {
                        i2 = DialpadUtils.getWeightedSize(context, context.resources.displayMetrics.widthPixels, R.integer.dialpad_display_keypad_plane_width_ratio_3_panel_light)
                        i3 = 0
                        i4 = context.resources.getDimensionPixelSize(R.dimen.tablet_kr_dialpad_display_content_inset_right)
                    }
                } else {
                    i2 = DialpadUtils.getWeightedSize(context, context.resources.displayMetrics.widthPixels, R.integer.dialpad_display_keypad_plane_width_ratio_2_panel)
                    i3 = 0
                    i4 = context.resources.getDimensionPixelSize(R.dimen.dialpad_display_keypad_plane_paddingright_ratio_2_panel)
                }
            } else {
                i2 = DialpadUtils.getWeightedSize(context, context.resources.displayMetrics.widthPixels, R.integer.tablet_dialpad_display_width_ratio_3_panel)
                val dimensionPixelSize3 = context.resources.getDimensionPixelSize(R.dimen.tablet_kr_dialpad_display_content_inset_left)
                val dimensionPixelSize4 = context.resources.getDimensionPixelSize(R.dimen.tablet_kr_dialpad_display_content_inset_right)
                // Size 20 gets top and bottom margins only on a primary-display device. Both
                // margins use the same margin-top ratio.
                if (DeviceConfigUtil.isPrimaryDisplayDevice(context)) {
                    layoutParams.topMargin = DialpadUtils.getWeightedSize(context, DialpadUtils.getKeypadHeightInHorizontal(context, this.dialpadSizeType), R.integer.dialpad_display_keypad_plane_coverholder_margintop_ratio_3_panel)
                    layoutParams.bottomMargin = DialpadUtils.getWeightedSize(context, DialpadUtils.getKeypadHeightInHorizontal(context, this.dialpadSizeType), R.integer.dialpad_display_keypad_plane_coverholder_margintop_ratio_3_panel)
                }
                i4 = dimensionPixelSize4
                i3 = dimensionPixelSize3
            }
            layoutParams.width = i2
            (this.keypadContainer as FrameLayout).layoutParams = layoutParams
            (this.keypadContainer as FrameLayout).setPaddingRelative(i3, 0, i4, 0)
        }
        // The background is refreshed after every configure, folded or not.
        updateBackground()
    }

    fun updateBackground() {
        // Without a theme the container has no background at all.
        if (!(this.bottomNavigationContainer as DialpadPresenter).isThemeApplied()) {
            (this.keypadContainer as FrameLayout).background = null
            return
        }
        val dialpadSize = this.dialpadSizeType
        val context = this.context as Context
        // These six sizes get the rounded drawable; every other size gets a flat keypad colour.
        if (dialpadSize == 20 || dialpadSize == 30 || dialpadSize == 40 || dialpadSize == 60 || dialpadSize == 90 || dialpadSize == 150) {
            (this.keypadContainer as FrameLayout).background = context.getDrawable(R.drawable.dialpad_bottom_round_background)
        } else {
            (this.keypadContainer as FrameLayout).setBackgroundColor(context.getColor(R.color.dialpad_keypad_background_color))
        }
    }

    fun applyDefaultLayout() {
        // 12-key models keep whatever layout params the container already has.
        if (PhoneUtils.is12KeyboardModel()) {
            return
        }
        var i2: Int = R.integer.tablet_dialpad_display_width_ratio_3_panel
        if (this.dialpadSizeType == 140) {
            i2 = R.integer.dialpad_display_keypad_plane_height_ratio_2_panel_dark
        }
        val resources = (this.context as Context).resources
        val integer = resources.getInteger(i2)
        (this.keypadContainer as FrameLayout).setPaddingRelative(0, 0, 0, 0)
        val layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        // The resource integer is in thousandths: 450 gives a height of 0.45 of the parent.
        layoutParams.heightPercent = integer / 1000.0f
        layoutParams.aboveViewId = R.id.tablet_kr_left_keypad_display
        layoutParams.bottomViewId = R.id.right_side
        (this.keypadContainer as FrameLayout).layoutParams = layoutParams
    }

    fun applyFixedLayout() {
        if (PhoneUtils.is12KeyboardModel()) {
            return
        }
        // Size 100 takes the 2-panel ratio and every other size the 3-panel one. Unlike
        // applyDefaultLayout, the padding is left as it is.
        val integer: Int = if (this.dialpadSizeType == 100) {
            this.context.let { 
                (it as Context)
            }.resources.getInteger(R.integer.dialpad_display_keypad_plane_height_ratio_2_panel_light)
        } else {
            this.context.let { 
                (it as Context)
            }.resources.getInteger(R.integer.dialpad_display_keypad_plane_height_ratio_3_panel_light)
        }
        val layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        layoutParams.heightPercent = integer / 1000.0f
        layoutParams.aboveViewId = R.id.tablet_kr_left_keypad_display
        layoutParams.bottomViewId = R.id.right_side
        (this.keypadContainer as FrameLayout).layoutParams = layoutParams
    }


    // Bottom navigation
    fun setRoundedCorners(add: Boolean) {
        // A null coordinator throws. A coordinator that is not a RoundedCardView is left
        // unchanged. The radius is 12 when adding and 0 otherwise.
        val coordinator = this.coordinatorLayout as CoordinatorLayout?
            ?: throw UninitializedPropertyAccessException("lateinit property coordinatorLayout has not been initialized")
        val layout = coordinator as? RoundedCardView
        layout?.setRoundedCorners(if (add) 12 else 0)
    }

    fun setBottomNavigationVisibility(visible: Boolean) {
        LogUtils.logFlag("setBottomNavigationVisibility - isVisible : ", "ContactListFragment.ContactListBottomNavigationManager", visible)
        val container = this.bottomNavigationContainer as View?
        if (container != null) {
            // All three views get the same visibility. A missing container or bar is logged; a
            // missing corner view is skipped silently.
            container.visibility = if (visible) View.VISIBLE else View.GONE
        } else {
            Logger2.error("ContactListFragment.ContactListBottomNavigationManager", "mBottomNavigationContainer is null")
        }
        val bottomNavigation = this.keypadView as BottomNavigationView?
        if (bottomNavigation != null) {
            bottomNavigation.visibility = if (visible) View.VISIBLE else View.GONE
        } else {
            Logger2.error("ContactListFragment.ContactListBottomNavigationManager", "mBottomNavigation is null")
        }
        (this.roundedCornerView as BorderlessRoundedCornerView?)?.visibility = if (visible) View.VISIBLE else View.GONE
        (appBarLayout as AppBarLayout?)?.j()
        // The announcement fires only on a change. Going from true to false announces hidden; a
        // repeated false announces nothing.
        if (bottomNavVisible && !visible) {
            (keypadView as BottomNavigationView?)?.announceForAccessibility(ContactLookup.getString(R.string.keyboard_hidden))
        }
        if (!bottomNavVisible && visible) {
            (keypadView as BottomNavigationView?)?.announceForAccessibility(ContactLookup.getString(R.string.keyboard_shown))
        }
        // This is updated after the announcements, so they compare against the previous value.
        bottomNavVisible = visible
    }
}

// The keypad container sits in a ConstraintLayout (as DialpadFragment lays it out: below the display, above the next
// container); these name the constraints the way this manager sets them.
/** The container's start edge is aligned with this view's start. */
private var ConstraintLayout.LayoutParams.startViewId: Int
    get() = startToStart
    set(value) {
        startToStart = value
    }

/** The container's end edge is aligned with this view's end. */
private var ConstraintLayout.LayoutParams.endViewId: Int
    get() = endToEnd
    set(value) {
        endToEnd = value
    }

/** The container is placed below this view. */
private var ConstraintLayout.LayoutParams.topViewId: Int
    get() = topToBottom
    set(value) {
        topToBottom = value
    }

/** The view above the container (the same constraint as topViewId). */
private var ConstraintLayout.LayoutParams.aboveViewId: Int
    get() = topToBottom
    set(value) {
        // aboveViewId and topViewId write the same field, so setting one replaces the other.
        topToBottom = value
    }

/** The container ends above this view. */
private var ConstraintLayout.LayoutParams.bottomViewId: Int
    get() = bottomToTop
    set(value) {
        bottomToTop = value
    }

/** The container's height as a fraction of the parent's (the params are built with height 0, match-constraint). */
private var ConstraintLayout.LayoutParams.heightPercent: Float
    get() = matchConstraintPercentHeight
    set(value) {
        // The percent only takes effect when the default height is in percent mode, so both are
        // set together.
        matchConstraintDefaultHeight = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_PERCENT
        matchConstraintPercentHeight = value
    }

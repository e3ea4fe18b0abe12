/*
 * Hosts the phone keypad screen: the digits field, keypad keys, call and side buttons, search
 * results list and an optional bottom toggle, each run by a view manager sharing the fragment's
 * presenter and context. onCreate registers a fold-state listener, onCreateView builds and wires
 * the managers, onViewCreated generates the keys and starts the carrier-matching and
 * voicemail-badge streams, and onResume reads the launching intent once and listens to call states
 * until onPause. updateDisplayType turns window mode, device kind and orientation into
 * displayType, which every manager receives and which picks the vertical layout or
 * setHorizontalLayout. The presenter and dialpadEventHandler must be set before onCreateView.
 */
package app.dialpad5

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.provider.ContactsContract
import android.provider.Settings
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.textclassifier.TextClassificationManager
import android.view.textclassifier.TextClassifier
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.window.layout.WindowInfoTracker
import app.accessibility.AccessibilityDataSource as TalkBackModel
import app.ui.BadgeView
import app.contact.update.Callee as CallTarget
import app.ims.model.ImsClickVtButtonData as CallRequest
import app.calllog3.TabManager
import app.calllog3.DialpadTab
import app.calllog3.TransitionType
import app.calls.ui.ContactListBottomNavigationManager
import app.listener2.ListenerRemovalTask as ListenerRemover
import app.common.DeviceConfigUtil
import app.common.DeviceSpecHolder
import app.Logger2
import app.common.PackageManagerUtil
import app.common.PhoneNumberHelper
import app.common.StatisticLogger
import app.contacts.dialog.RadViewManager
import app.content.ContentObserverRegistration
import app.dialer.presenter.DialpadPresenter
import app.dialer.presenter.DialpadTask as PresenterAction
import app.dialer.PresenterConsumer
import app.dialpad.dsds.DialpadActionConsumer
import app.ui.listeners2.DialpadSearchAdapter.LoaderTask
import app.dialer.ViewModelAdapter
import app.dialer.clicks.ConsumingClickListener
import dialer.dialog.AnchoredDialog
import dialer.dialog.ChoiceDialog
import app.dialog2.RadInfoDialog
import app.addtocontacts.dialog.AddToContactsDialog
import androidx.fragment.app.DialogFragment
import dialer.dialog.NoVtMessageDialogFragment as KeypadAnchoredDialog
import app.dialer.sim.SimSelectDialogFragment
import app.dialpad3.CarrierMatchConsumer
import app.dialer.impl.DialpadIntentHandler
import app.dialer.impl.VoicemailConsumer
import dialer.callmessage.ui.TouchHandler as ViewTouchListener
import app.ui.listeners2.DialpadSearchAdapter
import app.dialer.search2.DispatchingLayoutChangeListener
import app.dialer.search2.ScrollStateListener
import app.dialer.search2.ViewLongClickListener
import app.action.ListActionData
import app.dialpad.toggle2.DialpadBottomToggleManager as DialpadBottomToggleHelper
import dialpad.button.DialpadButtonGenerator
import dialpad4.DialpadButtonViewManager
import app.dialer.presenter.DialpadPresenter as DialpadPresenterContract
import androidx.recyclerview.widget.DefaultItemAnimator
import app.selection2.DragSelectionHandler
import androidx.recyclerview.widget.SeslSwipeListAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import mainview.DialpadInteraction
import app.dialer.main.GlobalLayoutListener
import selection.MultiModeTouchListener as KeyClickListener
import app.dialer.keypad.DialpadKeypadBaseBinder as KeypadGenerator
import app.search2.DialpadKeyListener
import app.dialpad.layout.DialpadLayoutUtil
import app.calllog9.DialpadUtils
import app.dialpad.toggle.DialPadBottomToggleHelper as DialpadModels
import app.dialpad.showkeypad.ShowKeypadClickListener
import dialpad.DialPadBottomToggleData as BottomToggleItem
import dialpad.DialpadSearchViewItem
import app.dialer.search2.DialpadSearchSwipeCallback
import com.google.android.material.expandable.ExpandableWidget
import app.dialpad4.DialPadView
import app.dialpad.widget.CursorRestorer
import app.dialpad.dsds.DialpadInputFieldViewManager
import app.dialpad.dsds.DialpadLongClickListener as DialpadViewListener
import app.dialpad.widget.DigitsFocusListener
import app.dialpad.widget.FormatterLoader
import app.dialpad.widget.FormatterReceiver
import app.dialpad.widget.InputStateViewManager
import app.dialpad.dsds.ShortcutIntentBuilder
import app.dialpad.widget.TabletViewManager
import app.settings.SettingModel as SettingModelImpl
import foldable.window.FoldableStateHolder
import app.ims.EntryPoint
import app.ims.ImsUiManager
import app.dialer.util.ColorUtils
import logging.LogHelper
import app.phone.AppServices
import app.phone.LoggingFragment
import app.calls.PhoneUtils
import app.DeviceSpec
import app.runnables.FoldStateRunnable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import observer.CallbackObserver
import io.reactivex.rxjava3.subjects.PublishSubject
import calllog3.FunctionAdapter as ActionAdapter
import contactdetail.presenter.SwitchLambda as TelephonyRegistration
import app.contacts.list.ErrorForwardingFunction as SubjectCompleter
import rxutil.RxSchedulers
import app.dispatch.Schedulers as SchedulerProvider
import app.suggest.SuggestionModel
import app.telephony.CallStateCallback
import app.telephony.TelephonyModel
import app.calendar.FontUtils
import widgetutil.IconBinder
import app.ui.OrientationUtil
import widgetutil.IconStyle as PhotoShape
import app.calendar.PopOverOptions
import app.calendar.PopOverUtils
import app.calendar.ScreenUtils
import app.ussd.UssdSessionImpl
import provider.uris.VvmMailboxUris
import app.voicemail.data.BadgeSubscribeHook
import app.voicemail.observer.BadgeContentObserver
import com.samsung.android.dialer.dialpad.view.widget.DialpadEditTextContainer
import com.samsung.android.dialer.R
import com.samsung.android.dialer.dialpad.view.widget.EllipsisEditText
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.util.Locale
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DialpadFragment : LoggingFragment() {
    /**
     * Set true once onResume has read the activity's intent, so later resumes leave the digits
     * alone. onCreateView sets it when the saved state says the digits did not come from an
     * intent, and handleNewIntent clears it so the next resume reads the new intent.
     */
    var handledIntent = false
    /** Read by the DSDS bottom toggle (isMultiSimSelect); see DialpadScreenState. */
    val viewState = DialpadScreenState()
    /**
     * The fragment's own record of whether the keys are shown, kept next to the view's visibility:
     * showKeypad acts only while it is false and hideKeypad only while it is true. onCreateView
     * starts it at true, and setSideButtonsVisible ANDs it into the toggle's visibility.
     */
    var keypadVisible = false
    /**
     * A copy of the coordinator's isSmallMultiWindow taken at the end of updateWindowLayout and
     * logged there as isSmallestDisplay on the next call; onResume resets it to false once the
     * activity has left multi-window mode.
     */
    var lastMultiWindowState = false
    /**
     * Must be set before onCreateView, which passes it with !! to the DialpadViewCoordinator.
     * changeDialpadVisibility reads its target as a DialpadTab and its payload as a
     * DialpadInteraction; showKeypad and hideKeypad report the keypad state and whether digits
     * exist to it.
     */
    var dialpadEventHandler: ViewModelAdapter? = null
    /**
     * Loaded in onCreateView from the default shared preferences key foldable_keypad_position, 0
     * when absent. geneFoldableKeypad treats 1 and 2 as the two mirrored side paddings and any
     * other value as the display type's normal side padding.
     */
    var foldablePosition = 0
    var preferences: SharedPreferences? = null
    /**
     * Set only by updateDisplayType and pushed from there into the list, input, keypad and button
     * managers. It is 0 until the first updateDisplayType, so the managers made early in
     * onCreateView take whatever value it held then.
     */
    var displayType = 0
    /**
     * The configuration orientation last seen; onConfigurationChanged compares it with the new one
     * to dismiss the video call dialogs on a rotation in the folded state, then stores the new
     * value.
     */
    var lastOrientation = 0
    /**
     * The tag the last showDialogFragment call used; onConfigurationChanged looks the dialog up by
     * it to move its anchor to the keypad's rebuilt anchor key.
     */
    var fragmentTag: String? = null
    var foldableStateChanged = false
    var tabletViewManager: TabletViewManager? = null
    /**
     * The list, input, keypad and button managers are created in onCreateView and dropped in parts
     * by onDestroyView; most methods dereference them with !!, so those methods may run only while
     * the view exists.
     */
    var searchListViewManager: DialpadSearchListViewManager? = null
    var inputFieldViewManager: DialpadInputFieldViewManager? = null
    var keypadGeneratorManager: ContactListBottomNavigationManager? = null
    var bottomButtonsViewManager: DialpadButtonViewManager? = null

    /** The call buttons' view manager, as the start presenter's initButtonView reads it. */
    val buttonManager: DialpadButtonViewManager?
        get() = bottomButtonsViewManager

    /** The display rotation in degrees (0, 90, 180, 270); the button layout follows it. */
    fun getRotation(): Int = (requireActivity().windowManager.defaultDisplay.rotation) * 90
    /**
     * Every use here null-checks this manager, so the keypad works with no bottom toggle.
     */
    var bottomToggleManager: DialpadBottomToggleHelper? = null
    var showKeypadButtonViewManager: ShortcutIntentBuilder? = null
    /**
     * Built in onCreateView from the context and the activity's support fragment manager; its
     * target is cast back to FragmentManager to show the SIM dialog and to find anchored dialogs
     * again after a configuration change.
     */
    var dialogManager: DragSelectionHandler? = null
    /**
     * Caches the last window width, height and multi-window flag; updateWindowLayout relayouts
     * only when the current display differs from this cache.
     */
    var dialpadWindowManager: DialpadViewCoordinator? = null
    /**
     * Created in onCreate only when the context exists; holds the fold listeners and the coroutine
     * job that observes the window layout, and reports isHalfFolded for the display type choice.
     */
    var foldDeviceStateManager: FoldableStateHolder? = null
    /**
     * Holds the keypad show and hide animations loaded in onCreateView, shared by showKeypad,
     * hideKeypad and the carrier matching container.
     */
    var keypadAnimationManager: RadViewManager? = null
    /** The hardware keypad of a folder-type phone; null on other devices. */
    var folderViewManager: folder.DialpadFolderViewManager? = null
    /**
     * Must be set before onCreateView; almost every method casts it to DialpadPresenter, so any
     * other implementation of the contract fails those casts.
     */
    var presenter: DialpadPresenterContract? = null
    var rootView: ViewGroup? = null
    /**
     * The keys' container. setHorizontalLayout replaces its params with RelativeLayout params, so
     * keypadLayoutParams keeps the layout's original ones for onConfigurationChanged to put back
     * on a vertical display.
     */
    var keypadView: ConstraintLayout? = null
    var keypadLayoutParams: ViewGroup.LayoutParams? = null
    /**
     * onConfigurationChanged dismisses the video call dialogs on rotation only while this is true.
     */
    @set:JvmName("storeDialpadTabSelected") // setDialpadTabSelected(Boolean) below is the callers' setter (JVM signature clash)
    var isDialpadTabSelected = false
        private set
    /**
     * The digits' cursor to restore, -1 when none was saved; onCreateView reads it from the saved
     * state and posts a CursorRestorer with it on the digits view.
     */
    var cursorPosition = -1
    /**
     * Added to the root view's ViewTreeObserver in onCreateView and removed in onDestroyView, so
     * it fires only while the view exists.
     */
    val layoutListener = GlobalLayoutListener(5, this)
    /**
     * One instance for the fragment's life: onCreate and onCreateView both add it to the fold
     * manager's LinkedHashSet, where a second add changes nothing, and onDestroyView removes it.
     */
    val foldStateListener = FoldStateListener(this)

    override fun getLogTag(): String {
        return "DialpadFragment"
    }

    fun showSearchResult(updatedRows: ArrayList<*>, isScrollNeeded: Boolean) {
        // Fills the results list with updatedRows: any load still pending in the loader is dropped
        // by clearing its disposables, the old rows are replaced and the list scrolls to the top
        // when asked.
        val viewManager = searchListViewManager!!
        val adapter = viewManager.adapter
        // A pending task's disposables are cleared so its subscriptions stop before the new rows
        // go in.
        val task = adapter.loader.pendingTask as LoaderTask?
        if (task != null) {
            val disposables = task.disposables
            disposables?.clear()
        }
        // The old list is emptied before the field is replaced, so anything else still holding it
        // sees it empty.
        if (adapter.items.size > 0) {
            adapter.items.clear()
        }
        // The rows are copied into a new list, so later changes to the caller's list do not reach
        // the adapter.
        @Suppress("UNCHECKED_CAST")
        adapter.items = ArrayList(updatedRows as ArrayList<DialpadSearchViewItem>)
        // items and displayItems become the same list object, so clearSearchResult clearing
        // displayItems empties items too.
        adapter.displayItems = adapter.items
        adapter.refresh()
        // The adapter is marked as holding rows; clearSearchResult marks it empty again with true.
        viewManager.changeAdapterState(false)
        // Scrolls to the top only with two or more rows and when the caller asks; a single row is
        // already at the top.
        if (updatedRows.size > 1 && isScrollNeeded) {
            viewManager.listView.smoothScrollToPosition(0)
        }
        // Typed digits' results that get no room between the field and the keys (a window too short: their display laid
        // out with no height) have the keys give way to them at once, as the results' scroll does where they have room.
        // A picked row's number keeps the keys, to be called.
        val display = viewManager.listView.parent as View
        if (updatedRows.size > 0 && display.isLaidOut && display.height == 0
            && (presenter as DialpadPresenter).numberStore.second == dialpad.DialRequestSource.USER
        ) {
            hideKeypad()
            bottomButtonsViewManager!!.isShown = false
        }
        // Makes the list visible again where clearSearchResult set it GONE on a horizontal screen
        // type.
        if (updatedRows.size > 0 && viewManager.listView.visibility != View.VISIBLE) {
            viewManager.listView.visibility = View.VISIBLE
        }
        // The scroll bar is shown only while results are listed; clearSearchResult turns it off.
        viewManager.listView.isVerticalScrollBarEnabled = true
    }

    fun setSideButtonsVisible(isVisible: Boolean) {
        val bottomToggleManager = bottomToggleManager
        if (bottomToggleManager != null) {
            // The toggle shows only when asked and when the keys are up: isVisible true with the
            // keypad hidden keeps it hidden.
            val newVisible = isVisible && keypadVisible
            bottomToggleManager.setContainerVisible(newVisible)
        }
        val bottomButtonsViewManager = bottomButtonsViewManager
        if (bottomButtonsViewManager != null) {
            val sideButton: View? = bottomButtonsViewManager.generator.sideContainer
            if (sideButton != null) {
                // The side container's forward focus target switches between two fixed view ids
                // with the buttons' visibility.
                sideButton.nextFocusForwardId = if (isVisible) 2131362426 else 2131363735
            }
        }
    }

    fun changeDialpadVisibility(isVisible: Boolean, isAnimate: Boolean) {
        LogHelper.logFlag("hasNumber : ", "DialpadFragment", isVisible)
        val handler = dialpadEventHandler!!
        // isVisible says whether a number is typed (it is logged as hasNumber), so isHidden is its
        // negation for the tab log.
        val isHidden = !isVisible
        // The tab switch needs the dialpad tab to be active and both the app bar and the dialpad
        // to be shown.
        // Otherwise only the side buttons below change. Tab 1 is used when visible, tab 0 when
        // not.
        if ((handler.target as DialpadTab).active) {
            // The tab container switches only when the app bar and the dialpad are both shown;
            // otherwise only the side buttons below change.
            val eventHandler = handler.payload as DialpadInteraction
            Logger2.i("DialPadEventHandler", "onDialNumberChanged : $isHidden, $isAnimate")
            if (eventHandler.appBarVisible && eventHandler.dialpadVisible) {
                val transition = if (isAnimate) TransitionType.FADE else TransitionType.NONE
                eventHandler.tabManager.setTabContainerVisibility(if (isVisible) 1 else 0, transition)
            }
        }
        // The side and start button containers change only when both exist; isSideVisible is
        // updated in that case alone.
        val generator = bottomButtonsViewManager!!.generator
        Logger2.d("DialpadButtonGenerator", "Side button container isVisible : $isVisible isAnimate : $isAnimate")
        val startContainer: View? = generator.startContainer
        if (startContainer != null && generator.sideContainer != null) {
            // The animated path runs only on a real change of isSideVisible, so repeated calls
            // with the same value do not restart the animations.
            if (isAnimate) {
                if (generator.isSideVisible != isVisible) {
                    val layoutState = generator.layoutState
                    // With hideStartContainer the start container stays invisible instead of
                    // animating; a compact layout leaves it untouched and animates only the side
                    // container.
                    if (layoutState.hideStartContainer) {
                        startContainer.visibility = View.INVISIBLE
                    } else if (!layoutState.isCompact) {
                        generator.startAnimator.animate(isVisible)
                    }
                    generator.sideAnimator.animate(isVisible)
                }
            } else {
                // The unanimated path applies the animators' end state and sets visibility at
                // once, with the same rules for the start container as the animated path.
                generator.sideAnimator.apply(isVisible)
                generator.sideContainer?.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
                val layoutState = generator.layoutState
                if (layoutState.hideStartContainer) {
                    generator.startAnimator.apply(isVisible)
                    generator.startContainer?.visibility = View.INVISIBLE
                } else if (!layoutState.isCompact) {
                    generator.startAnimator.apply(isVisible)
                    generator.startContainer?.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
                }
            }
            // Recorded last, so the next animated call compares against this value.
            generator.isSideVisible = isVisible
        }
    }

    fun updateWindowLayout() {
        // Does nothing until the coordinator, activity, keys and presenter all exist.
        if (dialpadWindowManager != null && activity != null && keypadView != null && presenter != null) {
            val windowManager = dialpadWindowManager!!
            val isSmallestDisplay = lastMultiWindowState
            val inMultiWindowMode = activity!!.isInMultiWindowMode
            LogHelper.logIntPair(
                "DisplayMetrics Width:", windowManager.width, " DisplayMetrics Height:", windowManager.height,
                "DialpadWindowManager"
            )
            val displayMetrics = windowManager.context.resources.displayMetrics
            val widthPixels = displayMetrics.widthPixels
            val heightPixels = displayMetrics.heightPixels
            val density = displayMetrics.density
            val densityDpi = displayMetrics.densityDpi
            LogHelper.logBuilderText(
                StringBuilder("Width: ").append(widthPixels).append(" Height: ").append(heightPixels)
                    .append(" density : ").append(density)
                    .append(" Dpi : ").append(densityDpi).append(" isSmallestDisplay : "),
                isSmallestDisplay, "DialpadWindowManager"
            )
            // Compares the live display metrics and multi-window flag with the coordinator's
            // cache; a rotation from 1080x2340 to 2340x1080, for example, changes both width and
            // height.
            val isWidthChanged = windowManager.width != widthPixels
            val isHeightChanged = windowManager.height != heightPixels
            val isMultiWindowChanged = inMultiWindowMode != windowManager.isMultiWindow
            // The multi-window flag is stored before the no-change return and width and height
            // after it; either way all three match the current window when the method ends.
            windowManager.isMultiWindow = inMultiWindowMode
            LogHelper.logBuilderText(
                StringBuilder("isWidthChanged:").append(isWidthChanged).append(" isHeightChanged:")
                    .append(isHeightChanged).append(" isMultiWindowChanged : "),
                isMultiWindowChanged, "DialpadWindowManager"
            )
            // Nothing changed since the last call, so the layout is left as it is.
            if (!isWidthChanged && !isHeightChanged && !isMultiWindowChanged) {
                return
            }
            windowManager.height = heightPixels
            windowManager.width = widthPixels
            // The display type is recomputed before the layout below reads it.
            updateDisplayType()
            val manager = dialpadWindowManager!!
            val presenterContract = presenter!!
            val root: View = rootView!!
            val keypad: View = keypadView!!
            // isVertical is true when the fragment is added and displayType is not a horizontal
            // type.
            val isVertical = isDisplayTypeAvailable()
            val type = displayType
            val isMultiWindow = isMultiWindowMode
            val isVisible = keypadVisible
            val windowContext = manager.context
            val screenHeight = windowContext.resources.displayMetrics.heightPixels
            val inputField = manager.inputFieldViewManager
            val eventHandler = manager.eventHandler
            // On a vertical display in multi-window, the screen height is sorted into four tiers
            // by three dimension thresholds: small, medium, large and anything taller.
            if (isVertical) {
                val buttons = manager.buttonViewManager
                val keypadManager = manager.keypadViewManager
                if (isMultiWindow) {
                    // Small tier: the app bar is hidden whatever the keypad state, and the input,
                    // keys and buttons take fixed layouts.
                    if (screenHeight < manager.getDimensionPixel(2131165858)) {
                        Logger2.d("DialpadWindowManager", "MultiWindow Small")
                        manager.isSmallMultiWindow = true
                        val digits = presenterContract.currentDigits
                        // The last argument is true when no digits are typed (null or empty).
                        eventHandler.updateAppBarState(false, isVisible, digits == null || digits.length == 0)
                        Logger2.d("DialpadWindowManager", "setMultiWindowForSmall dialpad")
                        inputField.applyDisplayTypeWeight(type)
                        keypadManager.applyFixedLayout()
                        buttons.updateMultiWindowLayout(false)
                    } else if (screenHeight < manager.getDimensionPixel(2131165781)) {
                        // Medium tier: same fixed layouts as small, but the app bar is shown and
                        // updated only while the keys are visible.
                        Logger2.d("DialpadWindowManager", "MultiWindow Medium")
                        manager.isSmallMultiWindow = false
                        val digits = presenterContract.currentDigits
                        val isEmpty = digits == null || digits.length == 0
                        if (isVisible) {
                            eventHandler.updateAppBarState(true, isVisible, isEmpty)
                        }
                        inputField.applyDisplayTypeWeight(type)
                        keypadManager.applyFixedLayout()
                        buttons.updateMultiWindowLayout(false)
                    } else if (screenHeight < manager.getDimensionPixel(2131165807)) {
                        // Large tier: input, keys and buttons share the height through vertical
                        // weights taken from integer resources, with an alternate resource for
                        // display type 110.
                        Logger2.d("DialpadWindowManager", "MultiWindow Large")
                        manager.isSmallMultiWindow = false
                        val digits = presenterContract.currentDigits
                        val isEmpty = digits == null || digits.length == 0
                        if (isVisible) {
                            eventHandler.updateAppBarState(true, isVisible, isEmpty)
                        }
                        inputField.inputField!!.setDisplayType(type)
                        val inputContext = inputField.context
                        // A weight is an integer resource read as thousandths: a value of 400
                        // would give a vertical weight of 0.4.
                        val inputWeight = if (type != 110) inputContext.resources.getInteger(2131427403)
                        else inputContext.resources.getInteger(2131427406)
                        // A height of 0 under ConstraintLayout lets the vertical weight decide how
                        // much of the shared height the frame gets.
                        val inputParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
                        inputParams.verticalWeight = inputWeight / 1000.0f
                        inputField.inputFieldFrame.layoutParams = inputParams
                        inputField.inputFieldFrame.setPaddingRelative(0, 0, 0, 0)
                        val keypadType = keypadManager.dialpadSizeType
                        val keypadContext = keypadManager.context as Context
                        val keypadWeight = if (keypadType != 110) keypadContext.resources.getInteger(2131427419)
                        else keypadContext.resources.getInteger(2131427422)
                        val keypadParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
                        keypadParams.verticalWeight = keypadWeight / 1000.0f
                        // The two constraint ids are the buttons container's and the input
                        // frame's, the ids onCreateView finds them by, so the keys sit between the
                        // two.
                        keypadParams.bottomToTop = 2131362413
                        keypadParams.topToBottom = 2131362843
                        (keypadManager.keypadContainer as FrameLayout).layoutParams = keypadParams
                        // On tablet UI the buttons keep their current params; elsewhere they get a
                        // weighted height below the keypad container.
                        if (!DeviceSpec.isTabletUi(context)) {
                            val buttonsType = buttons.buttonType
                            val buttonsContext = buttons.context
                            val buttonsWeight = if (buttonsType != 110) buttonsContext.resources.getInteger(2131427387)
                            else buttonsContext.resources.getInteger(2131427390)
                            val buttonsParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
                            buttonsParams.verticalWeight = buttonsWeight / 1000.0f
                            buttonsParams.topToBottom = 2131362438
                            buttonsParams.bottomToBottom = 2131363230
                            buttons.container.layoutParams = buttonsParams
                        }
                        val layoutParams = keypad.layoutParams
                        // In the large tier the keypad root gets a fixed height from a dimension.
                        layoutParams.height = manager.getDimensionPixel(2131165896)
                        keypad.layoutParams = layoutParams
                    } else {
                        // Tallest tier: default layouts, and the keypad root height is a
                        // percentage of the screen height computed by DialpadUtils for this
                        // display type.
                        Logger2.d("DialpadWindowManager", "MultiWindow for winner")
                        val digits = presenterContract.currentDigits
                        val isEmpty = digits == null || digits.length == 0
                        if (isVisible) {
                            eventHandler.updateAppBarState(true, isVisible, isEmpty)
                        }
                        inputField.applyDisplayType(type)
                        keypadManager.applyDefaultLayout()
                        buttons.updateLayout()
                        val layoutParams = keypad.layoutParams
                        layoutParams.height = DialpadUtils.getKeypadHeightByPercent(screenHeight, windowContext, type)
                        keypad.layoutParams = layoutParams
                        manager.isSmallMultiWindow = false
                    }
                } else {
                    // Not in multi-window: the app bar is always shown and the default layouts
                    // apply.
                    manager.isSmallMultiWindow = false
                    val digits = presenterContract.currentDigits
                    eventHandler.updateAppBarState(true, isVisible, digits == null || digits.length == 0)
                    inputField.applyDisplayType(type)
                    keypadManager.applyDefaultLayout()
                    buttons.updateLayout()
                    val searchList = manager.searchListViewManager
                    // Type 120 puts the search list back at its stored foldable position.
                    if (type == 120) {
                        searchList.updateFoldablePosition(searchList.foldablePosition)
                    }
                    // Tablet UI keeps the keypad's height; elsewhere it is set from the screen
                    // height percentage.
                    if (!DeviceSpec.isTabletUi(context)) {
                        val layoutParams = keypad.layoutParams
                        layoutParams.height = DialpadUtils.getKeypadHeightByPercent(screenHeight, windowContext, type)
                        keypad.layoutParams = layoutParams
                    }
                }
                // The root's top padding is a dimension only in the small multi-window tier and 0
                // otherwise, which also clears padding left by an earlier small tier.
                val isSmallMultiWindow = manager.isSmallMultiWindow
                Logger2.d("DialpadWindowManager", "TopMargin")
                LogHelper.logInt(root.paddingTop, "setTopMarginForMultiWindow : ", "DialpadWindowManager")
                root.setPadding(0, if (isSmallMultiWindow) manager.getDimensionPixel(2131165899) else 0, 0, 0)
            } else {
                // On a horizontal display only the app bar state changes; the input frame height,
                // estimated from the keypad height when the frame is not laid out yet (0), is
                // logged.
                val digits = presenterContract.currentDigits
                val isEmpty = digits == null || digits.length == 0
                var height = inputField.inputFieldFrame.height
                if (height == 0) {
                    val inputType = inputField.displayType
                    val inputContext = inputField.context
                    height = DialpadUtils.getWeightedSize(
                        inputContext, DialpadUtils.getKeypadHeightInHorizontal(inputContext, inputType), 2131427391
                    )
                }
                LogHelper.logInt(height, "horizontal : ", "DialpadWindowManager")
                // Type 60 hides the app bar when the display is shorter than a threshold
                // dimension; other horizontal types always show it.
                if (type == 60) {
                    if (windowContext.resources.displayMetrics.heightPixels < manager.getDimensionPixel(2131165857)) {
                        eventHandler.updateAppBarState(false, isVisible, isEmpty)
                    } else {
                        eventHandler.updateAppBarState(true, isVisible, isEmpty)
                    }
                } else {
                    eventHandler.updateAppBarState(true, isVisible, isEmpty)
                }
            }
            // Kept for the next call's log and for onResume's reset.
            lastMultiWindowState = dialpadWindowManager!!.isSmallMultiWindow
        }
    }

    fun dismissInputPopup() {
        val inputFieldViewManager = inputFieldViewManager
        if (inputFieldViewManager != null) {
            inputFieldViewManager.dismissPopup()
        }
    }

    fun clearSearchResult() {
        val viewManager = searchListViewManager!!
        val adapter = viewManager.adapter
        // Empties the results list: a pending load is dropped, the rows are cleared, the adapter
        // is marked empty and the scroll bar hidden.
        val task = adapter.loader.pendingTask as LoaderTask?
        if (task != null) {
            val disposables = task.disposables
            disposables?.clear()
        }
        // displayItems is the list showSearchResult also set as items, so both empty here.
        adapter.displayItems.clear()
        adapter.refresh()
        viewManager.changeAdapterState(true)
        viewManager.listView.isVerticalScrollBarEnabled = false
        // On horizontal screen types the empty list is hidden outright; showSearchResult makes it
        // visible again.
        if (DialpadLayoutUtil.isHorizontal(viewManager.screenType)) {
            viewManager.listView.visibility = View.GONE
        }
        val listPresenter = viewManager.presenter as DialpadPresenter
        // With suggestions available, outside the CHN operator style and with no digits typed, one
        // row of view type 4336 is added, checked when suggestions are enabled; the same row is
        // built in onCreateView.
        if (listPresenter.services.suggestionModel().isAvailable()
            && !CscFeatureUtil.isOpStyleCHN() && TextUtils.isEmpty(listPresenter.currentDigits)
        ) {
            val searchAdapter = viewManager.adapter
            val isEnabled = listPresenter.services.suggestionModel().isEnabled()
            val item = DialpadSearchViewItem()
            item.viewType = 4336
            item.isChecked = isEnabled
            searchAdapter.displayItems.add(item)
            viewManager.changeAdapterState(false)
            // The swipe callback is switched off while this single row is shown.
            viewManager.touchState.isSwipeEnabled = false
        }
    }

    fun initCarrierMatchingView() {
        val inputField = inputFieldViewManager!!
        // Builds the carrier matching view once: a second call finds the builder already on the
        // input manager and does nothing.
        if (inputField.shortcutIntentBuilder == null) {
            val carrierMatchingView = ShortcutIntentBuilder()
            val inputContext = inputField.context
            carrierMatchingView.context = inputContext
            carrierMatchingView.presenter = inputField.presenter
            inputField.shortcutIntentBuilder = carrierMatchingView
            val view = inputField.rootView
            Logger2.d("DialpadCarrierMatchingViewManager", "initializeView")
            // Its views are looked up only when no content is stored yet.
            if (carrierMatchingView.content as ViewGroup? == null) {
                val stub: ViewStub? = view.findViewById(2131362437)
                // After inflation a ViewStub leaves the hierarchy, so a later lookup finds none
                // and the views already inflated are read instead.
                stub?.inflate()
                carrierMatchingView.container = view.findViewById<FrameLayout>(2131362054)
                carrierMatchingView.content = view.findViewById<ViewGroup>(2131362435)
                val label = view.findViewById<TextView>(2131362436)!!
                carrierMatchingView.label = label
                label.setSingleLine(true)
                // auxiliary holds the animation showCarrierMatchingBanner plays when the banner
                // appears, action the one hideCarrierMatchingView plays when it goes.
                carrierMatchingView.auxiliary = AnimationUtils.loadAnimation(inputContext, 2130771969)
                carrierMatchingView.action = AnimationUtils.loadAnimation(inputContext, 2130771968)
            }
        }
    }

    /**
     * The Call Plus (FenmeVan) banner under the input field, in the carrier matching view: shown
     * while the service is enabled and available for the typed number, hidden otherwise.
     */
    fun showCarrierMatchingBanner(isEnable: Boolean, isAvailable: Boolean) {
        // Either flag false hides the banner.
        if (!isEnable || !isAvailable) {
            hideCarrierMatchingView()
            return
        }
        initCarrierMatchingView()
        // With no input manager or no inflated content there is nothing to show, so the call
        // returns quietly.
        val carrierMatchingView = inputFieldViewManager?.shortcutIntentBuilder ?: return
        val content = carrierMatchingView.content as ViewGroup? ?: return
        // The show animation plays only on the change to visible, so repeated calls with the
        // banner up do not replay it.
        if (content.visibility != View.VISIBLE) {
            (carrierMatchingView.auxiliary as Animation?)?.let { content.startAnimation(it) }
            content.visibility = View.VISIBLE
        }
    }

    /** The same banner as the second Call Plus presenter (DialpadFenmeVanPresenter) reports it. */
    fun updateFenmeVan(available: Boolean, enabled: Boolean) {
        // The arguments arrive as available then enabled and are passed on in
        // showCarrierMatchingBanner's order, enabled first.
        showCarrierMatchingBanner(enabled, available)
    }

    fun hideCarrierMatchingView() {
        val carrierMatchingView = inputFieldViewManager!!.shortcutIntentBuilder
        // Hides only when the view, its content and the hide animation all exist; otherwise the
        // call does nothing.
        if (carrierMatchingView != null && carrierMatchingView.content as ViewGroup? != null
            && carrierMatchingView.action as Animation? != null
        ) {
            // Besides hiding the content, the label text and the presenter's carrier-match SIM
            // name are reset to empty.
            Logger2.i("DialpadCarrierMatchingViewManager", "HideCarrierMatching")
            (carrierMatchingView.content as ViewGroup).startAnimation(carrierMatchingView.action as Animation)
            (carrierMatchingView.content as ViewGroup).visibility = View.GONE
            (carrierMatchingView.label as TextView).text = ""
            (carrierMatchingView.presenter as DialpadPresenterContract)
                .carrierMatchImpl().simName = ""
        }
    }

    fun hideKeypad() {
        // Acts only on a vertical display type while the keys are shown; a horizontal layout keeps
        // its keys.
        if (keypadVisible && isDisplayTypeAvailable() && keypadView != null) {
            val handler = dialpadEventHandler
            if (handler != null) {
                // The event handler learns the keys are gone and whether any digits are typed.
                handler.updateDialpadState(false, !TextUtils.isEmpty(inputFieldViewManager!!.getInputText()))
            }
            val animationManager = keypadAnimationManager!!
            val keypad: View = keypadView!!
            // Listener mode 1 marks the hide animation; showKeypad uses mode 0 for the show.
            val listener = DialpadAnimationListener(animationManager, 1)
            val hideAnimation = animationManager.hideAnimation as Animation
            hideAnimation.setAnimationListener(listener)
            keypad.startAnimation(hideAnimation)
            // The view and the flag change at once, without waiting for the animation to end.
            keypadView!!.visibility = View.GONE
            keypadVisible = false
            // The results' end gets room for the show-keypad button over their bottom corner, so their last row scrolls
            // clear of it (the list draws its rows into its padding).
            val list = searchListViewManager!!.listView
            list.setPaddingRelative(list.paddingStart, list.paddingTop, list.paddingEnd,
                list.resources.getDimensionPixelSize(R.dimen.dialpad_search_list_keypad_button_room))
            val inputField = inputFieldViewManager!!
            val popupAnimation = keypadAnimationManager!!.hideAnimation as Animation
            val carrierMatchingView = inputField.shortcutIntentBuilder
            // The carrier matching container, if shown, leaves with the same hide animation;
            // showKeypad brings it back when it is GONE.
            if (carrierMatchingView != null) {
                val container = carrierMatchingView.container as FrameLayout?
                if (container != null && container.visibility == View.VISIBLE) {
                    container.startAnimation(popupAnimation)
                    container.visibility = View.GONE
                }
            }
        }
    }

    // Picks the dialpad display type from the window mode, the device kind and the orientation.
    fun updateDisplayType() {
        val windowManager = dialpadWindowManager!!
        val presenterContract = presenter!!
        val isHalfFolded = foldDeviceStateManager!!.isHalfFolded
        val isTablet = DeviceSpecHolder.spec.isTablet
        val isDexEnabled = DeviceConfigUtil.isDesktopMode()
        // Starts at 50, the value kept when no branch below changes it, such as a mirrored
        // portrait phone or a landscape-only desktop case in portrait.
        var type = 50
        // A labelled run block, so return@check skips the remaining checks and keeps the type
        // chosen so far.
        run check@{
            // In desktop mode the result depends on whether the configuration's dexMode equals its
            // DEX_MODE_NEXT_GEN field; only the next-gen case goes on to the normal checks.
            if (isDexEnabled) {
                var isNextGenDex: Boolean
                try {
                    val configuration = Logger2.appContext().resources.configuration
                    val configClass: Class<*> = configuration.javaClass
                    // Reflection reads the static DEX_MODE_NEXT_GEN (the object argument is
                    // ignored for a static field) and the instance field dexMode, and compares
                    // them.
                    isNextGenDex = configClass.getField("DEX_MODE_NEXT_GEN").getInt(configClass) ==
                        configClass.getField("dexMode").getInt(configuration)
                    Logger2.d("DeviceConfigUtil", "DEX_MODE_NEXT_GEN : $isNextGenDex")
                } catch (e: Throwable) {
                    // Any failure, such as a missing field, counts as not next-gen.
                    isNextGenDex = false
                }
                // Non-next-gen desktop mode: 60 in landscape, otherwise the 50 set above.
                if (!isNextGenDex) {
                    if (OrientationUtil.isLandscape(presenterContract.orientationMode)) {
                        type = 60
                    }
                    return@check
                }
            }
            val windowContext = windowManager.context
            // The coordinator's context must be an Activity, since it is cast to read the
            // multi-window flag.
            if (!(windowContext as Activity).isInMultiWindowMode) {
                // Full window: tablet UI gives 16, a tablet 90 in landscape and 80 in portrait,
                // and a phone depends on orientation, fold and mirroring below.
                if (DeviceSpec.isTabletUi(context)) {
                    type = 16
                } else if (isTablet) {
                    type = if (OrientationUtil.isLandscape(presenterContract.orientationMode)) {
                        90
                    } else {
                        80
                    }
                } else {
                    val dialpadPresenter = presenterContract as DialpadPresenter
                    // Landscape phone: 20, or 150 for a fold (not a flip) on its primary display
                    // while half folded.
                    if (OrientationUtil.isLandscape(dialpadPresenter.orientationMode)) {
                        val spec = DeviceSpecHolder.spec
                        val isFoldable = spec.isFold && !spec.isFlip
                        type = 20
                        if (isFoldable && DeviceConfigUtil.isPrimaryDisplayDevice(windowContext) && isHalfFolded) {
                            type = 150
                        }
                    } else if (!dialpadPresenter.isMirroringFitToFullScreen()) {
                        // Portrait without mirroring fit: 120 on the primary display, 140 on a
                        // wide fold, 10 otherwise; with mirroring fit the type stays 50.
                        Logger2.d("DialpadWindowManager", "isMirroringFitToFullScreen: false")
                        type = if (DeviceConfigUtil.isPrimaryDisplayDevice(windowContext)) {
                            120
                        } else if (DeviceSpecHolder.spec.wideFold) {
                            140
                        } else {
                            10
                        }
                    } else {
                        Logger2.d("DialpadWindowManager", "isMirroringFitToFullScreen: true")
                    }
                }
                LogHelper.logInt(type, "Display type : ", "DialpadWindowManager")
            } else if (isTablet) {
                // Multi-window tablet: portrait gives 110 when taller than the threshold and 100
                // otherwise; landscape gives 60.
                type = if (!OrientationUtil.isLandscape(presenterContract.orientationMode)) {
                    if (windowContext.resources.displayMetrics.heightPixels > windowManager.getDimensionPixel(2131165781)) {
                        110
                    } else {
                        100
                    }
                } else {
                    60
                }
            } else if (windowContext.resources.displayMetrics.heightPixels > windowManager.getDimensionPixel(2131165807)
                && !OrientationUtil.isLandscape(presenterContract.orientationMode)
                && DeviceConfigUtil.isPrimaryDisplayDevice(windowContext)
            ) {
                // Multi-window phone, portrait, primary display and taller than the large
                // threshold: 130.
                type = 130
            } else if (!OrientationUtil.isLandscape(presenterContract.orientationMode)
                || !DeviceConfigUtil.isPrimaryDisplayDevice(windowContext)
            ) {
                // Otherwise portrait or a non-primary display takes 40 when taller than the medium
                // threshold, 12 on tablet UI and 30 otherwise; landscape on the primary display
                // falls to 60.
                type = if (windowContext.resources.displayMetrics.heightPixels > windowManager.getDimensionPixel(2131165781)) {
                    40
                } else if (DeviceSpec.isTabletUi(context)) {
                    12
                } else {
                    30
                }
            } else {
                type = 60
            }
        }
        // The type is stored even when the managers do not exist yet; they receive it only below.
        displayType = type
        LogHelper.logBuilderInt(StringBuilder("getDisplayType : "), displayType, "DialpadFragment")
        val searchList = searchListViewManager
        if (searchList != null) {
            val inputField = inputFieldViewManager
            // Pushed only when the list, input, keypad and button managers all exist.
            if (inputField != null && keypadGeneratorManager != null && bottomButtonsViewManager != null) {
                val currentType = displayType
                searchList.screenType = currentType
                inputField.displayType = currentType
                inputField.inputField!!.setDisplayType(currentType)
                keypadGeneratorManager!!.dialpadSizeType = displayType
                // The buttons copy the keypad's size type just set, so all four managers hold the
                // same value.
                bottomButtonsViewManager!!.buttonType = keypadGeneratorManager!!.dialpadSizeType
            }
        }
    }

    /**
     * False when the fragment has no activity, so it is safe to read while detached.
     */
    val isMultiWindowMode: Boolean
        get() = activity != null && requireActivity().isInMultiWindowMode
    /**
     * Reads the keypad view's own visibility, which can differ from keypadVisible while a state
     * change is in progress.
     */
    val isKeypadVisible: Boolean
        get() = keypadView != null && keypadView!!.visibility == View.VISIBLE

    /**
     * The check the layout code uses for a vertical display: false whenever the fragment is not
     * added, otherwise true for every display type DialpadLayoutUtil does not call horizontal.
     */
    fun isDisplayTypeAvailable(): Boolean {
        if (!isAdded) {
            Logger2.d("DialpadFragment", "Fragment is not added")
            return false
        }
        return !DialpadLayoutUtil.isHorizontal(displayType)
    }

    /**
     * The dialogs the start presenter opens by id. Each one answers through onActivityResult with
     * its id as the request code: 300 the voicemail SIM choice, 400 the LGU+ RAD info, 401 the
     * add-to-contacts choice for the typed number and tag (anchored to the toolbar), 900 the tag
     * dialog.
     */
    fun showDialog(toolbar: View?, id: Int, bundle: Bundle) {
        // Each id maps to one dialog class; the bundle becomes its arguments, and the anchored
        // ones take the toolbar as their anchor.
        val dialog: DialogFragment = when (id) {
            300 -> ChoiceDialog().also { it.arguments = bundle }
            400 -> RadInfoDialog().also { it.arguments = bundle }
            401 -> {
                val data = ListActionData()
                // The number and tag come from the bundle and either may be absent, giving null.
                data.actionData.phoneNumber = bundle.getString("KEY_ADD_CONTACT_NUMBER")
                data.actionData.tag = bundle.getString("KEY_ADD_CONTACT_TAG")
                AddToContactsDialog.newInstance(toolbar, data)
            }
            // The number choice for a search row's contact with several numbers (SwitchingCallback
            // 15): the chosen number comes back through onActivityResult 200.
            200 -> app.dialer.sim.MultiNumberDialogFragment().also {
                it.anchorView = toolbar
                it.arguments = bundle
            }
            // The instant lettering help (the message key with no number typed), anchored to the toolbar.
            800 -> app.lettering.LetteringHelpDialogFragment().also {
                it.anchorView = toolbar
                it.arguments = bundle
            }
            // The tag dialog for the typed number (the menu's tag item), anchored to the toolbar.
            900 -> app.tagdialog.TagEditDialogFragment().also {
                it.anchorView = toolbar
                it.arguments = bundle
                it.keepDialog = bundle.getBoolean("KEY_TAG_KEEP_DIALOG")
                // prepare runs last, after the arguments and keepDialog are in place.
                it.prepare()
            }
            else -> {
                Logger2.e("DialpadFragment", "showDialog : unknown id $id")
                return
            }
        }
        // The id doubles as the request code, so the dialog's answer arrives in onActivityResult
        // under the same number; an unknown id logs and returns before this.
        dialog.setTargetFragment(this, id)
        dialog.show(parentFragmentManager, "DialpadDialogManager")
    }

    /**
     * The dialogs anchored to the keypad's anchor key, shown under a tag that onConfigurationChanged
     * finds them by: 700 the no-video-call message, 1000 the new speed dial dialog (speed dial
     * keys without a number), 1100 the add-voicemail-number dialog.
     */
    fun showDialogFragment(id: Int, tag: String?, bundle: Bundle) {
        // A null tag falls back to the shared dialog tag.
        val dialogTag = tag ?: "DialpadDialogManager"
        // The anchor is the keypad key the keypad presenter names by anchorId; it is null while
        // there is no keypad manager.
        val anchor = keypadGeneratorManager?.findKeypadButton((presenter as DialpadPresenter).keypadImpl().anchorId)
        val dialog: DialogFragment = when (id) {
            700 -> KeypadAnchoredDialog()
            1000 -> app.dialer.sim.SpeedDialDialogFragment().also { it.anchorView = anchor }
            1100 -> AnchoredDialog().also { it.anchorView = anchor }
            else -> {
                Logger2.e("DialpadFragment", "showDialogFragment : unknown id $id")
                return
            }
        }
        // The tag is stored so onConfigurationChanged can find this dialog again and move its
        // anchor.
        dialog.arguments = bundle
        fragmentTag = dialogTag
        dialog.show(parentFragmentManager, dialogTag)
    }

    fun launchSimSelectDialog(bundle: Bundle, onSimSelectionListener: DialpadActionConsumer) {
        val dialogs = dialogManager!!
        val dialog = SimSelectDialogFragment(presenter as DialpadPresenter)
        dialog.arguments = bundle
        // Answers arrive under request code 600; the SIM choice itself goes to
        // onSimSelectionListener through actionHelper.
        dialog.setTargetFragment(this, 600)
        dialog.actionHelper = onSimSelectionListener
        Logger2.d("DialpadDialogManager", "launchDSDSSimSelectDialog")
        // Shown on the dialog manager's fragment manager, the activity's, not on
        // parentFragmentManager as showDialog does.
        dialog.show(dialogs.target as FragmentManager, "DialpadDialogManager")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // The branch depends only on requestCode and the intent's extras; resultCode is not read.
        when (requestCode) {
            101 -> {
                // 101: the stored help-popup flag is set false when the extra is true or absent;
                // presenter action 20 runs in either case.
                if (intent != null && intent.getBooleanExtra("group_call_help_popup", true)) {
                    (presenter as DialpadPresenter).modelSet.getPreferenceModel()
                        .putBoolean("need_groupcall_help_popup", false)
                }
                (presenter as DialpadPresenter).onAction(20, null)
            }

            // 200: the chosen number from the multi-number dialog fills the digits and the side
            // buttons appear with animation; a null intent changes nothing.
            200 -> {
                if (intent != null) {
                    setDialString(intent.getStringExtra("multinumber_popup_number"))
                    Logger2.i("DialpadFragment", "onActivityResult-ChangeDialpadVisibility : true")
                    changeDialpadVisibility(true, true)
                }
            }

            // 300: the SIM choice for voicemail, slot 0 when absent.
            300 -> {
                if (intent != null) {
                    val intExtra = intent.getIntExtra("sim_slot", 0)
                    // With voicemail available (assumed true when the extra is missing) the
                    // voicemail number is called on that slot; otherwise the no-voicemail-number
                    // popup opens with the slot, the digits and the current account handle type.
                    if (intent.getBooleanExtra("isVoiceMailAvailable", true)) {
                        (presenter as DialpadPresenter).voicemailImpl().callVoicemail(intExtra)
                    } else {
                        val dialpadPresenter = presenter as DialpadPresenter
                        dialpadPresenter.keypadImpl().showNoVoicemailNumberPopup(
                            2131363190,
                            intExtra,
                            dialpadPresenter.currentDigits,
                            dialpadPresenter.callButtonImpl(),
                            dialpadPresenter.bottomToggleHelper.getAccountHandleType()
                        )
                    }
                }
            }

            // 401: the add-to-contacts choice; position 0 sends list action 61, position 1 list
            // action 62, each with its own statistics log, and any other position does nothing.
            401 -> {
                if (intent != null && intent.hasExtra(" BUNDLE_EXTRA")) {
                    val extras = intent.getBundleExtra(" BUNDLE_EXTRA")
                    if (extras != null) {
                        val position = extras.getInt("KEY_CLICK_POSITION")
                        val data = extras.getParcelable<ListActionData>("KEY_DATA")
                        if (position != 0) {
                            if (position == 1) {
                                StatisticLogger.sendLog("113", "1845")
                                (presenter as DialpadPresenter).onListAction(62, data)
                            }
                        } else {
                            StatisticLogger.sendLog("113", "1844")
                            (presenter as DialpadPresenter).onListAction(61, data)
                        }
                    }
                }
            }

            // 500: the chosen keypad layout position is stored, then the keys are rebuilt with it.
            500 -> {
                if (intent != null) {
                    val keypadTypePosition = intent.getIntExtra("korean_keypad_layout", 0)
                    LogHelper.logInt(keypadTypePosition, "Selected keypad type : ", "DialpadFragment")
                    // The input popup is dismissed before the keypad is rebuilt.
                    inputFieldViewManager!!.dismissPopup()
                    ((presenter as DialpadPresenter).host.services.getSettingModel()
                        as SettingModelImpl).store
                        .putInt(keypadTypePosition, "dialpad_setting_korea_keypad_type")
                    // onViewCreated reads the same setting key when it first builds the keys, so
                    // the rebuilt keypad and later ones agree.
                    keypadGeneratorManager!!.configureKeypad(
                        isDisplayTypeAvailable(), displayType, (presenter as DialpadPresenter).keypadImpl().keypadInfo()
                    )
                    // Type 120 puts the keypad back at the stored foldable position after the
                    // rebuild.
                    if (displayType == 120) {
                        geneFoldableKeypad(false)
                    }
                }
            }
        }
    }

    fun launchIntent(intent: Intent) {
        Logger2.i("DialpadFragment", "launchIntent : $intent")
        // An intent with no action is started as is.
        if (!TextUtils.isEmpty(intent.action)) {
            val action = intent.action!!
            // INSERT_OR_EDIT opens in a pop-over for result 62 and INSERT for result 61; every
            // other action is started directly.
            if (action != "android.intent.action.INSERT_OR_EDIT") {
                if (action != "android.intent.action.INSERT") {
                    // With is_secure_folder_contact true the contact opens as a quick contact from
                    // the intent's data, with an empty anchor rect, instead of starting the
                    // intent.
                    if (intent.getBooleanExtra("is_secure_folder_contact", false)) {
                        ContactsContract.QuickContact.showQuickContact(activity!!, Rect(), intent.data, 4, null)
                    } else {
                        startActivity(intent)
                    }
                } else {
                    PopOverUtils.startActivityForResultWithPopOver(activity as androidx.appcompat.app.AppCompatActivity, intent, PopOverOptions.createDefault(), 61)
                }
            } else {
                PopOverUtils.startActivityForResultWithPopOver(activity as androidx.appcompat.app.AppCompatActivity, intent, PopOverOptions.createDefault(), 62)
            }
        } else {
            startActivity(intent)
        }
    }

    fun clearDialString() {
        val inputField = inputFieldViewManager
        if (inputField != null) {
            if (inputField.inputField != null) {
                Logger2.d("DialpadInputFieldViewManager", "clearDialString")
                val selectionStart = inputField.inputField!!.selectionStart
                val selectionEnd = inputField.inputField!!.selectionEnd
                // min and max order the selection ends so a backward selection works too.
                val min = Math.min(selectionStart, selectionEnd)
                val max = Math.max(selectionStart, selectionEnd)
                val text = inputField.inputField!!.text
                // A cursor with no selection deletes everything before it: "12345" with the cursor
                // at 3 leaves "45"; a cursor at 0 deletes nothing.
                if (min != -1) {
                    if (min == max) {
                        if (min != 0) {
                            text.replace(0, min, "")
                        }
                    } else {
                        // A selection deletes just the selected range.
                        text.replace(min, max, "")
                    }
                } else {
                    // With no cursor at all (-1) the whole text is deleted.
                    text.replace(0, inputField.inputField!!.length(), "")
                }
            }
            // The presenter re-reads the digits only once the line under them exists.
            if (inputField.subText != null) {
                inputField.presenter.updateDigitsState()
            }
        }
    }

    fun makeCall(str: String, contactId: String?, accountHandle: Int, simSlot2: Int, intent: Intent?) {
        val actionHelper = (presenter as DialpadPresenter).actionHandler
        val generator = bottomButtonsViewManager!!.generator
        // The request is anchored to the call button in a compact layout and to the start
        // container otherwise.
        val view = if (generator.layoutState.isCompact) generator.callButtonHolder.getButton() else generator.startContainer
        val hostActivity = requireActivity()
        Logger2.i("ActionHelperCommon", "accountHandle : $accountHandle, simSlot : $simSlot2")
        // The target holds only the number and the activity; contactId goes in the request's
        // label.
        val callTarget = CallTarget(str, null, null, null, false, hostActivity)
        val request = CallRequest(view, hostActivity, callTarget)
        request.label = contactId
        request.isFromDialer = true
        request.slotId = accountHandle
        request.simSlot = simSlot2
        request.entryPoint = EntryPoint.DIALPAD
        // The video method is worked out from the intent by the presenter's action handler.
        request.videoMethod = actionHelper.getVideoMethod(intent)
        LogHelper.logBuilderText(StringBuilder("getVideoMethod : "), request.videoMethod, "ActionHelperCommon")
        // The finished request goes to the IMS UI manager's onClickVtButton, which carries on the
        // call from here.
        actionHelper.services.getImsUiManager().onClickVtButton(request)
    }

    /** A number kept for a call that waits on a SIM choice; the button presenter clears it on reset. */
    @JvmField var pendingNumber: String? = null

    fun setPendingNumber(number: String?) {
        pendingNumber = number
    }

    /** The call button's holder, the anchor of a call started from the keypad (null before the buttons exist). */
    val simButtonHolder: DialpadButtonGenerator.CallButtonHolder?
        get() = bottomButtonsViewManager?.generator?.callButtonHolder

    val dialpadPresenter: DialpadPresenter
        get() = presenter as DialpadPresenter

    fun hostActivity(): Activity = requireActivity()

    /**
     * Places a voice call to number from the keypad on slot (0/1; other values let the call model
     * choose), with recentSlot as the recently used SIM. fromEntryType names the entry (logged).
     */
    fun placeCall(number: String, fromEntryType: String, slot: Int, recentSlot: Int, intent: Intent?) {
        // fromEntryType and intent only feed the log here; the call uses number, slot and
        // recentSlot.
        Logger2.i("DialpadFragment", "placeCall fromEntryType : $fromEntryType, slot : $slot, recentSlot : $recentSlot")
        val callee = CallTarget(number, null, null, null, false, requireActivity())
        val callModel = dialpadPresenter.modelSet.getCallModel()
        callModel.placeCallWithSlotId(callee, if (slot == 0 || slot == 1) slot else null, recentSlot)
    }

    fun setPresenterVisibility() {
        (presenter as DialpadPresenter).refreshSearch(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs between a begin and end trace pair, so the span covers the whole method.
        PhoneUtils.beginTrace("Dialpad onCreate")
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Without a context no fold manager is created and lastOrientation stays 0.
        if (context != null) {
            val hostActivity = activity
            val spec = DeviceSpecHolder.spec
            val isFoldable = spec.isFold && !spec.isFlip
            val manager = FoldableStateHolder(hostActivity as androidx.appcompat.app.AppCompatActivity, isFoldable)
            foldDeviceStateManager = manager
            val listener = foldStateListener
            (manager.listeners as LinkedHashSet<Any?>).add(listener)
            // Reading the Lazy's value creates the window info tracker; the observing coroutine
            // starts on the Default dispatcher only when none runs and a tracker exists.
            if (manager.job == null && (manager.windowInfoTracker as Lazy<*>).value as WindowInfoTracker? != null) {
                manager.job = CoroutineScope(Dispatchers.Default).launch { manager.observeWindowLayout() }
            }
            // Stored so the first onConfigurationChanged has an orientation to compare against.
            lastOrientation = activity!!.resources.configuration.orientation
        } else {
            Logger2.e("DialpadFragment", "context is null from onCreate")
        }
        PhoneUtils.endTrace("Dialpad onCreate")
    }

    fun checkAddCallMode() {
        val hostActivity = activity
        if (hostActivity != null) {
            val intent = hostActivity.intent
            val action = intent.action
            Logger2.d("DialerUtil", "action : $action")
            // Add-call mode needs a DIAL or VIEW action and the add_call_mode extra set true.
            val isAddCallMode = ("android.intent.action.DIAL" == action || "android.intent.action.VIEW" == action) &&
                intent.getBooleanExtra("add_call_mode", false)
            LogHelper.logFlagDebug("isAddCallMode : ", "DialerUtil", isAddCallMode)
            if (isAddCallMode) {
                // In add-call mode the input field dials to add a call and shows its hint.
                Logger2.d("DialpadFragment", "setAddCallMode true")
                inputFieldViewManager!!.setDialToAddCall(true)
                inputFieldViewManager!!.setHintVisible(true)
                return
            }
        }

        // Every other case, including no activity, clears both again, so a stale add-call state
        // does not survive a resume.
        Logger2.d("DialpadFragment", "setAddCallMode false")
        inputFieldViewManager!!.setDialToAddCall(false)
        inputFieldViewManager!!.setHintVisible(false)
    }

    /**
     * A new intent for the keypad's own screen (DialpadActivity.onNewIntent): it becomes the screen's intent, and the
     * next resume reads it again (a tel: DIAL or VIEW fills the digits), as the phone's keypad tab listener
     * (DialPadActivityListener.handleIntent) clears handledIntent for DialtactsActivity.
     */
    fun handleNewIntent(intent: Intent) {
        activity?.intent = intent
        handledIntent = false
    }

    /** A key released on the keypad's own screen: the keypad takes none (as DialPadActivityListener.onKeyUp). */
    fun handleKeyUp(keyCode: Int, event: KeyEvent): Boolean = false

    fun sendKeyEvent(keyCode: Int) {
        val inputField = inputFieldViewManager!!
        if (inputField.inputField != null) {
            // KeyEvent(0, keyCode) is an ACTION_DOWN event; only onKeyDown runs, with no matching
            // key-up.
            val event = KeyEvent(0, keyCode)
            // A key is the user's own edit: the digits are the user's again, not a picked row's number.
            inputField.presenter.numberStore.markSource(dialpad.DialRequestSource.USER)
            inputField.inputField!!.onKeyDown(keyCode, event)
            // Under TalkBack the digits field takes focus after each key.
            if (inputField.presenter.services.getAccessibilityModel()
                    .isTalkBackEnabled()
            ) {
                inputField.inputField!!.requestFocus()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger2.d("DialpadFragment", "onCreateView")
        PhoneUtils.beginTrace("Dialpad onCreateView")
        // Restores the cursor and the intent flag: when the digits did not come from an intent,
        // handledIntent is set so onResume does not read the activity's intent again.
        if (savedInstanceState != null) {
            cursorPosition = savedInstanceState.getInt("dialpad_input_field_cursor_position", -1)
            val filledByIntent = savedInstanceState.getBoolean("pref_digits_filled_by_intent")
            if (!filledByIntent) {
                handledIntent = true
            }
            (presenter as DialpadPresenter).digitsFilledByIntent = filledByIntent
        }
        // Inflated without attaching, since the fragment returns the view to be attached.
        rootView = inflater.inflate(2131558854, container, false) as ViewGroup
        rootView!!.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        // Registered again here because onDestroyView removes the listener and may cancel the
        // observing job.
        val foldManager = foldDeviceStateManager
        if (foldManager != null) {
            (foldManager.listeners as LinkedHashSet<Any?>).add(foldStateListener)
            if (foldManager.job == null && (foldManager.windowInfoTracker as Lazy<*>).value as WindowInfoTracker? != null) {
                foldManager.job = CoroutineScope(Dispatchers.Default).launch { foldManager.observeWindowLayout() }
            }
        }
        keypadView = rootView!!.findViewById<ConstraintLayout>(2131362868)
        // Easy mode drops the keypad's background.
        if ((presenter as DialpadPresenter).isEasyMode()) {
            keypadView!!.background = null
        }
        // The layout's own params, put back by onConfigurationChanged after setHorizontalLayout
        // replaces them.
        keypadLayoutParams = keypadView!!.layoutParams
        PhoneUtils.beginTrace("Dialpad setViewManager")
        val hostActivity = activity
        val searchPresenter = presenter
        val searchContext = context
        // displayType still holds its earlier value here (0 on the first creation);
        // updateDisplayType further down corrects it in the managers.
        val searchType = displayType
        // Each listener is built with a mode number and the manager it reports to.
        val searchList = DialpadSearchListViewManager()
        searchList.longClickListener = ViewLongClickListener(4, searchList)
        searchList.touchListener = ViewTouchListener(3, searchList)
        searchList.eventListener = ScrollStateListener(8, searchList)
        searchList.presenter = searchPresenter
        val inflaterContext = inflater.context
        searchList.adapter = DialpadSearchAdapter(inflaterContext, searchType)
        searchList.context = searchContext
        searchList.isAdapterEmpty = true
        searchList.foldablePosition = 0
        searchList.screenType = searchType
        searchListViewManager = searchList
        val inputPresenter = presenter
        val inputContext = context
        val windowManager = hostActivity!!.windowManager
        val inputType = displayType
        val inputField = DialpadInputFieldViewManager()
        inputField.longClickListener = DialpadViewListener(0, inputField)
        inputField.presenter = inputPresenter!!
        inputField.layoutInflater = inflater
        inputField.context = inputContext!!
        inputField.windowManager = windowManager
        // A NO_OP text classifier for this context gives the digits field no text classification
        // results.
        inputContext!!.getSystemService(TextClassificationManager::class.java)!!.setTextClassifier(TextClassifier.NO_OP)
        inputField.displayType = inputType
        inputFieldViewManager = inputField
        val keypadPresenter = presenter
        val keypadContext = context
        hostActivity.supportFragmentManager
        val keypadType = displayType
        // The keypad manager's slots hold the key click, key click, long-click listeners and the
        // presenter; onViewCreated casts them back to these types when it builds the keys.
        val keypadManager = ContactListBottomNavigationManager()
        keypadManager.roundedCornerView = KeyClickListener(2, keypadManager)
        keypadManager.appBarLayout = contactselection.DispatchingClickListener(5, keypadManager)
        keypadManager.coordinatorLayout = DialpadViewListener(2, keypadManager)
        keypadManager.bottomNavigationContainer = keypadPresenter
        keypadManager.context = keypadContext
        keypadManager.dialpadSizeType = keypadType
        keypadGeneratorManager = keypadManager
        val buttonsPresenter = presenter
        val buttonsContext = context
        val buttonsType = displayType
        // The buttons manager makes its own touch, click and long-click handlers.
        val buttons = DialpadButtonViewManager(buttonsPresenter as DialpadPresenter, buttonsContext!!, buttonsType)
        bottomButtonsViewManager = buttons
        val showButtonPresenter = presenter
        val showButtonContext = context
        // The same holder type as the carrier matching view; here its content slot holds the
        // inflater, read back when the button layout is inflated below, and action holds the
        // button's click listener.
        val showButton = ShortcutIntentBuilder()
        showButton.presenter = showButtonPresenter
        showButton.content = inflater
        showButton.context = showButtonContext
        showButton.action = ShowKeypadClickListener(0, showButton)
        showKeypadButtonViewManager = showButton
        val dialogContext = context!!
        val fragmentManager = hostActivity.supportFragmentManager
        dialogManager = DragSelectionHandler(dialogContext, fragmentManager)
        val windowContext = context
        // The coordinator gets all four managers and the event handler, which must be non-null by
        // now.
        dialpadWindowManager = DialpadViewCoordinator(
            windowContext!!, searchListViewManager!!, inputFieldViewManager!!, keypadGeneratorManager!!,
            bottomButtonsViewManager!!, dialpadEventHandler!!
        )
        val animationContext = context
        // The animation manager shares the input, list and show-keypad managers so it can move
        // them with the keys.
        val animationManager = RadViewManager()
        animationManager.inputFieldViewManager = inputFieldViewManager
        animationManager.searchListViewManager = searchListViewManager
        animationManager.showKeypadButtonViewManager = showKeypadButtonViewManager
        animationManager.showAnimation = AnimationUtils.loadAnimation(animationContext, 2130771975)
        animationManager.hideAnimation = AnimationUtils.loadAnimation(animationContext, 2130771976)
        keypadAnimationManager = animationManager
        // A folder-type phone's number keys reach the keypad through this manager
        // (DialpadActivityListener.dispatchKeyEvent).
        if (PhoneUtils.isFolderTypeDevice()) {
            folderViewManager = folder.DialpadFolderViewManager(hostActivity!!, this, presenter, rootView!!)
        }

        val inputManager = inputFieldViewManager!!
        inputManager.rootView = rootView!!
        // The input layout, tablet or phone variant, is inflated unattached and added to this
        // frame at the end of the setup.
        inputManager.inputFieldFrame = rootView!!.findViewById<FrameLayout>(2131362843)!!
        val isTabletUi = DeviceSpec.isTabletUi(context)
        val layoutInflater = inputManager.layoutInflater!!
        if (isTabletUi) {
            inputManager.layoutView = layoutInflater.inflate(2131558857, inputManager.inputFieldFrame, false)
        } else {
            inputManager.layoutView = layoutInflater.inflate(2131558856, inputManager.inputFieldFrame, false)
        }
        inputManager.subText = inputManager.layoutView.findViewById<TextView>(2131363226)!!
        inputManager.digitsChanged = false
        inputManager.editTextContainer = inputManager.layoutView.findViewById<DialpadEditTextContainer>(2131362443)!!
        val digits = inputManager.layoutView.findViewById<EllipsisEditText>(2131362548)!!
        inputManager.inputField = digits
        val viewListener = inputManager.longClickListener
        // The same long-click listener is also set on the edit container on tablet UI.
        digits.setOnLongClickListener(viewListener)
        val digitsView: TextView = inputManager.inputField!!
        val managerContext = inputManager.context
        digitsView.keyListener = DialpadKeyListener.getInstance()
        inputManager.inputField!!.setOnKeyListener(inputManager)
        inputManager.inputField!!.setOnClickListener(inputManager)
        inputManager.inputField!!.onFocusChangeListener = DigitsFocusListener(inputManager)
        val metrics = DisplayMetrics()
        // The default display's density is passed to the digits field as its scaled density.
        inputManager.windowManager!!.defaultDisplay.getMetrics(metrics)
        inputManager.inputField!!.setScaledDensity(metrics.density)
        inputManager.inputField!!.addTextChangedListener(inputManager)
        // Formatting is off when the CSC feature disables it; otherwise a formatter is loaded on
        // the common fork-join pool and handed to FormatterReceiver when ready.
        inputManager.isFormattingEnabled = !CscFeatureUtil.getDisablePhoneNumberFormatting()
        if (inputManager.isFormattingEnabled) {
            CompletableFuture.supplyAsync(FormatterLoader(0, inputManager)).thenAccept(FormatterReceiver(0, inputManager))
        }
        val managerPresenter = inputManager.presenter as DialpadPresenter
        if (managerPresenter.isEasyMode()) {
            // Easy mode uses the theme typeface, other modes a typeface named by a string
            // resource.
            inputManager.typeface = FontUtils.getThemeTypeface()
        } else {
            inputManager.typeface = FontUtils.getTypeface(managerContext.resources.getString(2131953052))
        }
        inputManager.inputField!!.typeface = inputManager.typeface
        inputManager.inputField!!.setDisplayType(inputManager.displayType)
        inputManager.inputField!!.setIsFoldableMainDisplay(DeviceConfigUtil.isPrimaryDisplayDevice(managerContext))
        inputManager.inputField!!.setIsTalkBackEnabled(
            managerPresenter.services.getAccessibilityModel().isTalkBackEnabled()
        )
        inputManager.updateSidePadding(inputManager.displayType)
        // Tablet UI adds click and long-click on the edit container and a measure field fixed at
        // display type 16, and starts another formatter load.
        if (DeviceSpec.isTabletUi(context)) {
            inputManager.editTextContainer.setOnLongClickListener(viewListener)
            inputManager.editTextContainer.setOnClickListener(inputManager)
            inputManager.measureView = inputManager.layoutView.findViewById<EllipsisEditText>(2131362916)
            inputManager.measureView!!.typeface = inputManager.typeface
            inputManager.measureView!!.setDisplayType(16)
            CompletableFuture.supplyAsync(FormatterLoader(0, inputManager)).thenAccept(FormatterReceiver(0, inputManager))
        }
        // Added last, once the layout's views are set up.
        inputManager.inputFieldFrame.addView(inputManager.layoutView)

        val keypadViewManager = keypadGeneratorManager!!
        val keypadRoot: View = rootView!!
        val keypadContainer = keypadRoot.findViewById<FrameLayout>(2131362438)!!
        keypadViewManager.keypadContainer = keypadContainer
        // Key sounds are off on the container; the buttons container below is set the same way.
        keypadContainer.isSoundEffectsEnabled = false
        // Not generated until onViewCreated builds the keys and calls onKeypadGenerated.
        keypadViewManager.isGenerated = false
        keypadViewManager.isHideAnimating = false
        // On tablet UI the keypad container starts GONE.
        if (DeviceSpec.isTabletUi(context)) {
            (keypadViewManager.keypadContainer as FrameLayout).visibility = View.GONE
        }

        val buttonsViewManager = bottomButtonsViewManager!!
        val buttonsRoot: View = rootView!!
        buttonsViewManager.container = buttonsRoot.findViewById<FrameLayout>(2131362413)!!
        // Any click listener makes the container clickable, so taps on its empty area stop there.
        buttonsViewManager.container.setOnClickListener(ConsumingClickListener(4))
        // Emptied before the generator fills it with the buttons.
        buttonsViewManager.container.removeAllViews()
        buttonsViewManager.container.isSoundEffectsEnabled = false
        val generator = DialpadButtonGenerator(
            buttonsViewManager.context, buttonsViewManager.presenter, buttonsViewManager.container,
            buttonsViewManager.paddingTask, buttonsViewManager.backgroundTask, buttonsViewManager.longClickListener
        )
        generator.mode = 0
        buttonsViewManager.generator = generator

        val showKeypadButton = showKeypadButtonViewManager!!
        val showButtonRoot: View = rootView!!
        val buttonContainerView = showButtonRoot.findViewById<View>(2131363651)
        val layout = buttonContainerView as FrameLayout
        showKeypadButton.container = layout
        // inflate with a root attaches the layout to it and returns that root, so label holds the
        // container itself, which starts GONE.
        val inflatedView = (showKeypadButton.content as LayoutInflater).inflate(2131558863, layout)
        val buttonView = inflatedView as FrameLayout
        showKeypadButton.label = buttonView
        buttonView.bringToFront()
        (showKeypadButton.label as FrameLayout).visibility = View.GONE
        // The click target inside the container takes the show-keypad click listener.
        val clickTarget = (showKeypadButton.container as FrameLayout).findViewById<View>(2131363650)
        val clickView = clickTarget as FrameLayout
        showKeypadButton.auxiliary = clickView
        clickView.setOnClickListener(showKeypadButton.action as ShowKeypadClickListener)
        if (DeviceSpec.isTabletUi(context)) {
            val tabletActivity = activity
            val tabletPresenter = presenter
            hostActivity.supportFragmentManager
            val tablet = TabletViewManager()
            tablet.activity = tabletActivity
            tablet.presenter = tabletPresenter
            tablet.fragment = this
            tabletViewManager = tablet
            tablet.rootView = rootView
        }
        // These layouts use the displayType from before this call; updateDisplayType then
        // recomputes the type and stores it in the managers without re-running them.
        keypadGeneratorManager!!.applyDefaultLayout()
        inputFieldViewManager!!.applyDisplayType(displayType)
        bottomButtonsViewManager!!.updateLayout()
        PhoneUtils.endTrace("Dialpad setViewManager")
        updateDisplayType()

        val listManager = searchListViewManager!!
        val listRoot: View = rootView!!
        // The empty view behind the list takes the list's long-click and touch listeners.
        val emptyView = listRoot.findViewById<View>(2131362528)!!
        listManager.anchorView = emptyView
        val longClickListener = listManager.longClickListener
        emptyView.setOnLongClickListener(longClickListener)
        listManager.anchorView.setOnTouchListener(listManager.touchListener)
        listManager.listView = listRoot.findViewById<com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView>(2131362521)
        listManager.listView.isNestedScrollingEnabled = false
        listManager.listView.I0(true)
        listManager.listView.scrollBarStyle = 33554432
        listManager.layoutParams = listManager.listView.layoutParams as RelativeLayout.LayoutParams
        val listContext = listManager.context
        // A vertical, non-reversed layout manager.
        val layoutManager = LinearLayoutManager(listContext, 1, false)
        listManager.layoutManager = layoutManager
        listManager.listView.layoutManager = layoutManager
        if (DeviceSpec.isTabletUi(context)) {
            listManager.listView.setOnLongClickListener(longClickListener)
        }
        listManager.listView.adapter = listManager.adapter
        listManager.listView.itemAnimator = DefaultItemAnimator()
        listManager.listView.addOnScrollListener(listManager.eventListener)
        // The list takes the form of the display as onConfigurationChanged gives it: a vertical display keeps the
        // layout's full-width params.
        listManager.isHorizontal = isDisplayTypeAvailable()
        listManager.listView.layoutParams = listManager.buildLayoutParams()
        listManager.listView.isVerticalScrollBarEnabled = false
        listManager.listView.M0(ScreenUtils.isTallScreen(listContext as Activity))
        // The swipe callback doubles as the list's touch state; its isSwipeEnabled flag gates row
        // swipes.
        val swipeBackground = SeslSwipeListAnimator(listContext, listManager.listView)
        val swipeCallback = DialpadSearchSwipeCallback(
            swipeBackground, listManager.context, listManager.presenter, listManager.listView, listManager.adapter
        )
        listManager.touchState = swipeCallback
        ItemTouchHelper(swipeCallback).attachToRecyclerView(listManager.listView)
        // The list's foldable position was set to 0 above, so type 120 starts there.
        if (listManager.screenType == 120) {
            listManager.updateFoldablePosition(listManager.foldablePosition)
        }
        val listAdapter = listManager.adapter
        listAdapter.viewManager = listManager
        val listType = listManager.screenType
        val listPresenter = listManager.presenter as DialpadPresenter
        // The row limit is an integer resource, with an alternate one for type 140.
        listManager.itemLimit = listPresenter.recentsImpl().environment.context.resources
            .getInteger(if (listType == 140) 2131427435 else 2131427434)
        if (listPresenter.services.suggestionModel().isAvailable()
            && !CscFeatureUtil.isOpStyleCHN() && TextUtils.isEmpty(listPresenter.currentDigits)
        ) {
            val searchAdapter = listManager.adapter
            val isEnabled = listPresenter.services.suggestionModel().isEnabled()
            val item = DialpadSearchViewItem()
            item.viewType = 4336
            item.isChecked = isEnabled
            searchAdapter.displayItems.add(item)
            listManager.changeAdapterState(false)
            // Swipes stay off until onViewCreated turns them on after the keys exist.
            listManager.touchState.isSwipeEnabled = false
        }
        inputFieldViewManager!!.applyInitialState()
        val cursorManager = inputFieldViewManager!!
        val position = cursorPosition
        val cursorView: View = cursorManager.digits
        // Posted on the digits view so the cursor is placed on a later main-thread pass, after
        // applyInitialState has set the text.
        cursorView.post(CursorRestorer(cursorManager, position, cursorView, 0))
        // The keys start shown.
        keypadVisible = true
        preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Read after the managers exist; foldableStateChanged starts false.
        foldablePosition = preferences!!.getInt("foldable_keypad_position", 0)
        foldableStateChanged = false
        Logger2.d("DialpadFragment", "mFoldableKeypadPositionState : $foldablePosition")
        PhoneUtils.endTrace("Dialpad onCreateView")
        return rootView
    }

    fun setDialString(phoneNumber: String?) {
        inputFieldViewManager!!.setInputText(phoneNumber)
    }

    fun geneFoldableKeypad(showAnimation: Boolean) {
        if (showAnimation) {
            // The animation runs only when asked; the paddings and positions below are applied
            // either way.
            keypadAnimationManager!!.animateFoldableKeypad(rootView, displayType)
        }
        val inputField = inputFieldViewManager
        if (inputField != null) {
            val position = foldablePosition
            val type = displayType
            val inputContext = inputField.context
            // Both paddings are weighted parts of the screen width, from two integer resources.
            val paddingLarge = DialpadUtils.getWeightedSize(
                inputContext, inputContext.resources.displayMetrics.widthPixels, 2131427432
            )
            val paddingSmall = DialpadUtils.getWeightedSize(
                inputContext, inputContext.resources.displayMetrics.widthPixels, 2131427443
            )
            val dimensionPixelOffset = inputContext.resources.getDimensionPixelOffset(2131165803)
            // clipToPadding is off so the field's content may draw into the wide side padding.
            inputField.editTextContainer.clipToPadding = false
            // Position 1 puts the large padding at the start and the small one at the end,
            // position 2 the reverse, and any other position uses the normal side padding.
            if (position != 1) {
                if (position != 2) {
                    inputField.updateSidePadding(type)
                } else {
                    inputField.editTextContainer.setPaddingRelative(paddingSmall, 0, paddingLarge, dimensionPixelOffset)
                    LogHelper.logIntPair(
                        "DialpadButton padding : ", paddingLarge, " padding start : ", paddingSmall,
                        "DialpadInputFieldViewManager"
                    )
                }
            } else {
                inputField.editTextContainer.setPaddingRelative(paddingLarge, 0, paddingSmall, dimensionPixelOffset)
                LogHelper.logIntPair(
                    "DialpadButton padding : ", paddingLarge, " padding end : ", paddingSmall,
                    "DialpadInputFieldViewManager"
                )
            }
        }
        // keypadView is set in onViewCreated, so this call must come after the keys are built.
        val keypadManager = keypadGeneratorManager!!
        (keypadManager.keypadView as KeypadGenerator).updateFoldablePosition(foldablePosition, keypadManager.dialpadSizeType)
        bottomButtonsViewManager!!.generator.updateFoldablePosition(foldablePosition, displayType)
        searchListViewManager!!.updateFoldablePosition(foldablePosition)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val dialpadPresenter = presenter as DialpadPresenter
        // dispose() leaves each composite disposed, so anything later added to it is disposed at
        // once; the toggle helper's three sets below are cleared instead and stay usable.
        dialpadPresenter.modelSet.dispose()
        dialpadPresenter.viewDisposables.dispose()
        dialpadPresenter.resumeDisposables.dispose()
        dialpadPresenter.numberDisposables.dispose()
        dialpadPresenter.toneDisposables.dispose()
        dialpadPresenter.callStateDisposables.dispose()
        val callButtonImpl = dialpadPresenter.callButtonImpl()
        callButtonImpl.disposables.dispose()
        callButtonImpl.stateDisposables.dispose()
        callButtonImpl.simDisposables.dispose()
        callButtonImpl.callDisposables.dispose()
        // The IMS manager's popup listener is dropped along with the subscriptions.
        callButtonImpl.host.services.getImsUiManager().popupListener = null
        dialpadPresenter.keypadImpl().dialpadEvents.dispose()
        dialpadPresenter.searchImpl().searchDisposables.dispose()
        val carrierMatchImpl = dialpadPresenter.carrierMatchImpl()
        carrierMatchImpl.matchStateSubscription.dispose()
        carrierMatchImpl.simStateSubscription.dispose()
        dialpadPresenter.callButtonImpl().disposables.dispose()
        val recentsImpl = dialpadPresenter.recentsImpl()
        recentsImpl.tabDisposables.dispose()
        recentsImpl.loadDisposables.dispose()
        recentsImpl.updateDisposables.dispose()
        dialpadPresenter.voicemailImpl().disposables.dispose()
        dialpadPresenter.simImpl().disposables.dispose()
        val models: DialpadModels = dialpadPresenter.bottomToggleHelper
        models.toggleHelper2.dispose()
        models.startDisposables.clear()
        models.dialPadDisposables.clear()
        models.simStateDisposables.clear()
        dialpadPresenter.voicemailImpl().disposables.dispose()
        val listManager = searchListViewManager!!
        val recyclerView = listManager.listView
        val scrollListener = listManager.eventListener
        val scrollListeners: RecyclerView? = recyclerView
        // The scroll listener is removed only when the list still exists.
        if (scrollListeners != null) {
            scrollListeners.removeOnScrollListener(scrollListener)
        }
        // The adapter is detached from the list before the loader's pending work is dropped.
        listManager.listView.adapter = null
        val task = listManager.adapter.loader.pendingTask as LoaderTask?
        if (task != null) {
            val disposables = task.disposables
            disposables?.clear()
        }
        // The manager's references to the adapter, list and anchor are cleared.
        listManager.adapter = null
        listManager.listView = null
        listManager.anchorView = null
        val foldManager = foldDeviceStateManager!!
        val listener = foldStateListener
        val listeners = foldManager.listeners as LinkedHashSet<Any?>
        // Removing a listener that was never added only logs an error.
        if (!listeners.contains(listener)) {
            Logger2.e("FoldDeviceStateManager", "unregister invalid listener")
        } else {
            listeners.remove(listener)
            // The fold-state coroutine is cancelled only when no listeners remain. onCreateView
            // starts a new one when needed.
            if (listeners.isEmpty()) {
                val job = foldManager.job
                job?.cancel(null)
                foldManager.job = null
            }
        }
        // The global layout listener goes with the view it was added to.
        rootView!!.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    fun setHorizontalLayout() {
        // The keys take the whole parent, aligned to the end, in place of the layout's params,
        // which onConfigurationChanged puts back on a vertical display.
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        keypadView!!.layoutParams = layoutParams

        DialpadUtils.setDialpadPadding(context, keypadView, displayType)

        // Each manager is told the display is not vertical (false).
        searchListViewManager!!.updateLayout(displayType, false)
        keypadGeneratorManager!!.configureKeypad(false, displayType, (presenter as DialpadPresenter).keypadImpl().keypadInfo())

        inputFieldViewManager!!.updateLayoutForType(displayType, false)
        bottomButtonsViewManager!!.updateLayout(displayType, false)

        // The toggle redraws only while its helper reports it selected.
        val toggleManager = bottomToggleManager
        if (toggleManager != null &&
            toggleManager.presenter.bottomToggleHelper.toggleHelper2.isSelected()
        ) {
            toggleManager.refreshLayout()
            toggleManager.refreshContent()
        }

        // A horizontal layout always shows the keys, without animation.
        showKeypad(false)
    }

    fun updateFormattedNumber(formatNumber: String?) {
        inputFieldViewManager!!.updateSubText(displayType, formatNumber)
    }

    /** The presenter's number location ("local") name goes in the line under the digits. */
    fun setLocalName(local: String) {
        inputFieldViewManager?.updateSubText(displayType, local)
    }

    /** The digits the input field holds now. */
    fun getDigits(): String = inputFieldViewManager!!.getInputText()

    /** Recomputes the call/message buttons for the current number and SIM state. */
    fun refreshButtons() {
        (presenter as DialpadPresenter).initButtonView(false)
    }

    /**
     * Shows slot (0 or 1) on the bottom SIM toggle, as a slot picked there would; other values
     * redraw the current SIM (DialPadBottomToggle.applySimSlot). Only the DSDS toggle has SIMs.
     */
    fun selectSim(slot: Int) {
        val toggle = (presenter as DialpadPresenter).bottomToggleHelper.toggleHelper2
        // Only the DSDS toggle takes a slot; any other toggle ignores the call.
        if (toggle is app.dialpad.dsds.DialPadBottomToggle) {
            toggle.applySimSlot(slot)
        }
    }

    /** A SIM card changed: the buttons depend on the SIM state. */
    fun onSimChanged() {
        refreshButtons()
    }

    /**
     * Called by the presenter after its stored number changed (DialpadPresenter.updateDigitsState):
     * an empty field shows the hint again, a field with digits drops it.
     */
    fun refreshDigits(isRefresh: Boolean) {
        val inputField = inputFieldViewManager ?: return
        if (isRefresh) {
            inputField.setHintVisible(TextUtils.isEmpty(inputField.getInputText()))
        }
    }

    fun updateStateView(stateInitialize: Boolean, isAutofolding: Boolean) {
        val inputField = inputFieldViewManager
        if (inputField != null) {
            val type = displayType
            // The state view is created only when stateInitialize is true; later calls update an
            // existing one without creating it.
            if (inputField.stateViewManager == null && stateInitialize) {
                val stateView = InputStateViewManager()
                stateView.context = inputField.context
                stateView.presenter = inputField.presenter
                inputField.stateViewManager = stateView
                stateView.attach(inputField.layoutView)
            }
            val stateViewManager = inputField.stateViewManager
            if (stateViewManager != null) {
                // After each update the input field's side padding is set again for the display
                // type.
                stateViewManager.update(type, stateInitialize, isAutofolding)
                inputField.updateSidePadding(type)
            }
        }
    }

    fun showKeypad(isAnimate: Boolean) {
        // Acts only when the flag says hidden and the view is not visible; when the flag is false
        // but the view shows, nothing changes.
        if (!keypadVisible) {
            val keypad = keypadView
            if (keypad != null && keypad.visibility != View.VISIBLE) {
                if (isAnimate) {
                    val animationManager = keypadAnimationManager!!
                    val keypadTarget: View = keypadView!!
                    // Listener mode 0 marks the show animation, against hideKeypad's mode 1.
                    val listener = DialpadAnimationListener(animationManager, 0)
                    val showAnimation = animationManager.showAnimation as Animation
                    showAnimation.setAnimationListener(listener)
                    keypadTarget.startAnimation(showAnimation)
                    val inputField = inputFieldViewManager!!
                    val popupAnimation = keypadAnimationManager!!.showAnimation as Animation
                    val carrierMatchingView = inputField.shortcutIntentBuilder
                    if (carrierMatchingView != null) {
                        val container = carrierMatchingView.container as FrameLayout?
                        if (container != null && container.visibility == View.GONE) {
                            container.startAnimation(popupAnimation)
                            container.visibility = View.VISIBLE
                        }
                    }
                }
                // The list's scroll stops before the keys cover it.
                searchListViewManager!!.listView.stopScroll()
                // The keys take the show-keypad button's place, and with it the room kept for it at the results' end.
                searchListViewManager!!.listView.let { it.setPaddingRelative(it.paddingStart, it.paddingTop, it.paddingEnd, 0) }
                // The show-keypad button hides while the keys show.
                showKeypadButtonViewManager!!.setKeypadButtonVisible(false)
                keypadView!!.visibility = View.VISIBLE
                keypadVisible = true
                val handler = dialpadEventHandler
                if (handler != null) {
                    handler.updateDialpadState(true, !TextUtils.isEmpty(inputFieldViewManager!!.getInputText()))
                }
                // Focus moves to the digits only while the fragment is visible.
                if (isVisible()) {
                    val digits: View? = inputFieldViewManager!!.inputField
                    digits?.requestFocus()
                }
            }
        }
    }

    fun showToast(message: Int) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The type is recomputed first, since both layout paths read it.
        updateDisplayType()

        if (isDisplayTypeAvailable()) {
            // A vertical display gets the layout's saved params back, undoing setHorizontalLayout.
            keypadView!!.layoutParams = keypadLayoutParams
            keypadView!!.bringToFront()

            DialpadUtils.setDialpadPadding(context, keypadView, displayType)

            searchListViewManager!!.updateLayout(displayType, true)
            keypadGeneratorManager!!.configureKeypad(true, displayType, (presenter as DialpadPresenter).keypadImpl().keypadInfo())

            inputFieldViewManager!!.updateLayoutForType(displayType, true)
            bottomButtonsViewManager!!.updateLayout(displayType, true)

            val toggleManager = bottomToggleManager
            if (toggleManager != null &&
                toggleManager.presenter.bottomToggleHelper.toggleHelper2.isSelected()
            ) {
                toggleManager.refreshLayout()
                toggleManager.refreshContent()
            }

            // Type 120 reapplies the foldable position after the relayout.
            if (displayType == 120) {
                geneFoldableKeypad(false)
            }
            Logger2.d("DialpadFragment", "onConfigurationChanged : vertical")
        } else {
            setHorizontalLayout()
            Logger2.d("DialpadFragment", "onConfigurationChanged : horizontal")
        }

        // The dialog shown by showDialogFragment is found again by fragmentTag and moved to the
        // keypad's current anchor key.
        val dialogs = dialogManager!!
        val anchorView = keypadGeneratorManager!!.findKeypadButton((presenter as DialpadPresenter).keypadImpl().anchorId)
        val tag = fragmentTag
        val dialog = (dialogs.target as FragmentManager).findFragmentByTag(tag)
        // The old anchor's layout listener comes off; a new listener is added to the new anchor
        // only when one exists.
        if (dialog is KeypadAnchoredDialog) {
            val oldAnchor = dialog.anchorView
            if (oldAnchor != null) {
                oldAnchor.removeOnLayoutChangeListener(dialog.layoutChangeListener)
            }
            if (anchorView != null) {
                dialog.layoutChangeListener = DispatchingLayoutChangeListener(11, dialog)
                anchorView.addOnLayoutChangeListener(dialog.layoutChangeListener)
                dialog.anchorView = anchorView
            }
        } else if (dialog is AnchoredDialog) {
            // AnchoredDialog keeps its listener in helperView rather than layoutChangeListener,
            // with a different listener mode.
            val oldAnchor = dialog.anchorView
            if (oldAnchor != null) {
                oldAnchor.removeOnLayoutChangeListener(dialog.helperView)
            }
            if (anchorView != null) {
                dialog.anchorView = anchorView
                dialog.helperView = DispatchingLayoutChangeListener(10, dialog)
                anchorView.addOnLayoutChangeListener(dialog.helperView)
            }
        }

        // A rotation while folded and with the keypad tab selected dismisses the video call dialog
        // and the solution popup when they exist.
        if (lastOrientation != newConfig.orientation && DeviceSpecHolder.spec.isFoldedState(context) && isDialpadTabSelected) {
            val imsUiManager = (presenter as DialpadPresenter).modelSet.getImsUiManager()
            val videoDialog = imsUiManager.videoCallDialog
            videoDialog?.dismiss()
            val videoSolutionPopup = imsUiManager.solutionPopup
            if (videoSolutionPopup != null) {
                val popupDialog = videoSolutionPopup.popupDialog
                popupDialog?.dismiss()
            }
        }

        // Stored after the check so the next change compares against this one.
        lastOrientation = newConfig.orientation

        LogHelper.logBuilderText(
            StringBuilder("Applied Phone number text watcher : "), inputFieldViewManager!!.isFormattingEnabled,
            "DialpadFragment"
        )

        val listManager = searchListViewManager!!
        listManager.listView.M0(ScreenUtils.isTallScreen(listManager.context as Activity))
    }

    fun updateBottomToggle(toggleItem: BottomToggleItem?) {
        val toggleManager = bottomToggleManager
        if (toggleManager != null && toggleItem != null) {
            // The log line is built from the toggle item's type and title.
            val builder = StringBuilder("update : ").append(toggleItem.type).append(", ")
            val formatArgs = arrayOfNulls<Any>(1)
            val title = toggleItem.title
            formatArgs[0] = title
            LogHelper.logBuilderText(builder, title, "DialpadBottomToggleManager")
            toggleManager.label.text = title
            val labelView: View = toggleManager.label
            val toggleContext = toggleManager.context!!
            // The content description formats a string resource with the title as its only
            // argument.
            labelView.contentDescription = toggleContext.getString(2131952238, *formatArgs)
            val icon = toggleManager.icon
            val shape = PhotoShape.BASIC
            IconBinder.bind(toggleContext, icon, toggleItem.icon!!, shape)
            // The item is kept in the toggle view's tag.
            toggleManager.toggleView.tag = toggleItem
        }
    }

    fun updateDialString(c: Char) {
        val inputField = inputFieldViewManager!!
        // Only ',' and ';' are handled, the pause and wait characters of phone numbers.
        if (c != ';' && c != ',') {
            Logger2.w("DialpadInputFieldViewManager", "Not expected for anything other than PAUSE & WAIT")
        } else {
            val digitsView: TextView? = inputField.inputField
            if (digitsView == null) {
                Logger2.d("DialpadInputFieldViewManager", "updateDialString, mDigits's null")
            } else {
                val selectionStart = digitsView.selectionStart
                val selectionEnd = inputField.inputField!!.selectionEnd
                var min = Math.min(selectionStart, selectionEnd)
                var max = Math.max(selectionStart, selectionEnd)
                // With no cursor the character goes at the end: "12" with ',' becomes "12,".
                if (min == -1) {
                    min = inputField.inputField!!.length()
                    max = min
                }
                val text = inputField.inputField!!.text
                // Never at the start (min 0), and a ';' is refused next to another ';' on either
                // side: "12;" with the cursor at the end stays "12;".
                if (c != ';' && c != ',') {
                    Logger2.w("DialpadInputFieldViewManager", "Should not be called for anything other than PAUSE & WAIT")
                } else if (min != -1 && max >= min && min <= text.length && max <= text.length && min != 0 &&
                    (c != ';' || text[min - 1] != ';' && (text.length <= max || text[max] != ';'))
                ) {
                    // A selection is replaced by the character, then the cursor moves after it:
                    // "123" with "2" selected and ',' gives "1,3" with the cursor at 2.
                    text.replace(min, max, c.toString())
                    if (min != max) {
                        val editText: EditText = inputField.inputField!!
                        min++
                        editText.setSelection(min)
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        val inputField = inputFieldViewManager!!
        // The digits stop taking focus while paused; onResume makes them focusable again.
        inputField.inputField!!.isFocusableInTouchMode = false
        inputField.inputField!!.isFocusable = false
        (presenter as DialpadPresenter).callStateDisposables.clear()
    }

    /**
     * Under the DCM IMS operator style, selecting the tab refreshes the IMS state once the input
     * manager exists.
     */
    fun setDialpadTabSelected(isSelected: Boolean) {
        LogHelper.logFlagDebug("mIsSelectedDialpadTab : ", "DialpadFragment", isSelected)
        isDialpadTabSelected = isSelected
        if (isSelected && "DCM".equals(CscFeatureUtil.getImsOpStyle(), ignoreCase = true) && this.inputFieldViewManager != null) {
            (presenter as DialpadPresenter).updateImsState()
        }
    }

    /**
     * Re-reads the voicemail state; onTabShown calls it.
     */
    fun s0() {
        (presenter as DialpadPresenter).voicemailImpl().updateVoicemailState()
    }

    /**
     * The keypad tab came to the front (DialpadTab.onTabShown): the voicemail state is read again,
     * as s0 does (the tab callback it once overrode).
     */
    fun onTabShown() = s0()

    /** A dialog asked for by its request code first (the search callbacks' order); see showDialog. */
    fun handleRequest(id: Int, anchor: View?, bundle: Bundle) = showDialog(anchor, id, bundle)

    /** The dialogs opened from the keypad's menu helpers by id; see showDialog. */
    fun launchDialpadDialog(toolbar: View?, id: Int, bundle: Bundle) = showDialog(toolbar, id, bundle)

    /** A tapped search row shows the keypad again, animated when asked (the list manager's name). */
    fun showKeypadWithAnimation(isAnimate: Boolean) = showKeypad(isAnimate)

    /**
     * The search view the presenter checks before enabling the bottom toggle ("absent or
     * collapsed"). This keypad has none of its own (search opens as its own screen through
     * SharedUtils.startSearch), so it is always absent.
     */
    val searchView: ExpandableWidget?
        get() = null

    /** Whether a search view is open over the keypad; the swipe callback closes it after an action. */
    fun isSearchVisible(): Boolean = searchView?.isExpanded == true

    fun closeSearch() {
        searchView?.setExpanded(false)
    }

    /** The open search's query; with no search view of its own there is none to set. */
    fun setQuery(query: String?) {
        Logger2.debug("DialpadFragment", "setQuery: no search view on the keypad")
    }

    fun setVvmBadgeCount(count: Int) {
        val buttons = bottomButtonsViewManager
        // Nothing happens before the buttons manager exists.
        if (buttons != null) {
            val generator = buttons.generator
            // Where badges are supported, the badge is built once, or again after being
            // invalidated, then given the count; otherwise any existing badge is hidden.
            if (generator.isBadgeSupported) {
                if (generator.badgeView == null || generator.badgeInvalidated) {
                    val vvmButton = generator.vvmButton
                    val generatorContext = generator.context
                    val badge = BadgeView(generatorContext, null, 2132017818)
                    badge.context = generatorContext
                    badge.anchorView = vvmButton
                    badge.setTextColor(badge.resources.getColor(2131101374, null))
                    badge.setTextSize(TypedValue.COMPLEX_UNIT_PX, badge.context.resources.getDimensionPixelSize(2131168222).toFloat())
                    badge.setTextAppearance(2132017818)
                    badge.gravity = Gravity.CENTER
                    badge.background = badge.resources.getDrawable(2131231773, null)
                    val anchor: View? = badge.anchorView
                    if (anchor != null) {
                        val layoutParams = anchor.layoutParams
                        val parent = anchor.parent
                        val anchorContext = badge.context
                        val wrapper: ViewGroup = FrameLayout(anchorContext)
                        val parentGroup = parent as ViewGroup
                        val indexOfChild = parentGroup.indexOfChild(anchor)
                        // The anchor leaves its parent first, as a view with a parent cannot be
                        // added elsewhere; the wrapper takes its index and params, and the anchor
                        // and badge go inside it.
                        parentGroup.removeView(anchor)
                        parentGroup.addView(wrapper, indexOfChild, layoutParams)
                        wrapper.addView(anchor)
                        // The badge starts GONE; setBadgeCount decides what shows.
                        badge.visibility = View.GONE
                        wrapper.addView(badge)
                        parentGroup.invalidate()
                    }
                    generator.badgeView = badge
                }
                // Cleared so the next count reuses this badge.
                generator.badgeInvalidated = false
                generator.badgeView?.setBadgeCount(count)
            } else {
                val badgeView: View? = generator.badgeView
                badgeView?.visibility = View.GONE
            }
            val dialpadPresenter = presenter as DialpadPresenter
            Logger2.d("DialpadPresenter", "vvm badge : $count")
            // The presenter's voicemail badge, if any, gets the same count.
            val voicemailBadge = dialpadPresenter.voicemailBadge
            if (voicemailBadge != null) {
                voicemailBadge.setCount(count)
                dialpadPresenter.voicemailBadge.refresh()
            }
        }
    }

    override fun onResume() {
        PhoneUtils.beginTrace("DialpadFragment onResume")
        super.onResume()
        // Leaving multi-window clears the saved small-window state.
        if (activity != null && !requireActivity().isInMultiWindowMode && lastMultiWindowState) {
            lastMultiWindowState = false
        }

        // The activity's intent is read once: a tel: DIAL or VIEW fills the digits, and whether it
        // did is stored in digitsFilledByIntent.
        if (!handledIntent && activity != null) {
            val presenterContract = presenter
            val intent = activity!!.intent
            val dialpadPresenter = presenterContract as DialpadPresenter
            val action = intent.action
            Logger2.i("DialpadPresenter", "action : $action")
            if (!TextUtils.isEmpty(action)) {
                // The intent handler is created on first use and kept on the presenter.
                if (dialpadPresenter.intentHandler == null) {
                    val handler = DialpadIntentHandler()
                    handler.host = dialpadPresenter.host
                    dialpadPresenter.intentHandler = handler
                }
                val intentHandler = dialpadPresenter.intentHandler!!
                val handlerAction = intent.action
                Logger2.i("DialpadHandleIntentImpl", "intent : $intent")
                var filledByIntent: Boolean
                if (!TextUtils.isEmpty(handlerAction)) {
                    val isDial = handlerAction == "android.intent.action.DIAL"
                    val host = intentHandler.host
                    if (isDial || handlerAction == "android.intent.action.VIEW") {
                        val data: Uri? = intent.data
                        // Only a tel: URI is read; any other data leaves the digits alone and
                        // counts as not filled.
                        if (data != null && "tel" == data.scheme) {
                            // A DIAL on tablet UI with isKeyTone set still fills the digits but
                            // does not count as filled by intent.
                            filledByIntent = !("android.intent.action.DIAL" == intent.action && DeviceSpec.isTabletUi(context)
                                && intent.getBooleanExtra("isKeyTone", false))
                            // '#' starts a URI fragment, so schemeSpecificPart loses it; the
                            // number is rebuilt from the whole string with the scheme and ':'
                            // removed: "tel:*123#" gives "*123#".
                            val endsWithHash = data.toString().endsWith("#")
                            var schemeSpecificPart = data.schemeSpecificPart
                            if (endsWithHash) {
                                schemeSpecificPart = data.toString().replace(data.scheme!!, "").replace(":", "")
                                filledByIntent = false
                            }
                            // A number ending in '#' never counts as filled by intent.
                            if (schemeSpecificPart.endsWith("#")) {
                                filledByIntent = false
                            }
                            // Where the CSC feature asks for it, P and W become the pause and wait
                            // characters: "12p3w4" gives "12,3;4".
                            val converted = if (CscFeatureUtil.getReplaceGsmCharToAndroidFormat()
                                && !TextUtils.isEmpty(schemeSpecificPart)
                            ) {
                                schemeSpecificPart.uppercase(Locale.getDefault()).replace("P", ",").replace("W", ";")
                            } else {
                                schemeSpecificPart
                            }
                            PhoneNumberHelper.alphaPattern
                            // Unicode digits become ASCII and letters keypad digits:
                            // "1-800-FLOWERS" gives "1-800-3569377".
                            val number = PhoneNumberUtils.convertKeypadLettersToDigits(
                                PhoneNumberUtils.replaceUnicodeDigits(converted)
                            )
                            if (number != null && !number.isEmpty()) {
                                Logger2.i(
                                    "DialpadHandleIntentImpl",
                                    "handleIntent - changeDialpadVisibility: hasNumber is true"
                                )
                                // After normalizing, every '+' past the first character becomes a
                                // space: "+12+34" gives "+12 34".
                                val normalized = DialpadUtils.normalizeNumber(number)
                                val dialString = if (normalized.length >= 2) {
                                    normalized[0].toString() + normalized.substring(1).replace(Regex("\\+"), " ")
                                } else {
                                    normalized
                                }
                                // A number shows the side buttons with animation, fills the digits
                                // and shows the keys without animation.
                                host.view.changeDialpadVisibility(true, true)
                                val fragment = host.view as DialpadFragment
                                fragment.setDialString(dialString)
                                fragment.showKeypad(false)
                            } else {
                                Logger2.i(
                                    "DialpadHandleIntentImpl",
                                    "handleIntent - changeDialpadVisibility: hasNumber is false"
                                )
                                // An empty number hides the side buttons.
                                host.view.changeDialpadVisibility(false, true)
                            }
                        } else {
                            filledByIntent = false
                        }
                        // DIAL and VIEW check add-call mode; other actions check it too but count
                        // as not filled.
                        host.view.checkAddCallMode()
                    } else {
                        host.view.checkAddCallMode()
                        filledByIntent = false
                    }
                } else {
                    filledByIntent = false
                }
                // Saved by onSaveInstanceState and read back in onCreateView.
                dialpadPresenter.digitsFilledByIntent = filledByIntent
            }
            // Set even when the action was empty, so the intent is not read again.
            handledIntent = true
        }
        updateDisplayType()
        val dialpadPresenter = presenter as DialpadPresenter
        dialpadPresenter.updateRecentsManager(dialpadPresenter.recentsImpl().prevTab, true)
        // onViewCreated sets isNotFirstEnterCall and refreshes the search itself, so the first
        // resume after it skips the refresh and button setup; the flag is cleared for later
        // resumes.
        if (!dialpadPresenter.isNotFirstEnterCall) {
            dialpadPresenter.refreshSearch(false)
            dialpadPresenter.initButtonView(false)
        }
        dialpadPresenter.isNotFirstEnterCall = false
        val presenterView = dialpadPresenter.fragment
        val viewContext = presenterView.context
        val viewFragmentManager = presenterView.fragmentManager
        // The IMS UI manager is registered with the presenter's fragment context and fragment
        // manager on each resume.
        dialpadPresenter.imsUiManager.register(viewContext, viewFragmentManager)
        presenterView.checkAddCallMode()
        dialpadPresenter.updateImsState()
        // The call button brings back the last dialled number when nothing is typed; it is read again on each resume.
        dialpadPresenter.buttonImpl().loadLastLogNumber()
        dialpadPresenter.voicemailImpl().updateVoicemailState()
        val resumeDisposables = dialpadPresenter.resumeDisposables
        // The composite is cleared first, so at most one delayed action is pending: presenter
        // action 2 runs on the main thread 200 ms after resume.
        resumeDisposables.clear()
        val complete = Completable.complete()
        val unit = TimeUnit.MILLISECONDS
        val delayed = complete.delay(200L, unit, SchedulerProvider.io())
        val observed = delayed.observeOn(SchedulerProvider.mainThread())
        val action = PresenterAction(dialpadPresenter, 2)
        val observer = CallbackObserver(action)
        observed.subscribe(observer)
        resumeDisposables.add(observer)

        val inputField = inputFieldViewManager
        if (inputField != null) {
            val hasNumber = !TextUtils.isEmpty(inputField.getInputText())
            LogHelper.logFlag(" changeDialpadVisibility : has number is ", "DialpadFragment", hasNumber)
            // The side buttons follow whether digits are typed, without animation, and the digits
            // become focusable again after onPause.
            changeDialpadVisibility(hasNumber, false)
            val focusField = inputFieldViewManager!!
            focusField.digits.isFocusableInTouchMode = true
            focusField.digits.isFocusable = true
        }
        // Type 120 reapplies the foldable keypad position.
        if (displayType == 120) {
            Logger2.d("DialpadFragment", "Foldable Position$foldablePosition")
            geneFoldableKeypad(false)
        }
        val spec = DeviceSpecHolder.spec
        // On a fold that is not a flip, the current half-fold state is posted to the fold listener
        // on the UI thread, unless the fragment is already detached.
        if (spec.isFold && !spec.isFlip) {
            val isHalfFolded = foldDeviceStateManager!!.isHalfFolded
            val listener = foldStateListener
            val listenerActivity: Activity? = listener.fragment.activity
            if (listenerActivity != null) {
                listenerActivity.runOnUiThread(FoldStateRunnable(listener, isHalfFolded, 6))
            } else {
                Logger2.e("DialpadFragment", "detached already")
            }
        }
        // Call states flow through a PublishSubject: subscribing registers the callback with the
        // telephony model, and doFinally removes it when the stream ends or is disposed.
        val telephonyPresenter = presenter as DialpadPresenter
        val telephonyModel = telephonyPresenter.modelSet.getTelephonyModel() as TelephonyModel
        val subject = PublishSubject.create<Any>()
        val callback = CallStateCallback(subject)
        Logger2.i("TelephonyModel", "listenerCallStateChanged listening")
        val registration = TelephonyRegistration(telephonyModel, 19, callback)
        val onSubscribe = ActionAdapter(20, registration)
        val created = subject.doOnSubscribe(onSubscribe)
        val completer = SubjectCompleter(subject, 8)
        val onError = ActionAdapter(21, completer)
        val hooked = created.doOnError(onError)
        val remover = ListenerRemover(telephonyModel, 8, callback)
        // LATEST keeps only the newest call state when the consumer falls behind.
        val callStates: Flowable<Any> = hooked.doFinally(remover).toFlowable(BackpressureStrategy.LATEST)
        val host = telephonyPresenter.host
        val scheduled = RxSchedulers.subscribeOnIo(host.schedulers, callStates)
        val disposable = scheduled.observeOn(SchedulerProvider.mainThread())
            .subscribe(PresenterConsumer(telephonyPresenter, 0), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION)
        // Cleared in onPause, which ends the stream and so removes the telephony listener until
        // the next resume.
        telephonyPresenter.callStateDisposables.add(disposable)
        PhoneUtils.endTrace("DialpadFragment onResume")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val inputField = inputFieldViewManager
        if (inputField != null) {
            val digitsEditText = inputField.inputField!!
            // The cursor is saved only while the digits have focus; otherwise the key is absent
            // and onCreateView restores -1.
            if (digitsEditText.hasFocus()) {
                outState.putInt("dialpad_input_field_cursor_position", digitsEditText.selectionStart)
            }
        }
        outState.putBoolean("pref_digits_filled_by_intent", (presenter as DialpadPresenter).digitsFilledByIntent)
    }

    override fun onStart() {
        super.onStart()
        val presenterContract = presenter
        // The tone setup runs only with a presenter and its model set.
        if (presenterContract != null) {
            val dialpadPresenter = presenterContract as DialpadPresenter
            if (dialpadPresenter.modelSet != null) {
                val toneDisposables = dialpadPresenter.toneDisposables
                // Cleared first so only one pending start exists; presenter action 0 runs on the
                // io scheduler after 200 ms.
                toneDisposables.clear()
                Logger2.i("DialpadPresenter", "DialpadToneModel created start")
                val complete = Completable.complete()
                val unit = TimeUnit.MILLISECONDS
                val delayed = complete.delay(200L, unit, SchedulerProvider.io())
                val subscribed = delayed.subscribeOn(SchedulerProvider.io())
                val action = PresenterAction(dialpadPresenter, 0)
                val observer = CallbackObserver(action)
                subscribed.subscribe(observer)
                toneDisposables.add(observer)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        val presenterContract = presenter
        if (presenterContract != null) {
            val dialpadPresenter = presenterContract as DialpadPresenter
            // Pending recents loads are cancelled.
            val loadDisposables = dialpadPresenter.recentsImpl().loadDisposables
            loadDisposables?.clear()
            val services = dialpadPresenter.services
            services.getCarrierModel()
            val salesCode = CscFeatureUtil.getSalesCode()
            val digits = dialpadPresenter.currentDigits
            // The USSD session is disposed on stop unless the sales code is one of the six listed
            // or the digits look like a code starting with '*' and ending with '#': "*123#" keeps
            // it, "12345" ends it.
            if ("VZW" != salesCode && "USC" != salesCode && "LRA" != salesCode && "ACG" != salesCode &&
                "CRI" != salesCode && "CSP" != salesCode &&
                (TextUtils.isEmpty(digits) || !digits.startsWith("*") || !digits.endsWith("#"))
            ) {
                val ussdSession = services.ussdSession
                if (ussdSession != null) {
                    ussdSession.dispose()
                    services.ussdSession = null
                }
            }
            // The SIM state watcher is disposed unless the keypad presenter asks to keep it.
            if (!dialpadPresenter.keypadImpl().keepSimWatcher) {
                val simStateWatcher = services.simStateWatcher
                if (simStateWatcher != null) {
                    simStateWatcher.dispose()
                    services.simStateWatcher = null
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialpadPresenter = presenter as DialpadPresenter
        // Marks this view creation so the following onResume skips its own search refresh and
        // button setup.
        dialpadPresenter.isNotFirstEnterCall = true
        dialpadPresenter.refreshSearch(false)
        val keypadImpl = dialpadPresenter.keypadImpl()
        Logger2.i("DialpadKeypadImpl", "initKeypadView")
        // The keys are built here, once the view exists: a binder for the display type replaces
        // anything in the keypad container.
        val keypadInfo = keypadImpl.keypadInfo()
        val fragment = keypadImpl.host.view as DialpadFragment
        val keypadManager = fragment.keypadGeneratorManager!!
        val isVertical = fragment.isDisplayTypeAvailable()
        val type = fragment.displayType
        Logger2.d("DialpadKeypadViewManager", "generate : " + (keypadManager.keypadContainer as FrameLayout).height)
        val keypadPresenter = (keypadManager.bottomNavigationContainer as DialpadPresenterContract)
        val keypadContext = keypadManager.context as Context
        // The binder depends on the display type and on whether this is the primary display.
        keypadManager.keypadView = ColorUtils.createKeypadBinder(type, keypadContext, DeviceConfigUtil.isPrimaryDisplayDevice(keypadContext))
        (keypadManager.keypadContainer as FrameLayout).removeAllViews()
        (keypadManager.keypadView as KeypadGenerator).isEasyMode = keypadPresenter.isEasyMode()
        (keypadManager.keypadView as KeypadGenerator).hasSecondaryIcon = DeviceConfigUtil.isPrimaryDisplayDevice(keypadContext)
        (keypadManager.keypadView as KeypadGenerator).keypadType = Settings.Global.getInt(
            ((keypadPresenter.host.services.getSettingModel() as SettingModelImpl)
                .store.contentResolver),
            "dialpad_setting_korea_keypad_type", 0
        )
        (keypadManager.keypadView as KeypadGenerator).configureKeypad(
            keypadManager.keypadContainer as FrameLayout,
            keypadManager.roundedCornerView as KeyClickListener,
            keypadManager.appBarLayout as android.view.View.OnClickListener,
            keypadManager.coordinatorLayout as DialpadViewListener,
            isVertical, keypadManager.dialpadSizeType, keypadInfo
        )
        // The keys exist from here, so the foldable position and layout updates can reach them.
        keypadManager.onKeypadGenerated()
        // Row swipes, off since onCreateView, are turned on now.
        dialpadPresenter.fragment.searchListViewManager!!.touchState.isSwipeEnabled = true
        // With carrier matching supported, the view is built when the feature is enabled, and the
        // setting's changes are followed on the io scheduler, with no switch to the main thread.
        val supportCarrierMatching = CscFeatureUtil.getSupportCarrierMatching()
        val emptyAction = Functions.EMPTY_ACTION
        if (supportCarrierMatching) {
            val carrierMatchImpl = dialpadPresenter.carrierMatchImpl()
            Logger2.i("DialpadCarrierMatchImpl", "initCarrierMatchView")
            val host = carrierMatchImpl.dependencies
            if (host.services.getCarrierMatchModel().isCarrierMatchingEnabled()) {
                host.view.initCarrierMatchingView()
            }
            Logger2.i("DialpadCarrierMatchImpl", "addCarrierMatchingStateChangeListener")
            val stateDisposables = carrierMatchImpl.matchStateSubscription
            stateDisposables.clear()
            val changes = (host.services.getSettingModel() as SettingModelImpl).loadByName("CARRIER_MATCHING_ENABLE")
            stateDisposables.add(
                changes.subscribeOn(SchedulerProvider.io())
                    .subscribe(CarrierMatchConsumer(carrierMatchImpl, 0), Functions.ON_ERROR_MISSING, emptyAction)
            )
        }
        if (dialpadPresenter.isVvmSupported) {
            val voicemailImpl = dialpadPresenter.voicemailImpl()
            val host = voicemailImpl.host
            // The voicemail model (AppServices.vibrationController) holds the VVM data source.
            val dataSource = host.services.getVibrationController()!!.voicemailSettings
            // The badge URI follows whichever of the two visual voicemail packages is enabled, the
            // first checked taking precedence; neither gives no URI.
            val badgeUri: Uri? = if (PackageManagerUtil.isAppEnabled(0, "com.samsung.attvvm")) {
                VvmMailboxUris.attVvmMailboxUri
            } else if (PackageManagerUtil.isAppEnabled(0, "com.samsung.vvm")) {
                VvmMailboxUris.vvmMailboxUri
            } else {
                null
            }
            Logger2.d("VisualVoiceMailDataSource", "listenVvmBadgeCountChangeForAtt: uri = $badgeUri")
            val badgeCounts: Flowable<Any>
            // With no URI the stream is empty and completes at once, so no badge counts arrive.
            if (badgeUri == null) {
                Flowable.bufferSize()
                badgeCounts = Flowable.empty()
            } else {
                // Subscribing registers a content observer on the URI, doFinally unregisters it,
                // and LATEST keeps only the newest change when the consumer falls behind.
                val subject = PublishSubject.create<Any>()
                val contentObserver = BadgeContentObserver(dataSource, Handler(), subject)
                val registration = ContentObserverRegistration(dataSource, badgeUri, contentObserver, 5)
                val created = subject.doOnSubscribe(registration)
                val remover = ListenerRemover(dataSource, 5, contentObserver)
                val finallyObservable = created.doFinally(remover)
                val subscribeHook = BadgeSubscribeHook(badgeUri, 0, subject)
                badgeCounts = finallyObservable.doOnError(subscribeHook).toFlowable(BackpressureStrategy.LATEST)
            }
            // Subscribed on the io scheduler and observed on the main thread; VoicemailConsumer
            // mode 0 takes the counts and mode 1 the errors.
            val scheduled = RxSchedulers.subscribeOnIo(host.schedulers, badgeCounts)
                .observeOn(SchedulerProvider.mainThread())
            val onNext = VoicemailConsumer(voicemailImpl, 0)
            val nextCallback = onNext
            val onError = VoicemailConsumer(voicemailImpl, 1)
            val disposable = scheduled.subscribe(nextCallback, onError, emptyAction)
            voicemailImpl.disposables.add(disposable)
        }
        // A horizontal display type needs the horizontal layout once the keys exist.
        if (!isDisplayTypeAvailable()) {
            setHorizontalLayout()
        }
    }
}

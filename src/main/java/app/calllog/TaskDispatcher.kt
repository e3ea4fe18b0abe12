/*
 * Runs one of several deferred UI and service steps, chosen by an integer opcode, as a single
 * Runnable. The caller packs two untyped values into the task, and run() casts them to the types
 * its branch expects. The steps are: place and show a popup, load a sync performance policy, fade
 * in an overlay, resume a pending voice search, raise the keyboard, size a profile card thumbnail,
 * or lay out widget shape settings. The private extensions after the class give the search host
 * fragment's checks readable names, wrap the keyboard requests and crop-then-scale bitmaps for the
 * card preview. A task keeps no state beyond its three constructor values.
 */
package app.calllog

import app.dialer.ui.BottomLayoutAction
import com.samsung.android.dialer.main.view.DialtactsFloatingBottomLayout
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialer.widget.settings.RecentCallsWidgetSettingsActivity
import com.samsung.android.dialtacts.common.contactdetail.view.ThirdPartyMessengerCardView2
import com.samsung.android.dialtacts.common.profilecard.widget.ProfileCardPreview
import com.samsung.android.scloud.lib.setting.PerformancePolicy
import com.samsung.android.scloud.lib.setting.PolicyStore
import app.dialer.belvero.BottomBarController as BottomBarHolder
import app.dialer.belvero.BelveRoFragment
import app.dialer.belvero.BelveRoTabHostFragment
import app.ui2.AnimationCurves
import app.ui2.InputMethodUtils as InputMethodWrapper
import app.calllog.animation.VisibilityAnimatorListener
import media.layout.BitmapUtils
import media.layout.ProfileCardUtils
import app.contactphoto.FavoriteCardAdapter
import app.contactphoto.HeaderItemHolder
import app.callduration.CallDurationItemDecoration
import app.parcel4.ActionPopupWindow
import syncpolicy.SyncPerformancePolicyManager
import java.util.function.Consumer

/**
 * target and argument are untyped, so the opcode fixes what each must be. A pair that does not
 * match its opcode throws ClassCastException when run() executes, not when the task is built.
 */
class TaskDispatcher(
    val opcode: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {

    /**
     * Performs the deferred action captured in this task.
     *
     * The action depends on the stored opcode. Each branch casts `target` and `argument` to the expected
     * types and executes the corresponding side effect (view updates, animations, UI refreshes, Android
     * APIs, or other component operations).
     */
    override fun run() {
        // An opcode with no branch here does nothing and raises no error, so adding a caller with
        // a new code also needs a branch.
        when (opcode) {
            // Kind 6 (the older contact detail screen's scroll) stands in TaskDispatcherOlderDetailKinds.kt.
            8 -> {
                val popup = target as ActionPopupWindow
                val anchor = argument as ThirdPartyMessengerCardView2
                val popupView = popup.dropDownView
                // With no drop-down view the height falls back to 0, so the vertical offset
                // becomes the dimension alone.
                val height = popupView?.measuredHeight ?: 0
                val offset = anchor.context.resources.getDimensionPixelSize(
                    R.dimen.contact_detail_list_popup_vertical_offset
                )
                val rootLocation = IntArray(2)
                // If hostView or its root view is null, rootLocation stays at its zero start, and
                // the comparison below then treats the top of the screen as the reference.
                popup.hostView?.rootView?.getLocationOnScreen(rootLocation)
                val popupLocation = IntArray(2)
                popup.dropDownView?.getLocationOnScreen(popupLocation)
                val anchorTopOnScreen = rootLocation[1]
                val popupTopOnScreen = popupLocation[1]
                // Only the sign of the offset changes. With a popup measured at 300 px and a 20 px
                // dimension, the offset is -320 when the first location lies below the popup's
                // top, and +320 otherwise.
                if (anchorTopOnScreen > popupTopOnScreen) {
                    popup.setVerticalOffset(-(height + offset))
                } else {
                    popup.setVerticalOffset(height + offset)
                }
                // show() comes after setVerticalOffset so that the popup opens at the adjusted
                // position.
                popup.show()
            }
            10 -> {
                val policyManager = target as SyncPerformancePolicyManager
                @Suppress("UNCHECKED_CAST")
                val callback = argument as Consumer<Any?>
                val pkg = "com.android.contacts"
                Log.i(
                    "SyncPerformancePolicyManager",
                    "loadPolicy start : $pkg"
                )
                // PolicyStore.policy is shared, so every read and write in this branch happens
                // under PolicyStore.lock. The state is marked before the blocking provider call
                // starts.
                synchronized(PolicyStore.lock) {
                    PolicyStore.policy.state = 2
                }
                try {
                    // The call runs synchronously on whatever thread runs this task, and the
                    // parsed result is only written to the log here.
                    val args =
                        Bundle()
                    args.putString("authority", pkg)
                    args.putLong("library_version", 20170L)
                    args.putBoolean("is_sync_setting_required", false)
                    Log.i(
                        "SyncPerformancePolicyManager",
                        "loadPolicy: " + SyncPerformancePolicyManager.parsePolicy(
                            (policyManager.context as Context).contentResolver
                                .call(policyManager.uri as Uri, "get_performance_policy", null, args)
                        )
                    )
                } catch (t_: Throwable) {
                    // Anything thrown by the call or by parsePolicy ends up here. The shared
                    // policy is replaced with a fresh one whose state is 4, so the callback below
                    // still runs.
                    Log.i(
                        "SyncPerformancePolicyManager",
                        "loadPolicy error : " + t_.message
                    )
                    val errorPolicy = PerformancePolicy()
                    errorPolicy.state = 4
                    synchronized(PolicyStore.lock) {
                        PolicyStore.policy = errorPolicy
                    }
                }
                // The policy is read back under the lock, so the callback gets one consistent
                // reference. On success that is whatever PolicyStore.policy holds after the call,
                // not the parsed result itself.
                val settings: PerformancePolicy
                synchronized(PolicyStore.lock) {
                    settings = PolicyStore.policy
                }
                // The callback runs on both the success path and the error path, and it runs
                // outside the lock so that it cannot block other PolicyStore users.
                callback.accept(settings)
                Log.i(
                    "SyncPerformancePolicyManager",
                    "loadPolicy completed : $pkg"
                )
            }
            // FavoriteCardAdapter.runAfterLayout posts its update here while the list is computing a layout.
            11 -> (argument as () -> Unit).invoke()
            12 -> {
                // The adapter instance is only checked; the header is bound statically
                target as FavoriteCardAdapter
                // The cast on the line above still throws if target is not a FavoriteCardAdapter,
                // even though the adapter instance is never used.
                FavoriteCardAdapter.adjustTextSize(argument as HeaderItemHolder)
            }
            13 -> {
                val view = target as ViewGroup.MarginLayoutParams
                val dragLayout = argument as BottomBarHolder
                // The margin is copied from the holder into the given params, and then the params
                // are set back on the bar. Calling setLayoutParams is what makes the view request
                // a new layout with the new bottom margin.
                view.bottomMargin = dragLayout.bottomMargin
                dragLayout.bar.layoutParams = view
            }
            14 -> {
                val flv = target as BelveRoFragment
                val blankOverlayContainer = argument as View
                // This return leaves run() entirely, so a hidden fragment gets no fade-in and its
                // overlay keeps its current alpha.
                if (flv.isHidden) {
                    return
                }
                val alphaAnimator =
                    ObjectAnimator.ofPropertyValuesHolder(
                        blankOverlayContainer,
                        PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
                    )
                // The fade from alpha 0 to 1 lasts 150 ms with a decelerating curve. Both
                // visibility listeners watch the same animator and the same overlay view.
                alphaAnimator.duration = 150L
                alphaAnimator.interpolator = AnimationCurves.decelerateBezier
                alphaAnimator.addListener(
                    VisibilityAnimatorListener(
                        blankOverlayContainer, 4
                    )
                )
                alphaAnimator.addListener(
                    VisibilityAnimatorListener(
                        blankOverlayContainer, 3
                    )
                )
                alphaAnimator.start()
            }
            15 -> {
                val host2 = target as BelveRoTabHostFragment
                val intentIntegratedSeatch = argument as Intent
                // As in the branch above, any return here ends the task. The pending intent then
                // stays stored and nothing is launched.
                if (!host2.Z0() || host2.a1()) {
                    return
                }
                if (!host2.c1() || !host2.viewReady) {
                    return
                }
                val i = host2.pendingSearchIntent
                // The intent is handled only if it is still the same object that was posted,
                // compared by identity. A newer pending intent, or one already cleared, is left
                // alone. The field is cleared before launching so that a repeated run cannot
                // launch it twice.
                if (i === intentIntegratedSeatch) {
                    host2.pendingSearchIntent = null
                    host2.handleSearchIntent(intentIntegratedSeatch)
                }
            }
            16 -> {
                val m_v = target as BelveRoTabHostFragment
                val v = argument as AutoCompleteTextView
                // When the fragment is not resumed, no keyboard request is made at all.
                if (m_v.c1() &&
                    !InputMethodUtils.isSoftInputShown(
                            v,
                            1
                        )
                ) {
                    // Because isSoftInputShown itself makes an implicit show request, this
                    // explicit request runs only when the keyboard was not up and that implicit
                    // request returned false.
                    InputMethodUtils.showSoftInput(v)
                }
            }
            21 -> {
                val dra = target as DialtactsFloatingBottomLayout
                val view = argument as View
                // The end action is built with this same layout as its owner, so the layout is
                // paired with the view it animates.
                dra.animateWithEnd(view, BottomLayoutAction(dra, 1))
            }
            22 -> {
                val cardPreview = target as ProfileCardPreview
                val bgBitmap = argument as Bitmap
                // A released preview is skipped, so a bitmap that arrives late never touches a
                // torn-down container.
                if (!cardPreview.isReleased) {
                    val scaleBitmap = BitmapUtils.scaleBitmap(
                        bgBitmap,
                        cardPreview.videoContainer.width,
                        cardPreview.videoContainer.height
                    )
                    cardPreview.videoContainer.foreground =
                        if (scaleBitmap != null) {
                            BitmapDrawable(cardPreview.context.resources, scaleBitmap)
                        } else {
                            null
                        }
                }
            }
            23 -> {
                val bgBytes = target as ByteArray
                val cardPreview_ = argument as ProfileCardPreview
                // decodeByteArray gives null for bytes it cannot decode. In that case the null
                // flows through to scaleBitmap and the foreground is cleared.
                val b = BitmapFactory.decodeByteArray(
                    bgBytes,
                    0,
                    bgBytes.size
                )
                if (!cardPreview_.isReleased) {
                    val ratio =
                        ProfileCardUtils.getAspectRatio(cardPreview_.context)
                    var width = cardPreview_.videoContainer.width
                    var height = cardPreview_.videoContainer.height
                    // Derive the missing dimension from the aspect ratio when the container is not laid out
                    if (cardPreview_.videoContainer.width == 0 && cardPreview_.videoContainer.height == 0) {
                        // Example with a container not yet laid out (0 x 0), a bitmap 400 px high
                        // and a ratio of 0.75: width = 300 and height = 400. An undecodable bitmap
                        // gives 0 x 0.
                        width = ((b?.height ?: 0) * ratio).toInt()
                        height = b?.height ?: 0
                    } else if (cardPreview_.videoContainer.width == 0) {
                        // Example with width 0, height 600 and a ratio of 0.5: width becomes 300.
                        // With height 0, width 600 and a ratio of 1.5, the next case gives height
                        // 400.
                        width = (height * ratio).toInt()
                    } else if (cardPreview_.videoContainer.height == 0) {
                        height = (width / ratio).toInt()
                    }
                    val scaleBitmap = BitmapUtils.scaleBitmap(
                        b,
                        width,
                        height
                    )
                    cardPreview_.videoContainer.foreground =
                        if (scaleBitmap != null) {
                            BitmapDrawable(cardPreview_.context.resources, scaleBitmap)
                        } else {
                            null
                        }
                }
            }
            24 -> {
                val customTabLayout = target as ViewGroup
                val itemTouchHelper =
                    argument as RecentCallsWidgetSettingsActivity
                // The free width is split evenly on both sides. Example: a 1080 px layout and a
                // 900 px list give 180, so the start padding is 90. If the list is wider than the
                // layout, the negative result is raised to shapeSpacing by the check below.
                val padding = customTabLayout.measuredWidth -
                    itemTouchHelper.bgShapeRecyclerView!!.width
                val shapeSpacing = itemTouchHelper.applicationContext
                    .resources.getDimensionPixelSize(
                        R.dimen.widget_background_shape_first_item_margin_start
                    )
                var startPadding = padding / 2
                // The padding never falls below the first-item margin. With a 120 px margin, the
                // 90 above becomes 120.
                if (startPadding < shapeSpacing) {
                    startPadding = shapeSpacing
                }
                val mBgShapeItemDecoration = CallDurationItemDecoration(
                    startPadding,
                    1
                )
                // A new decoration is added each time this branch runs, and it is added to the
                // list the two lines above measured.
                itemTouchHelper.bgShapeRecyclerView!!.addItemDecoration(mBgShapeItemDecoration)
                val shapeAdapter = itemTouchHelper.shapeAdapter
                // The selected shape is copied from the current settings before refresh(), so the
                // redraw shows the saved choice.
                shapeAdapter.selectedShape = itemTouchHelper.currentSettingsValue.bgShape
                shapeAdapter.refresh()
            }
        }
    }
}

// Kinds 15 and 16 read the search host fragment under its compiled names. They are the checks
// launchVoiceSearch makes before launching (isAdded, !isHidden, isResumed, the search view
// attached): Z0 = isAdded, a1 = isHidden (TwoPaneManager skips hidden detail fragments by it),
// c1 = isResumed, viewReady = isSearchViewAttached. The three letters are read from use.
private fun BelveRoTabHostFragment.Z0(): Boolean = isAdded

private fun BelveRoTabHostFragment.a1(): Boolean = isHidden

private fun BelveRoTabHostFragment.c1(): Boolean = isResumed

private val BelveRoTabHostFragment.viewReady: Boolean
    get() = isSearchViewAttached

/** The voice search intent kept while the keyboard was up, launched now that it is down. */
private fun BelveRoTabHostFragment.handleSearchIntent(intent: Intent) = launchVoiceSearch(intent)

/**
 * Kind 16's keyboard requests. isSoftInputShown(view, flags): true when the keyboard is already up
 * for the view, or a request with flags (1 = InputMethodManager.SHOW_IMPLICIT) was accepted;
 * showSoftInput(view) then asks once more, explicitly (flags 0). Read from the names.
 */
private object InputMethodUtils {
    // The || short-circuits. showInputMethod runs only when isInputMethodShown is false, so a
    // keyboard that is already up gets no new request.
    fun isSoftInputShown(view: View, flags: Int): Boolean =
        InputMethodWrapper.isInputMethodShown(view) || InputMethodWrapper.showInputMethod(view, flags)

    fun showSoftInput(view: View): Boolean = InputMethodWrapper.showInputMethod(view, 0)
}

/**
 * The profile card preview's video thumbnail sized to the container (kinds 22 and 23): the centre
 * crop of the container's aspect ratio (BitmapUtils.cropCenter), scaled to width x height. Null for
 * a null bitmap or a container of no size, which clears the foreground. Aspect kept by
 * cropping rather than stretching.
 */
private fun BitmapUtils.scaleBitmap(bitmap: Bitmap?, width: Int, height: Int): Bitmap? {
    // The early return means createScaledBitmap never receives a null source. The caller then sets
    // a null foreground.
    val cropped = cropCenter(bitmap, width, height) ?: return null
    // Passing true asks for filtered scaling, which gives a smoother result when the cropped image
    // is resized to the container.
    return Bitmap.createScaledBitmap(cropped, width, height, true)
}

/*
 * Launches activities as pop-overs. Each start method builds ActivityOptions from a
 * PopupLayoutInfo's sizes, points and position, then starts the intent with those options. For an
 * explicit intent that passes ExplicitIntentLauncher's hasUniqueEnabledTarget check, the method
 * shows an activation guide for the target package instead of starting it. makePopOverOptions
 * works differently: it positions a chooser pop-over at a view's center. The methods differ in
 * which launch failures they catch.
 */
package app.ui2

import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.Logger2
import app.intent.AppActivateGuideDialog
import app.intent.ExplicitIntentLauncher
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment
import com.samsung.android.sem.semSetChooserPopOverPosition
import com.samsung.android.sem.semSetPopOverOptions

object PopOverUtils {
    @JvmField
    var callSettingsOpened = false

    @JvmStatic
    fun makePopOverOptions(rect: Rect, view: View): Bundle {
        val point = Point()
        val iArr = IntArray(2)
        view.getLocationOnScreen(iArr)
        // Anchor the pop-over at the center of the view.
        point.x = iArr[0] + (view.getWidth() / 2)
        // For a view at screen position (100, 200) sized 80x40, the anchor is (140, 220); odd
        // sizes round down through integer division.
        point.y = iArr[1] + (view.getHeight() / 2)
        val popOverPosition = DialerUiUtils.getPopOverPosition(rect, point)
        val activityOptionsMakeBasic = ActivityOptions.makeBasic()
        activityOptionsMakeBasic.semSetChooserPopOverPosition(popOverPosition)
        return activityOptionsMakeBasic.toBundle()
    }

    /**
     * The contacts menu hands on its fragment's activity, typed FragmentActivity; the app's
     * activities are AppCompatActivity, so the launch goes through the overload below.
     */
    @JvmStatic
    fun startActivityPopOver(activity: androidx.fragment.app.FragmentActivity?, intent: Intent, popupLayoutInfo: PopupLayoutInfo?) =
        startActivityPopOver(activity as AppCompatActivity, intent, popupLayoutInfo)

    @JvmStatic
    fun startActivityPopOver(activity: AppCompatActivity, intent: Intent, popupLayoutInfo: PopupLayoutInfo?) {
        if (popupLayoutInfo == null) {
            // A null layout re-enters with PopupLayoutInfo.createDefault(), so every launch below
            // carries pop-over options.
            startActivityPopOver(activity, intent, PopupLayoutInfo.createDefault())
            return
        }
        val activityOptionsMakeBasic = ActivityOptions.makeBasic()
        try {
            // A NoSuchMethodError from this call is caught below and only printed, so in that case
            // nothing is launched at all.
            activityOptionsMakeBasic.semSetPopOverOptions(popupLayoutInfo.smallSize, popupLayoutInfo.largeSize, popupLayoutInfo.points, popupLayoutInfo.popOverPosition)
            // When both checks pass, the guide replaces the launch and the intent itself is never
            // started.
            if (ExplicitIntentLauncher.hasComponent(intent)) {
                val bundle = activityOptionsMakeBasic.toBundle()
                if (ExplicitIntentLauncher.hasComponent(intent) && ExplicitIntentLauncher.hasUniqueEnabledTarget(intent)) {
                    val component: ComponentName = intent.getComponent()!!
                    val packageName: String = component.getPackageName()
                    ExplicitIntentLauncher.showActivateGuide(activity, packageName)
                } else {
                    // An ActivityNotFoundException from this explicit-intent start is not caught
                    // here and reaches the caller, unlike the implicit path below, which only logs
                    // it.
                    activity.startActivity(intent, bundle)
                }
            } else {
                try {
                    activity.startActivity(intent, activityOptionsMakeBasic.toBundle())
                } catch (e: ActivityNotFoundException) {
                    Logger2.logError("PopOverUtils", e.toString())
                }
            }
        } catch (e2: NoSuchMethodError) {
            e2.printStackTrace()
        }
    }

    @JvmStatic
    fun startActivityForResultPopOver(activity: AppCompatActivity, intent: Intent, popupLayoutInfo: PopupLayoutInfo, i: Int) {
        // A null action skips the flag; only this exact action string sets it.
        if (intent.getAction() != null && intent.getAction().equals("com.samsung.android.app.telephonyui.action.OPEN_CALL_SETTINGS")) {
            callSettingsOpened = true
        }
        // Unlike startActivityPopOver, this method does not catch a NoSuchMethodError from
        // semSetPopOverOptions, so it propagates.
        try {
            val activityOptionsMakeBasic = ActivityOptions.makeBasic()
            activityOptionsMakeBasic.semSetPopOverOptions(popupLayoutInfo.smallSize, popupLayoutInfo.largeSize, popupLayoutInfo.points, popupLayoutInfo.popOverPosition)
            if (ExplicitIntentLauncher.hasComponent(intent)) {
                val bundle = activityOptionsMakeBasic.toBundle()
                if (ExplicitIntentLauncher.hasComponent(intent) && ExplicitIntentLauncher.hasUniqueEnabledTarget(intent)) {
                    val component: ComponentName = intent.getComponent()!!
                    val packageName: String = component.getPackageName()
                    ExplicitIntentLauncher.showActivateGuide(activity, packageName)
                    return
                }
                // The result reaches this activity's onActivityResult under request code i.
                activity.startActivityForResult(intent, i, bundle)
                return
            }
            activity.startActivityForResult(intent, i, activityOptionsMakeBasic.toBundle())
        } catch (e: ActivityNotFoundException) {
            // The failed launch clears the flag, even when an earlier call had set it.
            callSettingsOpened = false
            Logger2.log("PopOverUtils", e.message)
        }
    }

    @JvmStatic
    fun startActivityFromFragment(fragment: ContactListFragment, intent: Intent, popupLayoutInfo: PopupLayoutInfo, i: Int) {
        // Nothing in this method is caught, so NoSuchMethodError and ActivityNotFoundException
        // both reach the caller.
        val activityOptionsMakeBasic = ActivityOptions.makeBasic()
        activityOptionsMakeBasic.semSetPopOverOptions(popupLayoutInfo.smallSize, popupLayoutInfo.largeSize, popupLayoutInfo.points, popupLayoutInfo.popOverPosition)
        if (ExplicitIntentLauncher.hasComponent(intent)) {
            val bundle = activityOptionsMakeBasic.toBundle()
            if (ExplicitIntentLauncher.hasComponent(intent) && ExplicitIntentLauncher.hasUniqueEnabledTarget(intent)) {
                val component: ComponentName = intent.getComponent()!!
                val packageName: String = component.getPackageName()
                // When isResumed() is false, the guide is skipped, only logged, and the intent is not
                // started.
                if (!fragment.isResumed) {
                    Logger2.log("ExplicitIntentLauncher", "try to show the dialog in the background")
                    return
                }
                // The guide is shown through the fragment's child manager, so the dialog is owned
                // by the fragment.
                AppActivateGuideDialog(packageName).show(fragment.childFragmentManager, "AppActivateGuideDialog")
                return
            }
            // Starting from the fragment routes the result to the fragment's onActivityResult with
            // request code i.
            fragment.startActivityForResult(intent, i, bundle)
            return
        }
        fragment.startActivityForResult(intent, i, activityOptionsMakeBasic.toBundle())
    }
}

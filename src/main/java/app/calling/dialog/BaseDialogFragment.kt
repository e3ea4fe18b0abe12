/*
 * Base class for the app's dialogs that return a result. showForResult replaces any dialog of the
 * same class in the caller's child FragmentManager with a fresh instance and sets its arguments,
 * anchor view, result key and result listener before showing it. A subclass builds its AlertDialog
 * in onCreateDialog and hands it to setupDialog. setupDialog registers the result listener on the
 * parent FragmentManager and anchors the dialog. sendResult posts a bundle under the key, and
 * onDismiss removes the layout listener that setupDialog installed.
 */
package app.calling.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Point
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.Logger2
import app.contacts.source.CallbackDispatcher
import app.dialer.main.GlobalLayoutListener
import app.text.DebugLog
import androidx.appcompat.app.AlertDialog
import contact.detail.util.ContactDetailUtils
import java.util.function.Consumer
import com.samsung.android.sem.semSetAnchor

abstract class BaseDialogFragment : DialogFragment() {
    /**
     * The view the dialog is positioned against. setDialogAnchor does not use it directly: it uses
     * the view's tag, or its id when there is no tag, to find the matching view in the parent
     * fragment's current layout.
     */
    var anchorView: View? = null

    /**
     * At most one of these is registered on the activity's decor view at a time. setupDialog
     * removes any earlier one before adding a new one, and onDismiss removes it and clears the
     * field.
     */
    var layoutListener: GlobalLayoutListener? = null

    /**
     * showForResult sets this to the class's simple name plus "RequestKey", for example
     * "BlockDialogFragmentRequestKey". While it is null, sendResult posts nothing and setupDialog
     * registers no listener.
     */
    var resultKey: String? = null

    var resultListener: Consumer<Bundle?>? = null

    abstract fun getLogTag(): String?

    final override fun onAttach(context: Context) {
        super.onAttach(context)

        // Only showForResult sets resultListener. An instance that the framework recreates on its
        // own starts with a null listener, so it is dismissed as soon as it attaches instead of
        // being shown with nobody to receive its result.
        if (resultListener == null) {
            dismiss()
        }
    }

    final override fun onDismiss(dialogInterface: DialogInterface) {
        if (layoutListener != null) {
            // Unregisters the listener so the decor view stops calling back into a dialog that is
            // gone.
            requireActivity().getWindow().getDecorView().getViewTreeObserver()
                .removeOnGlobalLayoutListener(layoutListener)
        }
        layoutListener = null
        super.onDismiss(dialogInterface)
    }

    fun setDialogAnchor() {
        if (dialog != null && anchorView != null) {
            var anchor: View? = null
            // The anchor is looked up again in the parent fragment's current view tree: by tag
            // when the stored view has one, otherwise by id. The position is then taken from
            // whatever view that lookup finds.
            if (anchorView!!.getTag() != null) {
                val t = parentFragment
                if (t != null) {
                    val rootView = t.view
                    if (rootView != null) {
                        anchor = rootView.findViewWithTag<View?>(anchorView!!.getTag())
                    }
                }
            } else {
                val t = parentFragment
                if (t != null) {
                    val rootView = t.view
                    if (rootView != null) {
                        anchor = rootView.findViewById<View?>(anchorView!!.getId())
                    }
                }
            }
            // If there is no parent fragment, no parent view or no match, the dialog's anchor is
            // left unchanged.
            if (anchor != null) {
                val location = IntArray(2)
                anchor.getLocationOnScreen(location)
                val point = Point()
                // The anchor point is the middle of the view's bottom edge. For example, a view at
                // screen position (100, 400) that is 60 wide and 48 high gives the point (130,
                // 448).
                point.x = location[0] + (anchor.getWidth() / 2)
                point.y = location[1] + anchor.getHeight()
                requireDialog().semSetAnchor(point.x, point.y)
            }
        }
    }

    fun sendResult(bundle: Bundle?) {
        DebugLog.log("sendResult : ", resultKey, getLogTag())
        val str = resultKey
        // Without a key the bundle is dropped silently. A null bundle is replaced by an empty one.
        if (str != null) {
            val fragmentManager = parentFragmentManager
            // The FragmentManager hands the bundle to a listener registered under the key when its
            // lifecycle is at least STARTED, and otherwise keeps it until one is, and logs it.
            fragmentManager.setFragmentResult(str, bundle ?: Bundle())
        }
    }

    fun setupDialog(alertDialog: AlertDialog) {
        Logger2.info(getLogTag(), "setResultListener : " + resultKey + ", " + resultListener)
        val owner = parentFragment
        // The parent fragment is the lifecycle owner, so results reach the listener only while the
        // parent is at least STARTED, and the registration ends when the parent is destroyed.
        if (resultKey != null && owner != null && resultListener != null) {
            parentFragmentManager.setFragmentResultListener(resultKey!!, owner, CallbackDispatcher(17, this))
        }
        val view = anchorView
        // A Toolbar anchor passes 1 to ContactDetailUtils.setDialogAnchor and any other view
        // passes 0. With no anchor view, no anchoring is done.
        if (view is Toolbar) {
            ContactDetailUtils.setDialogAnchor(alertDialog, view, 1)

            Logger2.info(
                getLogTag(),
                "setAnchorView : anchorView is toolbar"
            )
        } else if (view != null) {
            ContactDetailUtils.setDialogAnchor(alertDialog, view, 0)

            Logger2.info(
                getLogTag(),
                "setAnchorView : anchorView is $anchorView"
            )
        }

        if (anchorView != null) {
            // The previous listener is removed first, so calling setupDialog again leaves only one
            // listener registered.
            if (layoutListener != null) {
                requireActivity().getWindow().getDecorView().getViewTreeObserver()
                    .removeOnGlobalLayoutListener(layoutListener)
                layoutListener = null
            }
            layoutListener = GlobalLayoutListener(3, this)
            requireActivity().getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(layoutListener)
        }
    }

    companion object {
        /**
         * Shows a new dialog of fragmentClass as a child of fragment. fragmentClass must be a
         * BaseDialogFragment subclass with a no-argument constructor.
         */
        @JvmStatic
        fun showForResult(
            fragment: Fragment,
            fragmentClass: Class<*>,
            bundle: Bundle?,
            anchorView: View?,
            resultListener: Consumer<Bundle?>
        ) {
            val fragmentManager: FragmentManager
            try {
                // childFragmentManager throws IllegalStateException when the fragment is not
                // attached to a host. In that case nothing is shown.
                fragmentManager = fragment.childFragmentManager
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                return
            }

            try {
                // Dismisses an existing dialog found under the same tag, so each class has at most
                // one shown instance in this manager.
                val dialogFragment =
                    fragmentManager.findFragmentByTag(fragmentClass.getSimpleName()) as DialogFragment?
                if (dialogFragment != null) {
                    dialogFragment.dismiss()
                }
            } catch (e2: IllegalStateException) {
                e2.printStackTrace()
            } catch (e3: NullPointerException) {
                e3.printStackTrace()
            }

            try {
                val fragmentInstance =
                    fragmentClass.newInstance() as BaseDialogFragment?
                if (fragmentInstance != null) {
                    // A retained instance survives activity recreation together with its plain
                    // fields, including the listener and the anchor.
                    fragmentInstance.setRetainInstance(true)
                    fragmentInstance.setArguments(bundle)
                    fragmentInstance.anchorView = anchorView
                    fragmentInstance.resultKey =
                        (fragmentClass.getSimpleName()
                                + "RequestKey")
                    fragmentInstance.resultListener = resultListener
                    // Uses the same tag that the lookup above searches for.
                    fragmentInstance.show(fragmentManager, fragmentClass.getSimpleName())
                }
            } catch (e4: IllegalStateException) {
                e4.printStackTrace()
            } catch (e5: NullPointerException) {
                e5.printStackTrace()
            }
        }
    }
}

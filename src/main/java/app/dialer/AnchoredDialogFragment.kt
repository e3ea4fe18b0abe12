/*
 * Shows a dialog anchored to a view of its target fragment and returns a result to that fragment.
 * Subclasses build the dialog in onCreateDialog and pass it to setAnchorView. setAnchorView first
 * registers the result listener. It then either anchors the dialog at once, or keeps it invisible
 * while a layout listener on the activity's decor view waits for the anchor. updateAnchor finds
 * the anchor again in the target's current layout and shows the dialog. sendResult uses the
 * fragment result API when a result listener is set, otherwise the target's onActivityResult.
 */
package app.dialer

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentResultListener
import app.text.DebugLog
import app.Logger2
import androidx.appcompat.app.AlertDialog
import java.util.function.Consumer
import com.samsung.android.sem.semSetAnchor

abstract class AnchoredDialogFragment : DialogFragment() {

    companion object {
        @JvmStatic
        fun updateAnchor(dialog: AnchoredDialogFragment, orientation: Boolean) {
            if (dialog.dialog != null) {
                val view = dialog.anchorView
                if (view != null) {
                    // Find the matching view in the target fragment's current layout
                    val anchorView = if (view.tag != null) {
                        val rootView = dialog.targetFragment?.view
                        if (rootView != null) {
                            val anchorTag = dialog.anchorView!!.tag
                            rootView.findViewWithTag<View>(anchorTag)
                        } else {
                            null
                        }
                    } else {
                        val rootView = dialog.targetFragment?.view
                        if (rootView != null) {
                            val id = dialog.anchorView!!.id
                            rootView.findViewById<View>(id)
                        } else {
                            null
                        }
                    }

                    if (anchorView != null) {
                        val semanticDialog = dialog.dialog
                        val semanticViewType =
                            if (orientation) 1
                            else 0

                        semanticDialog!!.semSetAnchor(anchorView, semanticViewType)

                        val window = semanticDialog.window
                        val decorView = window?.decorView

                        // Shows the decor view that setAnchorView hid while the anchor was not
                        // laid out.
                        decorView?.visibility = View.VISIBLE
                    }
                }
            }
        }

    }

    /**
     * Used only by the onActivityResult path of sendResult; when it is null, that path sends
     * nothing.
     */
    var requestCode: Int? = null
    var anchorView: View? = null
    /**
     * resultKey and resultListener choose the fragment result path. setAnchorView reads both when
     * it registers the listener, so they must be set before the dialog is built.
     */
    var resultKey: String? = null
    var resultListener: Consumer<in Bundle>? = null
    var layoutListener: ViewLayoutListener? = null
    var layoutObserver: ViewTreeObserver? = null

    abstract val dialogTag: String

    /**
     * With no anchor, the dialog is just made visible. With an anchor that is not yet attached and
     * laid out, the dialog stays invisible and a layout listener waits. Otherwise the dialog is
     * anchored now and a layout listener is still added.
     */
    fun setAnchorView(dialog: AlertDialog) {
        registerResultListener()
        if (anchorView == null
            || !anchorView!!.isAttachedToWindow
            || !anchorView!!.isLaidOut
        ) {
            val anchor = anchorView
            if (anchor != null) {
                // Hide until the anchor has been laid out
                val window = dialog.window
                val decorView = window?.decorView
                decorView?.visibility = View.INVISIBLE
                // The flag passed here follows the same choice as the mode below: true for a
                // Toolbar anchor.
                addLayoutListener(anchorView is Toolbar)
            } else {
                val window = dialog.window
                val decorView = window?.decorView
                decorView?.visibility = View.VISIBLE
            }
        } else {
            val window = dialog.window
            val decorView = window?.decorView
            decorView?.visibility = View.VISIBLE

            if (anchorView is Toolbar) {
                dialog.semSetAnchor(anchorView!!, 1)
                Logger2.debug(dialogTag, "setAnchorView : anchorView is toolbar")
                addLayoutListener(true)
                return
            }

            dialog.semSetAnchor(anchorView!!, 0)

            Logger2.debug(dialogTag, "setAnchorView : anchorView is $anchorView")
            addLayoutListener(false)
        }
    }

    fun removeLayoutListener() {
        if (layoutListener != null) {
            var viewTreeObserver = layoutObserver

            // A ViewTreeObserver that is no longer alive throws IllegalStateException on removal,
            // so a dead observer is skipped.
            if (viewTreeObserver != null && viewTreeObserver.isAlive == false) {
                viewTreeObserver = null
            }

            viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        }
        // Both fields are cleared even when nothing was registered, so the calls from
        // onDestroyView and onDismiss can both run.
        layoutListener = null
        layoutObserver = null
    }

    fun sendResult(result: Bundle) {
        val dialogTag = dialogTag
        DebugLog.logValue("sendResult : ", resultKey, dialogTag)
        val listener = resultListener
        // The bundle is posted under resultKey for the listener that registerResultListener set
        // up; when the key is null, nothing is sent.
        if (listener != null) {
            val key = resultKey
            if (key != null) {
                parentFragmentManager.setFragmentResult(key, result)
            }
        } else {
            if (targetFragment != null) {
                val intent = Intent()
                intent.putExtras(result)
                val reqCode = requestCode

                if (reqCode != null) {
                    // -1 is Activity.RESULT_OK. The target gets the bundle as intent extras under
                    // requestCode, and nothing is sent without a target or a request code.
                    targetFragment?.onActivityResult(reqCode, -1, intent)
                }
            }
        }
    }

    /**
     * Replaces any earlier listener and registers on the activity's decor view tree, not the
     * dialog's. Without an activity, the new listener is kept but never registered, and
     * layoutObserver stays null.
     */
    fun addLayoutListener(isToolbar: Boolean) {
        if (layoutListener != null) {
            removeLayoutListener()
        }

        layoutListener = ViewLayoutListener(this, isToolbar)
        val decorView = activity?.window?.decorView
        val tempOb = decorView?.viewTreeObserver

        if (tempOb != null) {
            layoutObserver = tempOb
            tempOb.addOnGlobalLayoutListener(layoutListener)
        }
    }

    /**
     * Runs only when resultKey, targetFragment and resultListener are all set. With the target as
     * lifecycle owner, this replaces any earlier listener for the key. The wrapper reads
     * resultListener when the result arrives.
     */
    fun registerResultListener() {
        Logger2.debug(dialogTag, "setResultListener : $resultKey, $resultListener")
        val key = resultKey
        val target = targetFragment
        if (key == null || target == null) {
            return
        }

        if (resultListener == null) {
            return
        }

        val hostListener = FragmentResultListener { _, result ->
            resultListener?.accept(result)
        }

        // Results are delivered while the target fragment is at least started
        parentFragmentManager.setFragmentResultListener(key, target, hostListener)
    }

    override fun onDestroyView() {
        removeLayoutListener()
        super.onDestroyView()
    }

    /**
     * Subclasses cannot override [onDismiss] to get notified when dialog is dismissed
     */
    final override fun onDismiss(dialog: DialogInterface) {
        // Removing the listener here too detaches it as soon as the dialog closes, without waiting
        // for the view to be destroyed.
        removeLayoutListener()
        super.onDismiss(dialog)
    }
}

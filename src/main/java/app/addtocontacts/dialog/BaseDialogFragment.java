/*
 * Provides the common behaviour of anchored dialog fragments: it keeps an anchor view or a
 * toolbar, positions the dialog against it through semSetAnchor, and tracks layout changes with a
 * listener on the anchor and one on the activity's decor view. onDismiss removes both listeners
 * and drops the view references. show refuses a null or destroyed FragmentManager and, if the
 * normal show throws IllegalStateException, falls back to a commit that allows state loss. onStop
 * dismisses the fragment during a configuration change unless the arguments carry
 * KEY_TAG_KEEP_DIALOG, and onPause runs a pending runnable once.
 */
package app.addtocontacts.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.samsung.android.dialer.R;

import app.Logger2;
import app.dialog.DialogBuilder;
import app.tagdialog.ContactListSuppressListener;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import app.ui2.DialerUiUtils;
import app.ui2.GlobalLayoutTask;
import calllog.ui.LayoutChangeHandler;
import com.samsung.android.sem.SemViewCompat;

public class BaseDialogFragment extends DialogFragment {
    public static String TAG = "BaseDialogFragment";
    /** The name of the list dialog a screen opened last ("MultiNumberDialog", "AddTagDialog"), set as it opens one. */
    public static String dialogName;
    /**
     * Set through setAnchorView so that its layout-change listener is moved along with it.
     */
    public View anchorView;
    public LayoutChangeHandler layoutChangeListener;
    public ResultListener resultListener;
    /**
     * Run once on the next onPause, then cleared so it does not run again.
     */
    public Runnable runnable;
    public Toolbar toolbar;
    public GlobalLayoutTask globalLayoutListener;
    /** Set by the host as onDismissListener; the dialog's buttons report to it as listener. */
    public ContactListSuppressListener onDismissListener;

    public ContactListSuppressListener getListener() {
        return this.onDismissListener;
    }

    public void setListener(ContactListSuppressListener listener) {
        this.onDismissListener = listener;
    }

    /** Whether the dialog stays open over a configuration change (see onStop). */
    public boolean keepDialog;

    /** Carries keepDialog into the arguments, which onStop reads after recreation too. */
    public void prepare() {
        if (this.keepDialog) {
            android.os.Bundle args = getArguments() != null ? getArguments() : new android.os.Bundle();
            args.putBoolean("KEY_TAG_KEEP_DIALOG", true);
            setArguments(args);
        }
    }

    /** Closes the shown dialog; DialogFragment then removes this fragment. */
    public void dismissDialog() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Removes this fragment at once, also after the host's state was saved. */
    public void dismissFragment() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    /** createThemedBuilder's theme choice, for the project's own DialogBuilder. */
    public DialogBuilder createDialogBuilder() {
        return DialerUiUtils.isFeatureEnabled() ?
            new DialogBuilder(requireContext(), R.style.PhoneSingleChoiceDialogOpenTheme) :
            new DialogBuilder(requireContext(), R.style.PhoneSingleChoiceDialogTheme);
    }

    /** What the other copies do with a newly built dialog: carry keepDialog, then anchor it. */
    public void prepareDialog(AlertDialog dialog) {
        prepare();
        anchorDialog(dialog);
    }

    /**
     * Hook called by onStop; subclasses may replace how the fragment is removed.
     */
    public void dismissImmediately() {
        dismissFragment();
    }

    public static void attachToolbarAnchor(BaseDialogFragment baseDialogFragment) {
        // Anchors only when a dialog exists and the toolbar is still attached to a window.
        if (baseDialogFragment.getDialog() != null && baseDialogFragment.toolbar != null && baseDialogFragment.toolbar.isAttachedToWindow()) {
            SemViewCompat.semSetAnchor(baseDialogFragment.getDialog(), baseDialogFragment.toolbar, 1);
        }
    }

    @Override
    public final void show(FragmentManager manager, String tag) {
        // Without a usable manager nothing is shown and only an error is logged.
        if (manager == null || manager.isDestroyed()) {
            Logger2.e(TAG, "show : manager is null or destroyed");
            return;
        }
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            Logger2.e(TAG, e.toString());
            FragmentTransaction backStackRecord = manager.beginTransaction();
            backStackRecord.add(this, tag);
            backStackRecord.commitAllowingStateLoss();
        }
    }

    public final AlertDialog.Builder createThemedBuilder() {
        return DialerUiUtils.isFeatureEnabled() ?
            new AlertDialog.Builder(requireContext(), R.style.PhoneSingleChoiceDialogOpenTheme) :
            new AlertDialog.Builder(requireContext(), R.style.PhoneSingleChoiceDialogTheme);
    }

    /**
     * Anchors the dialog first to a point, then to the view itself. The point is the bottom centre
     * of the anchor in window coordinates; for example, an anchor at (100, 400) with width 200 and
     * height 50 gives (200, 450).
     */
    public final void anchorDialog(Dialog dialog) {
        if (dialog != null && this.anchorView != null) {
            int[] location = new int[2];
            this.anchorView.getLocationInWindow(location);
            SemViewCompat.semSetAnchor(dialog, location[0] + (this.anchorView.getWidth() / 2), location[1] + this.anchorView.getHeight());
            SemViewCompat.semSetAnchor(dialog, this.anchorView);
        }
    }

    /**
     * The old listener is removed from the previous anchor, or from the new view when there was
     * none, before a fresh LayoutChangeHandler is added. A null view only clears anchorView.
     */
    public void setAnchorView(View view) {
        View previousView = this.anchorView != null ? this.anchorView : view;
        this.anchorView = view;
        if (this.anchorView != null) {
            if (this.layoutChangeListener != null) {
                previousView.removeOnLayoutChangeListener(this.layoutChangeListener);
            }
            this.layoutChangeListener = new LayoutChangeHandler(2, this);
            this.anchorView.addOnLayoutChangeListener(this.layoutChangeListener);
        }
    }

    /**
     * Needs an attached activity. Any earlier global layout listener is removed first, so at most
     * one from this fragment stays on the decor view.
     */
    public final void attachAnchorListener(AlertDialog alertDialog2) {
        if (this.globalLayoutListener != null) {
            if (this.globalLayoutListener != null) {
                getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this.globalLayoutListener);
            }
            this.globalLayoutListener = null;
        }
        this.globalLayoutListener = new GlobalLayoutTask(12, this);
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this.globalLayoutListener);
        if (this.toolbar != null && this.toolbar.isAttachedToWindow()) {
            SemViewCompat.semSetAnchor(alertDialog2, this.toolbar, 1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.runnable != null) {
            this.runnable.run();
            this.runnable = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lays the anchor out again under the new configuration; a detached anchor is skipped.
        if (this.anchorView != null && this.anchorView.isAttachedToWindow()) {
            this.anchorView.requestLayout();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Both listeners come off here, and the view references are cleared, so a dismissed
        // fragment keeps no anchor views.
        if (this.globalLayoutListener != null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this.globalLayoutListener);
        }
        this.globalLayoutListener = null;
        if (this.layoutChangeListener != null) {
            this.anchorView.removeOnLayoutChangeListener(this.layoutChangeListener);
        }
        this.layoutChangeListener = null;
        this.toolbar = null;
        this.anchorView = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        Activity activity = getActivity();
        // The flag is read from the arguments so that it survives recreation; prepare and
        // newInstance store it there.
        boolean tagKeepDialog = getArguments() != null && getArguments().getBoolean("KEY_TAG_KEEP_DIALOG", false);
        if (activity != null && activity.isChangingConfigurations() && !tagKeepDialog) {
            dismissImmediately();
        }
    }
}

/*
 * Keeps the state used to build an AppCompat alert dialog: button texts with their click messages,
 * the title, message and icon, list and custom views, and layout resources read from the dialog
 * style. The constructor reads those resources once from styled attributes and wires a message
 * handler that holds the dialog only through a weak reference. setButtonInternal fills one
 * button's text and message. The static helpers choose or inspect views in the inflated layout,
 * and scaleTextSize limits text growth under large font scales.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertController$RecycleListView;
import androidx.core.widget.NestedScrollView;

import app.callduration.CallDurationHandler;

import com.google.android.material.datepicker.j_2;

import com.samsung.android.dialer.R;

import attrs.Styleables;

import java.lang.ref.WeakReference;

public final class AlertController {
    public NestedScrollView scrollView;
    public boolean hasCheckedItem = false;
    public int checkedItem = -1;
    public final Context context;
    public final androidx.appcompat.app.AlertDialog dialog;
    public Button neutralButton;
    public Message neutralButtonMessage;
    public CharSequence neutralButtonText;
    public int selectedPosition;
    public boolean shouldCenter = false;
    public TextView titleView;
    public final int singleChoiceLayoutResId;
    public final int multiChoiceLayoutResId;
    public Drawable icon;
    public ImageView iconView;
    public TextView messageView;
    public CharSequence message;
    public final boolean fullDialog;
    public final int listLayoutResId;
    public AlertController$RecycleListView listView;
    public View customPanel;
    public final int itemLayoutResId;
    public ListAdapter listAdapter;
    public Button positiveButton;
    public Message positiveButtonMessage;
    public CharSequence positiveButtonText;
    public final int layoutResId;
    public CharSequence title;
    public View customView;
    public final Window window;
    public final CallDurationHandler dialogHandler;
    public final j_2 handler = new j_2(3, this);
    public Button negativeButton;
    public Message negativeButtonMessage;
    public CharSequence negativeButtonText;
    public ActionRunner runner;

    public AlertController(Context context, androidx.appcompat.app.AlertDialog dialog, Window window) {
        this.context = context;
        this.dialog = dialog;
        this.window = window;
        // The handler holds the dialog in a WeakReference, so queued messages do not keep the
        // dialog strongly reachable.
        CallDurationHandler messageHandler = new CallDurationHandler();
        messageHandler.setTarget(new WeakReference(dialog));
        this.dialogHandler = messageHandler;
        // Values come from the alertDialogStyle theme attribute with no AttributeSet, indexed as
        // in Styleables.ALERT_DIALOG, and a missing resource reads as 0.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, Styleables.ALERT_DIALOG, R.attr.alertDialogStyle, 0);
        this.layoutResId = obtainStyledAttributes.getResourceId(0, 0);
        obtainStyledAttributes.getResourceId(2, 0);
        this.listLayoutResId = obtainStyledAttributes.getResourceId(5, 0);
        this.itemLayoutResId = obtainStyledAttributes.getResourceId(6, 0);
        this.singleChoiceLayoutResId = obtainStyledAttributes.getResourceId(9, 0);
        this.multiChoiceLayoutResId = obtainStyledAttributes.getResourceId(4, 0);
        this.fullDialog = obtainStyledAttributes.getBoolean(8, true);
        obtainStyledAttributes.getDimensionPixelSize(1, 0);
        // recycle returns the TypedArray to its pool, so no read may follow it.
        obtainStyledAttributes.recycle();
        // Feature 1 is requested through the AppCompat delegate, and window features must be
        // requested before the dialog's content is set.
        dialog.getDelegate().requestWindowFeature(1);
    }

    /**
     * Depth-first search that returns true as soon as the view or any descendant reports
     * onCheckIsTextEditor. Children are scanned from last to first, so a layout whose last child
     * is an EditText stops after one child.
     */
    public static boolean hasTextEditor(View view) {
        if (view.onCheckIsTextEditor()) {
            return true;
        }
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        while (childCount > 0) {
            childCount--;
            if (hasTextEditor(viewGroup.getChildAt(childCount))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the preferred view when it is non-null and otherwise the fallback; a ViewStub is
     * inflated and the inflated view returned. When both are null the result is null.
     */
    public static ViewGroup resolveContainer(View view, View fallbackView) {
        if (view == null) {
            return (ViewGroup) (fallbackView instanceof ViewStub ? ((ViewStub) fallbackView).inflate() : fallbackView);
        }
        // When a preferred view exists, the fallback is detached from its parent so only one of
        // the two stays in the layout.
        if (fallbackView != null) {
            ViewParent parent = fallbackView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(fallbackView);
            }
        }
        return (ViewGroup) (view instanceof ViewStub ? ((ViewStub) view).inflate() : view);
    }

    /**
     * Only ever shrinks text: at fontScale 2.0 and textSize 26 the size becomes 26 / 2.0 * 1.3 =
     * 16.9 pixels, and at a fontScale of 1.3 or below the view is left unchanged.
     */
    public final void scaleTextSize(TextView textView, int textSize) {
        float fontScale = this.context.getResources().getConfiguration().fontScale;
        if (fontScale > 1.3f) {
            textView.setTextSize(0, (((float) textSize) / fontScale) * 1.3f);
        }
    }

    /**
     * whichButton takes the DialogInterface codes -1 positive, -2 negative and -3 neutral. Any
     * other value throws IllegalArgumentException and changes no field.
     */
    public final void setButtonInternal(int whichButton, CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        Message message;
        if (onClickListener != null) {
            // The message carries whichButton as what and the listener as obj; a null listener
            // stores a null message for that button.
            message = this.dialogHandler.obtainMessage(whichButton, onClickListener);
        } else {
            message = null;
        }
        if (whichButton != -3) {
            if (whichButton != -2) {
                if (whichButton == -1) {
                    this.positiveButtonText = charSequence;
                    this.positiveButtonMessage = message;
                    return;
                }
                throw new IllegalArgumentException("Button does not exist");
            }
            this.negativeButtonText = charSequence;
            this.negativeButtonMessage = message;
            return;
        }
        this.neutralButtonText = charSequence;
        this.neutralButtonMessage = message;
    }
}

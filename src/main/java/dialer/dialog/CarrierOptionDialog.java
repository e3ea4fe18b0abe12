/*
 * Builds an alert dialog whose custom view holds a message with a tappable web link and a
 * clickable checkbox row, plus positive and negative buttons. The built dialog is cached in the
 * dialog field. onCreateDialog builds a new one only when none exists or the cached one is not
 * showing, and onPause dismisses it, so each return to the foreground builds a fresh one.
 */
package dialer.dialog;

import androidx.appcompat.app.AlertDialog;
import app.dialog.AlertDialogParams;

import app.calls.ui.DialogButtonClickListener;
import app.dialer.listeners.ActionClickListener;
import app.dialog.DialogBuilder;
import app.dialog2.DialogClickListener;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class CarrierOptionDialog extends DialogFragment {
    public AlertDialog dialog;
    public CheckBox mCheckBox;

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = this.dialog;
        // A dialog still on screen is returned as is, so repeated creation does not stack a second
        // copy.
        if (dialog == null || !dialog.isShowing()) {
            View inflate = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(2131558813, null);
            // The row holding the checkbox is forced visible, and mCheckBox keeps the box
            // reachable after creation.
            View linearLayout = (LinearLayout) inflate.findViewById(2131362766);
            linearLayout.setVisibility(View.VISIBLE);
            this.mCheckBox = (CheckBox) inflate.findViewById(2131362767);
            CharSequence string = getContext().getResources().getString(2131953516);
            // Appending the Spanned result to a StringBuilder keeps only its characters, so any
            // HTML link span is dropped; the link becomes tappable through the auto-link mask
            // instead.
            CharSequence fromHtml = Html.fromHtml("http://support.carrier.example/smt/option/", 0);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(string);
            stringBuilder.append("\n\n");
            stringBuilder.append(fromHtml);
            string = stringBuilder.toString();
            TextView textView = (TextView) inflate.findViewById(2131362364);
            // Mask 1 is Linkify.WEB_URLS; set before the text, as only setText applies it.
            textView.setAutoLinkMask(1);
            textView.setText(string);
            textView.setLinksClickable(true);
            // The movement method is what makes the auto-linked spans react to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            linearLayout.setOnClickListener(new ActionClickListener(26, this));
            DialogBuilder dialogBuilder = new DialogBuilder(getContext(), 2132017632);
            dialogBuilder.setTitleRes(2131953517);
            ((AlertDialogParams) dialogBuilder.target).view = inflate;
            dialogBuilder.setPositiveButtonRes(2131952782, new DialogClickListener(13, this));
            dialogBuilder.setNegativeButtonRes(2131951859, new DialogButtonClickListener(15));
            this.dialog = dialogBuilder.build();
        }
        return this.dialog;
    }

    @Override
    public final void onPause() {
        super.onPause();
        dismiss();
    }
}

/*
 * Builds a one-button informational dialog from a custom layout. Five rows each get a shared
 * prefix string followed by their own text. A final row is linkified and given a span that is
 * highlighted while touched. The host activity is cached in a field, and the positive button is
 * handled by DialogButtonClickListener with code 27.
 */
package app.videocall.dialog;

import app.calls.ui.DialogButtonClickListener;
import app.Logger2;
import app.dialog.DialogBuilder;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import app.util4.ModelNameUtils;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.regex.Pattern;

public class RcsSubStartUpDialogFragment extends DialogFragment {
    public AppCompatActivity activity;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger2.info("RCS-StartUpSubDialogFragment", "onCreateDialog");
        AppCompatActivity hostActivity = (AppCompatActivity) getActivity();
        this.activity = hostActivity;
        AlertDialog create = new DialogBuilder(hostActivity, 2132017632).build();
        View inflate = ((LayoutInflater) create.getContext().getSystemService("layout_inflater")).inflate(2131560271, null);
        // The shared prefix is joined to each row's text with three spaces.
        String string = this.activity.getString(2131953237);
        ((TextView) inflate.findViewById(2131363551)).setText(string + "   " + this.activity.getString(2131953238));
        ((TextView) inflate.findViewById(2131363552)).setText(string + "   " + this.activity.getString(2131953239));
        ((TextView) inflate.findViewById(2131363553)).setText(string + "   " + this.activity.getString(2131953240));
        ((TextView) inflate.findViewById(2131363554)).setText(string + "   " + this.activity.getString(2131953241));
        ((TextView) inflate.findViewById(2131363555)).setText(string + "   " + this.activity.getString(2131953242));
        TextView textView = (TextView) inflate.findViewById(2131363556);
        // This plain text is replaced below by the spannable version, so it only exists while the
        // view-level Linkify call runs.
        textView.setText("" + this.activity.getString(2131952257));
        SpannableString spannableString = new SpannableString(ModelNameUtils.concatStringsThree(string, "   ", this.activity.getString(2131952257)));
        // The length covers prefix, spaces and text together, so the touch range is counted from
        // the end of the whole string. For a 60-character string, the range is 38 to 59.
        int length = spannableString.length();
        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(687865856);
        Linkify.addLinks(spannableString, Pattern.compile("www.att.com/videocall"), "http://");
        Linkify.addLinks(textView, 1);
        textView.setText(spannableString);
        // highlights the trailing link text while it is touched
        textView.setOnTouchListener(new SpanTouchListener(backgroundColorSpan, length - 22, length - 1, 1));
        create.setTitle(2131951760);
        create.setView(inflate);
        // -1 is DialogInterface.BUTTON_POSITIVE, so this sets the only button the dialog has.
        create.setButton(-1, hostActivity.getResources().getString(2131952782), new DialogButtonClickListener(27));
        return create;
    }
}

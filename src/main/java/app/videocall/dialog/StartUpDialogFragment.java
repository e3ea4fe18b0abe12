/*
 * Builds a start-up notice dialog with a checkbox and one positive button. When CscFeatureUtil
 * reports a particular IMS operator style, it also fills two extra rows, a touch-highlighted link
 * line, and a clickable "> " item handled by DispatchingClickListener with the support
 * FragmentManager. The positive button's DialogChoiceClickListener receives the host activity,
 * code 9 and the checkbox. The static isStartUpShown flag is cleared whenever the dialog is
 * dismissed.
 */
package app.videocall.dialog;

import app.calls.ui.DialogChoiceClickListener;
import app.Logger2;
import app.dialer.listeners3.DispatchingClickListener;
import app.dialog.DialogBuilder;
import app.dialog3.CheckBoxToggleListener;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.dialtacts.util.CscFeatureUtil;

import java.util.regex.Pattern;

public class StartUpDialogFragment extends DialogFragment {
    public AppCompatActivity activity;
    /**
     * This flag is static, so all instances share it. This class only ever resets it to false.
     */
    public static boolean isStartUpShown = false;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger2.info("StartUpDialogFragment", "onCreateDialog");
        AppCompatActivity hostActivity = (AppCompatActivity) getActivity();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        this.activity = hostActivity;
        AlertDialog create = new DialogBuilder(hostActivity, 2132017632).build();
        View inflate = ((LayoutInflater) create.getContext().getSystemService("layout_inflater")).inflate(2131560270, null);
        String string = this.activity.getString(2131953237);
        // Calling equalsIgnoreCase on the literal means a null op style skips the block instead of
        // throwing.
        if ("ATT".equalsIgnoreCase(CscFeatureUtil.getImsOpStyle())) {
            TextView textView = (TextView) inflate.findViewById(2131363793);
            SpannableString spannableString = new SpannableString(this.activity.getString(2131952257));
            // Here the length is that of the link text alone, so the touch range is its last 22
            // characters less the final one. For a 30-character text, that is 8 to 29.
            int length = spannableString.length();
            BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(687865856);
            Linkify.addLinks(spannableString, Pattern.compile("www.att.com/videocall"), "http://");
            Linkify.addLinks(textView, 1);
            textView.setText(spannableString);
            // highlights the trailing link text while it is touched
            textView.setOnTouchListener(new SpanTouchListener(backgroundColorSpan, length - 22, length - 1, 0));
            TextView textView2 = (TextView) inflate.findViewById(2131363791);
            TextView textView3 = (TextView) inflate.findViewById(2131363792);
            // Every '.' is stripped from the joined string, including any inside the prefix.
            textView2.setText((string + "   " + this.activity.getString(2131953298)).replace(".", ""));
            textView3.setText((string + "   " + this.activity.getString(2131953297)).replace(".", ""));
            create.setTitle(2131953582);
            TextView textView4 = (TextView) inflate.findViewById(2131363789);
            textView4.setText("> " + this.activity.getString(2131953086));
            textView4.setClickable(true);
            textView4.didTouchFocusSelect();
            textView4.setTextColor(this.activity.getResources().getColor(2131099677, this.activity.getTheme()));
            // The item's click is routed through DispatchingClickListener code 5 with the support
            // FragmentManager, fetched earlier from the host activity.
            textView4.setOnClickListener(new DispatchingClickListener(5, fragmentManager));
        }

        CheckBox checkBox = (CheckBox) inflate.findViewById(2131363788);
        // The checkbox listener is given the checkbox itself and code 5. The same checkbox is then
        // passed to the positive button's listener.
        checkBox.setOnClickListener(new CheckBoxToggleListener(checkBox, 5));
        create.setView(inflate);
        create.setButton(-1, hostActivity.getResources().getString(2131952782), new DialogChoiceClickListener(hostActivity, 9, checkBox));
        return create;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Runs on every dismissal, including a cancel or the OK press, before the default
        // dismissal handling.
        isStartUpShown = false;
        super.onDismiss(dialogInterface);
    }
}

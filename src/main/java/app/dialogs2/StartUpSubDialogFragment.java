/*
 * Builds an alert dialog over an inflated layout of six text rows. Five rows read as a bullet
 * symbol, three spaces and a resource string. The sixth holds a message whose pattern matches
 * become links, with a touch listener covering the end of that text. A single OK button is
 * attached before the dialog is returned.
 */
package app.dialogs2;

import app.addtocontacts.dialog.BaseDialogFragment;
import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Pattern;

import com.samsung.android.dialer.R;

import app.Logger2;
import app.calls.ui.DialogButtonClickListener;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import app.factory3.CommonUtils;


public class StartUpSubDialogFragment extends BaseDialogFragment {
    public FragmentActivity activity;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger2.info("RCS-StartUpSubDialogFragment", "onCreateDialog");
        // Kept in a field and used for every string lookup below, so the fragment must be attached
        // when the dialog is created.
        this.activity = getActivity();
        AlertDialog alertDialogCreate = new AlertDialog.Builder(this.activity, R.style.Dialtacts_Theme_DayNight_Dialog_Alert).create();
        // Inflated with the dialog's themed context and no parent; the view is attached later
        // through setView.
        View dialogContent = ((LayoutInflater) alertDialogCreate.getContext().getSystemService("layout_inflater")).inflate(R.layout.start_up_dialog_att_second, null);
        String startSymbol = this.activity.getString(R.string.startSymbol);
        TextView dialogText1 = (TextView) dialogContent.findViewById(R.id.second_start_up_dialog_text1);
        dialogText1.setText(startSymbol + "   " + this.activity.getString(R.string.start_up_sub_text1));
        TextView dialogText2 = (TextView) dialogContent.findViewById(R.id.second_start_up_dialog_text2);
        dialogText2.setText(startSymbol + "   " + this.activity.getString(R.string.start_up_sub_text2));
        TextView dialogText3 = (TextView) dialogContent.findViewById(R.id.second_start_up_dialog_text3);
        dialogText3.setText(startSymbol + "   " + this.activity.getString(R.string.start_up_sub_text3));
        TextView dialogText4 = (TextView) dialogContent.findViewById(R.id.second_start_up_dialog_text4);
        dialogText4.setText(startSymbol + "   " + this.activity.getString(R.string.start_up_sub_text4));
        TextView dialogText5 = (TextView) dialogContent.findViewById(R.id.second_start_up_dialog_text5);
        dialogText5.setText(startSymbol + "   " + this.activity.getString(R.string.start_up_sub_text5));
        TextView dialogText6 = (TextView) dialogContent.findViewById(R.id.second_start_up_dialog_text6);
        // Plain text first; it is replaced below by the spannable that carries the bullet prefix
        // and the links.
        dialogText6.setText("" + this.activity.getString(R.string.for_more_information_and_restrictions_visit_www_att_com));
        SpannableString attUrlText = new SpannableString(CommonUtils.joinThree(startSymbol, "   ", this.activity.getString(R.string.for_more_information_and_restrictions_visit_www_att_com)));
        // Full length of the spannable, so the range handed to the touch listener is counted back
        // from the end: for a text of 80 characters it runs from 58 to 79.
        int spanStart = attUrlText.length();
        BackgroundColorSpan bgColorSpan = new BackgroundColorSpan(687865856);
        Pattern linkPattern = Pattern.compile("www.carrier.example/videocall");
        Linkify.addLinks(attUrlText, linkPattern, "http://");
        // Mask 1 is Linkify.WEB_URLS; it acts on the plain text currently set, which the next call
        // then replaces.
        Linkify.addLinks(dialogText6, 1);
        dialogText6.setText(attUrlText);
        ClickableSpanTouchListener touchListener = new ClickableSpanTouchListener(bgColorSpan, spanStart - 22, spanStart - 1, 1);
        dialogText6.setOnTouchListener(touchListener);
        alertDialogCreate.setTitle(R.string.att_video_call_service_details);
        AlertDialog alertController = alertDialogCreate;
        alertController.setView(dialogContent);
        // -1 is DialogInterface.BUTTON_POSITIVE.
        alertController.setButton(-1, this.activity.getResources().getString(R.string.ok), new DialogButtonClickListener(27));
        return alertDialogCreate;
    }

}

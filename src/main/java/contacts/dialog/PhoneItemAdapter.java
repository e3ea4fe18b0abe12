/*
 * Renders PhoneRow items for the disambiguation dialog: a type label in one text view, the item's
 * text in the other, and colors marking the row at selectedIndex, which the dialog fragment writes
 * before calling notifyDataSetChanged. The label comes from the row's own label, else from the
 * platform phone-type label resource, and for Knox accounts from the DataKind the listener
 * resolves.
 */
package contacts.dialog;

import app.Logger2;
import androidx.appcompat.app.AppCompatActivity;
import sweep.data.ShortcutListener;
import app.columns.DataKind;

import android.content.Context;
import android.content.res.Resources;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.samsung.android.dialtacts.model.data.PhoneRow;

import java.util.List;

public final class PhoneItemAdapter extends ArrayAdapter {
    public final Context context;
    public final int interactionType;
    public final ShortcutListener labelResolver;
    public int selectedIndex = -1;

    public PhoneItemAdapter(AppCompatActivity hostActivity, ShortcutListener shortcutListener, List list, int i) {
        // The second view id given here is the text field ArrayAdapter fills from each item's
        // toString(); getView looks it up again only to recolor it.
        super(hostActivity, 2131559500, 16908309, list);
        this.context = hostActivity;
        this.interactionType = i;
        this.labelResolver = shortcutListener;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        CharSequence charSequence;
        View view2 = super.getView(i, view, viewGroup);
        PhoneRow phoneRow = (PhoneRow) getItem(i);
        if (phoneRow == null) {
            return view2;
        }
        TextView textView = (TextView) view2.findViewById(16908308);
        TextView textView2 = (TextView) view2.findViewById(16908309);
        // The int value of lastModified is the type code passed to getTypeLabelResource.
        int i2 = (int) phoneRow.lastModified;
        CharSequence charSequence2 = phoneRow.label;
        Context context2 = getContext();
        if (charSequence2 == null) {
            // Used when getTypeLabelResource returns 1021; both interaction-type branches resolve
            // the label the same way.
            int i3 = 2131951870;
            if (this.interactionType == 2) {
                if (ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(i2) != 1021) {
                    i3 = ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(i2);
                }
                charSequence = context2.getResources().getText(i3);
            } else {
                if (ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(i2) != 1021) {
                    i3 = ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(i2);
                }
                // Any type other than 1 or 2 logs a warning but still gets the same label.
                if (!(this.interactionType == 1)) {
                    Logger2.logWarning("PhoneItemAdapter", "Un-recognized interaction type: " + this.interactionType + ". Defaulting to ContactDisplayUtils.INTERACTION_CALL.");
                }
                charSequence = context2.getResources().getText(i3);
            }
        } else {
            charSequence = charSequence2;
        }
        // For Knox accounts the listener's DataKind label overrides any label found above; with no
        // DataKind the text becomes null.
        if (Logger2.isKnoxAccount(phoneRow.accountName)) {
            DataKind dataKind = this.labelResolver.getDataKind(phoneRow.accountName, phoneRow.sourceId);
            charSequence = dataKind != null ? this.context.getString(dataKind.labelRes) : null;
        }
        textView.setText(charSequence);
        // Only the selected row gets the highlight color on both views; other rows use two
        // separate default colors.
        if (this.selectedIndex == i) {
            Resources resources = getContext().getResources();
            textView.setTextColor(resources.getColor(2131099945, null));
            textView2.setTextColor(resources.getColor(2131099945, null));
        } else {
            Resources resources2 = getContext().getResources();
            textView.setTextColor(resources2.getColor(2131099674, null));
            textView2.setTextColor(resources2.getColor(2131099673, null));
        }
        return view2;
    }
}

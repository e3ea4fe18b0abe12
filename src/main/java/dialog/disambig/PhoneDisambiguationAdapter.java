/*
 * Array adapter for the rows of the phone disambiguation dialog. Each PhoneDataItem row shows its
 * number in text2 and a label in text1, and its text colour depends on whether it is the checked
 * row. getView builds the label in steps: it starts from formattedNumber, falls back to a
 * phone-type label resource when that is null, and replaces it with the account data kind's title
 * when the item has an account type. checkedPosition is written by the dialog fragment and read on
 * every getView call, so a change shows only after notifyDataSetChanged.
 */
package dialog.disambig;

import android.content.Context;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.Logger2;
import app.columns.DataKind;
import app.contacts.callbacks.ContactDataSource;
import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.model.data.PhoneDataItem;

import java.util.ArrayList;

public final class PhoneDisambiguationAdapter extends ArrayAdapter
{
	public final Context context;

	public final int interactionType;

	public final ContactDataSource presenter;
	/**
	 * -1 means no row is checked, so every row gets the unchecked colours.
	 */
	public int checkedPosition = -1;


	public PhoneDisambiguationAdapter(final AppCompatActivity activity, final ContactDataSource presenter, final ArrayList phoneDataItems, final int interactionType)
	{
		// The standard ArrayAdapter inflates phone_disambig_item and writes each item's toString
		// into text2; getView then fills text1 itself.
		super(activity, R.layout.phone_disambig_item, android.R.id.text2, phoneDataItems);
		this.context = activity;
		this.interactionType = interactionType;
		this.presenter = presenter;
	}


	@Override
	public final View getView(
			final int position,
			final View convertView,
			final ViewGroup parent)
	{
		View view = super.getView(position, convertView, parent);
		final PhoneDataItem item = (PhoneDataItem) this.getItem(position);
		if (item == null) return view;

		TextView label = (TextView) view.findViewById(android.R.id.text1);
		TextView number = (TextView) view.findViewById(android.R.id.text2);

		// The phone type is read from the item's timeUsed field, narrowed to int.
		int type = (int) item.timeUsed; // phoneType
		CharSequence value = item.formattedNumber;

		Context context = this.getContext();

		// Both branches resolve the same resource: the type's label, or cc_group_title when
		// getTypeLabelResource returns 1021. The only difference is the log line written for
		// interaction types other than 1 and 2.
		if (value == null)
		{
			int resources = 0;
			if (this.interactionType == 2)
			{
				if (ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(type) != 1021) resources = ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(type);
				else resources = R.string.cc_group_title;
			}
			else
			{
				if (ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(type) != 1021) resources = ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(type);
				else resources = R.string.cc_group_title;

				if (this.interactionType != 1)
				{
					Logger2.log("PhoneItemAdapter", "Un-recognized interaction type: " + this.interactionType + ". Defaulting to ContactDisplayUtils.INTERACTION_CALL.");
				}
			}
			value = context.getResources().getText(resources);
		}

		// An account type overrides any earlier label. If openSession finds no DataKind, the label
		// becomes null and the TextView shows empty text.
		if (Logger2.isNotEmpty(item.accountType))
		{
			DataKind allEditor = this.presenter.openSession(item.accountType, item.mimeType);
			value = (allEditor != null) ? this.context.getString(allEditor.titleRes) : null;
		}

		label.setText(value);

		// The checked row uses primary-dark for both lines. Other rows use the secondary colour
		// for the label and the primary colour for the number.
		if (this.checkedPosition == position)
		{
			label.setTextColor(this.getContext().getResources().getColor(R.color.dialtacts_color_primary_dark, null));
			number.setTextColor(this.getContext().getResources().getColor(R.color.dialtacts_color_primary_dark, null));
		}
		else
		{
			label.setTextColor(this.getContext().getResources().getColor(R.color.alert_dialog_secondary_text_color, null));
			number.setTextColor(this.getContext().getResources().getColor(R.color.alert_dialog_primary_text_color, null));
		}
		return view;
	}
}

/*
 * Dialog that lets the user pick one of a contact's phone numbers and then either mark it as
 * default (positive button) or use it just once (negative button). show stores the arguments in a
 * bundle, and onCreateDialog reads them back and builds an AlertDialog around a
 * PhoneDisambiguationAdapter. selectedPosition is shared state: row taps set it, it mirrors into
 * adapter.checkedPosition for colouring, onShow uses it to decide whether the buttons start
 * disabled, and onSaveInstanceState carries it across recreation. Both buttons finish by sending a
 * Callee to the presenter; the positive button also calls onRowDeleted first.
 */
package dialog.disambig;

import app.addtocontacts.dialog.BaseDialogFragment;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import app.contacts.callbacks.ContactDataSource;
import app.contact.update.Callee;

import app.dialer.dialog.DialogKeyListener;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.AppCompatActivity;

import androidx.fragment.app.FragmentManager;

import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.model.data.PhoneDataItem;

import java.util.ArrayList;

public class PhoneDisambiguationDialogFragment extends BaseDialogFragment implements DialogInterface.OnClickListener, DialogInterface.OnShowListener
{
	public AlertDialog dialog;
	public ArrayList phoneList;
	public PhoneDisambiguationAdapter adapter;
	public boolean showSetPrimaryView;
	public long contactId;
	public String displayName;
	public String photoUri;
	public ContactDataSource presenter;
	/**
	 * -1 means no number chosen yet. The button branches in onClick act only when it is not -1.
	 */
	public int selectedPosition = -1;


	/**
	 * The presenter is kept only as a field, not in the arguments bundle, so an instance recreated
	 * without it closes itself (onCreateDialog). From this entry point
	 * interactionType is always 1 and showSetPrimaryView is always true.
	 */
	public static void show(
			final FragmentManager fragmentManager,
			final ContactDataSource presenter,
			final ArrayList phoneList,
			final long callee,
			final String displayName,
			final String photoUri)
	{
		final PhoneDisambiguationDialogFragment dialogFragment = new PhoneDisambiguationDialogFragment();
		dialogFragment.presenter = presenter;
		final Bundle bundle = new Bundle();

		bundle.putParcelableArrayList("phoneList", phoneList);
		bundle.putSerializable("interactionType", Integer.valueOf(1));
		bundle.putString("callOrigin", null);
		bundle.putBoolean("showSetPrimaryView", true);
		bundle.putLong("contactId", callee);
		bundle.putString("displayName", displayName);
		bundle.putString("photoUri", photoUri);
		dialogFragment.setArguments(bundle);
		dialogFragment.show(fragmentManager, "PhoneDisambiguationDialogFragment");
	}


	@Override
	public final Dialog onCreateDialog(
			final Bundle savedInstanceState)
	{
		if (this.presenter == null)
		{
			// Recreated by the system after the process was killed: the presenter was held only
			// in a field and is gone, so the dialog closes itself.
			this.dismissAllowingStateLoss();
			return super.onCreateDialog(savedInstanceState);
		}
		final AppCompatActivity activity = (AppCompatActivity) this.getActivity();

		this.phoneList = this.requireArguments().getParcelableArrayList("phoneList");
		final int interactionType = this.requireArguments().getInt("interactionType");
		this.showSetPrimaryView = this.requireArguments().getBoolean("showSetPrimaryView");
		this.contactId = this.requireArguments().getLong("contactId");
		this.displayName = this.requireArguments().getString("displayName");
		this.photoUri = this.requireArguments().getString("photoUri");
		this.adapter = new PhoneDisambiguationAdapter(activity, this.presenter, this.phoneList, interactionType);
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Dialtacts_Theme_DayNight_Dialog_Alert);
		// The list's own checked item is -1, so the selection is shown only through the adapter's
		// colours, not a built-in check mark.
		builder.setSingleChoiceItems(this.adapter, -1, this);
		// Interaction type 2 gives the message title; every other value gets the call title.
		builder.setTitle((interactionType == 2) ? R.string.sms_disambig_title : R.string.call_disambig_title);
		builder.setPositiveButton(R.string.menu_mark_as_default, this);

		if (this.showSetPrimaryView)
		{
			// The negative button exists only when showSetPrimaryView is true; the positive button
			// is always added.
			builder.setNegativeButton(R.string.just_once, this);
		}

		// A restored selection is pushed into the adapter before the dialog is built, so the first
		// draw already shows that row's colours.
		if (savedInstanceState != null)
		{
			this.selectedPosition = savedInstanceState.getInt("selectedPosition");
			this.adapter.checkedPosition = this.selectedPosition;
		}
		this.dialog = builder.create();

		this.dialog.setCanceledOnTouchOutside(true);
		this.dialog.setOnShowListener(this);
		this.dialog.setOnKeyListener(new DialogKeyListener(3));
		return this.dialog;
	}


	@Override
	public final void onClick(
			final DialogInterface dialog,
			final int which)
	{
		// Clicks that arrive after the fragment has left its activity are ignored.
		if (this.getActivity() == null) return;

		// which is -1 for the positive button (DialogInterface.BUTTON_POSITIVE) and -2 for the
		// negative button. List rows report their index, 0 or more.
		if (this.showSetPrimaryView && which == -1 && this.selectedPosition != -1)
		{
			PhoneDataItem requested = (PhoneDataItem) this.phoneList.get(this.selectedPosition);
			// onRowDeleted receives the chosen row's data id before the call request is bound. The
			// Callee is built the same way as in the just-once branch.
			this.presenter.onRowDeleted(requested.dataId);
			String number = requested.number;

			if (number != null)
			{
				this.presenter.bindRequest(new Callee(number, Long.valueOf(this.contactId), this.displayName, this.photoUri, true, null));
			}
		}
		else if (which == -2 && this.selectedPosition != -1)
		{
			// Example: after tapping row 2, "just once" reads phoneList.get(2).number. If that
			// number is null, nothing is sent.
			String number = ((PhoneDataItem) this.phoneList.get(this.selectedPosition)).number;

			if (number != null)
			{
				this.presenter.bindRequest(new Callee(number, Long.valueOf(this.contactId), this.displayName, this.photoUri, true, null));
			}
		}
		else
		{
			// Row tap, e.g. which = 2: selectedPosition and checkedPosition both become 2, and
			// notifyDataSetChanged redraws the rows so row 2 takes the checked colours.
			this.selectedPosition = which;
			this.adapter.checkedPosition = which;
			this.adapter.notifyDataSetChanged();
			// Any row makes "just once" usable.
			this.dialog.getButton(-2).setEnabled(true);

			// The default button is enabled only when set-primary is offered and the tapped row
			// has an item.
			if (this.showSetPrimaryView && (PhoneDataItem) this.adapter.getItem(this.selectedPosition) != null)
			{
				this.dialog.getButton(-1).setEnabled(true);
			}
		}
	}


	@Override
	public final void onShow(
			final DialogInterface dialog)
	{
		// With nothing selected, both buttons start disabled. A selection restored from saved
		// state leaves them enabled.
		if (this.selectedPosition == -1)
		{
			this.dialog.getButton(-2).setEnabled(false);

			if (this.showSetPrimaryView)
			{
				this.dialog.getButton(-1).setEnabled(false);
			}
		}
	}


	@Override
	public final void onSaveInstanceState(
			final Bundle outState)
	{
		// Read back in onCreateDialog when savedInstanceState is not null.
		outState.putInt("selectedPosition", this.selectedPosition);
		super.onSaveInstanceState(outState);
	}


	@Override
	public final void onDestroyView()
	{
		// The dialog is dismissed before super.onDestroyView, so it is not left showing after the
		// fragment's view is gone.
		final Dialog dialog = this.getDialog();

		if (dialog != null)
		{
			dialog.dismiss();
		}
		super.onDestroyView();
	}
}

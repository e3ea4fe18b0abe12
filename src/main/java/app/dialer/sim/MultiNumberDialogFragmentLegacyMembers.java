package app.dialer.sim;

import androidx.fragment.app.FragmentManager;
import app.parcel3.FragmentTransactionCompat;

// MultiNumberDialogFragment's own show(): BaseDialogFragment.show is final and already adds the dialog
// (allowing state loss when the manager refuses), so this override can stand nowhere; moved unchanged.
public final class MultiNumberDialogFragmentLegacyMembers extends androidx.fragment.app.DialogFragment {
    public final void show(FragmentManager fragmentManagerCompat, String tag) {
        FragmentTransactionCompat beginTransaction = new FragmentTransactionCompat(fragmentManagerCompat);
        beginTransaction.addFragment(0, this, "DialpadDialogManager", 1);
        beginTransaction.commit(true, true);
    }
}

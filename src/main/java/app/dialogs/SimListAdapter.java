/*
 * An ArrayAdapter that draws PreferredSimListItem rows for the preferred SIM dialog, reusing the
 * given row view when one is passed. activeSlot and pendingSlot both start at -1 and are set from
 * outside. Together they decide which row shows the progress spinner and whether each row is
 * enabled, clickable and dimmed.
 */
package app.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.android.dialer.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * ListAdapter for displaying SIM card selection in the preferred SIM dialog.
 */
public final class SimListAdapter extends ArrayAdapter {
    public final LayoutInflater inflater;
    public int activeSlot = -1;
    public int pendingSlot = -1;

    public SimListAdapter(final AppCompatActivity hostActivity, final ArrayList list) {
        super(hostActivity, R.layout.select_preferred_sim_dialog_item, list);
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        inflater = (LayoutInflater) hostActivity.getSystemService("layout_inflater");
    }

    @Override
    public final View getView(final int n, final View view, final ViewGroup viewGroup) {
        final boolean b = true;
        View inflate = view;
        if (view == null) {
            inflate = this.inflater.inflate(R.layout.select_preferred_sim_dialog_item, viewGroup, false);
        }
        // Every item must be a PreferredSimListItem, or the cast throws.
        final PreferredSimListItem item = (PreferredSimListItem) this.getItem(n);
        ((TextView) inflate.findViewById(R.id.sim_card)).setText((CharSequence) item.simName);
        ((ImageView) inflate.findViewById(R.id.sim_icon)).setImageResource(item.icon);
        ((ProgressBar) inflate.findViewById(R.id.progress_bar)).setVisibility(((activeSlot == n) ? b : false) ? 0 : 8);
        // Above, the progress bar is VISIBLE (0) only on the row whose position equals activeSlot,
        // and GONE (8) elsewhere. Here b2 is true for every row while any slot is active, and
        // otherwise only for the row at pendingSlot. For example, with activeSlot -1 and
        // pendingSlot 2, row 2 is disabled, clickable and at alpha 0.4, and the other rows are
        // enabled, not clickable and at alpha 1.
        final boolean b2 = this.activeSlot != -1 || this.pendingSlot == n;
        inflate.setEnabled(!b2);
        inflate.setClickable(b2);
        inflate.setAlpha((float) (b2 ? 0.4f : 1.0f));
        return inflate;
    }
}

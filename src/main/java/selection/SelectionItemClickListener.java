/*
 * Handles clicks on selection chips built by SelectionWindowAdapter. Kind 0 is set on each chip's
 * action button and kind 1 on the chip row. Both read the clicked view's tag, which the adapter
 * sets to the item's name. Both then search the owning SelectionWindow's mSelectionArrayList for a
 * ContactFilterState whose name matches that tag, ignoring case.
 */
package selection;

import app.calls.ui.ContactFilterState;
import app.common.StatisticLogger;
import app.util4.ModelNameUtils;

import android.view.View;

import com.samsung.android.dialtacts.common.contactslist.view.selection.SelectionWindow;

import java.util.Iterator;

public final class SelectionItemClickListener implements View.OnClickListener {
    public final int type;
    public final SelectionWindowAdapter adapter;

    public SelectionItemClickListener(SelectionWindowAdapter contactsListAdapter, int i) {
        this.type = i;
        this.adapter = contactsListAdapter;
    }

    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                this.adapter.host.getClass();
                String tag = (String) view.getTag();
                Iterator iterator = ((SelectionWindow) this.adapter.host.owner).mSelectionArrayList.iterator();
                String displayName = null;
                while (iterator.hasNext()) {
                    ContactFilterState item = (ContactFilterState) iterator.next();
                    if (item.name.equalsIgnoreCase(tag)) {
                        // On a match, the item's query becomes the display name logged below;
                        // without a match it stays null.
                        displayName = item.query;
                        break;
                    }
                }
                ModelNameUtils.logWarningConcat("deleteItem, keyString : ", tag, ", displayName : ", displayName, "SelectionWindow");
                throw null;
            }
            default: {
                // Clicks are ignored while the adapter's verticalMargins is set.
                if (!this.adapter.verticalMargins) {
                    SelectionWindow selectionWindow = (SelectionWindow) this.adapter.host.owner;
                    if (selectionWindow.mRequest != null) {
                        // The statistic event ids sent depend on whether the window's request code
                        // is 160.
                        if (selectionWindow.mRequest.code == 160) {
                            StatisticLogger.sendLogWithDetail("708", "7309", "1");
                        } else {
                            StatisticLogger.sendLogWithDetail("890", "8319", "1");
                        }
                    }
                    String tag = (String) view.getTag();
                    // The tag must contain at least one ';', otherwise reading split[1] throws
                    // ArrayIndexOutOfBoundsException.
                    String[] split = tag.split(";");
                    String first = split[0];
                    String second = split[1];
                    Iterator iterator = selectionWindow.mSelectionArrayList.iterator();
                    while (iterator.hasNext() && !((ContactFilterState) iterator.next()).name.equalsIgnoreCase(tag)) {
                    }
                    throw null;
                }
                return;
            }
        }
    }
}

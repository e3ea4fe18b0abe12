/*
 * Holds what the contact share flow needs: the listener that performs sharing, a share title and
 * body read from app resources, and an optional share popup. showShareWarningDialog builds a
 * floating, list-themed dialog with a warning title, the given message and a Share button that
 * runs the supplied task. It anchors the dialog to a view when one is given, then shows it.
 */
package app.dialer.search2;
import com.samsung.android.dialer.R;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import app.contacts.strategy.ResponsiveTwoPaneStrategy;
import app.Logger2;
import app.dialer.misc.BelveRoPresenter;
import app.dialer.misc.TaskRunnable;
import app.dialog.DialogBuilder;
import app.search2.TextOrFilePopup;
import app.text.DebugLog;
import com.samsung.android.sem.SemViewCompat;

public final class ShareWarningDialogController implements BottomNavigationViewController {
    public TextOrFilePopup sharePopup;
    public final BelveRoPresenter listener;
    public final String warningBody;
    public final String warningTitle;
    public final ResponsiveTwoPaneStrategy valueCache;

    public ShareWarningDialogController(BelveRoPresenter shareWarningSheet) {
        Resources resources = Logger2.getAppContext().getResources();
        // The popup starts absent.
        this.sharePopup = null;
        this.valueCache = new ResponsiveTwoPaneStrategy(1);
        this.listener = shareWarningSheet;
        // Both strings are read once here, so later configuration changes are not reflected in
        // them.
        this.warningTitle = resources.getString(R.string.multi_sim_action_share_title);
        this.warningBody = resources.getString(R.string.multi_sim_action_share_body_including_emoticon);
    }

    public final void showShareWarningDialog(Context context, String string, TaskRunnable action, View dialogHolder, int n) {
        DialogBuilder builder = new DialogBuilder(context, R.style.Theme_DialerDialogFloating_List);
        builder.setTitleRes(R.string.factorytest_warning);
        builder.setMessageText(string);
        // Only a positive button is added; pressing it runs action through RunnableClickListener.
        builder.setPositiveButtonRes(R.string.action_share, new RunnableClickListener(0, action));
        android.app.Dialog dialog = builder.build();
        // Anchoring happens only when a view is given; n is both logged and passed as the anchor
        // argument.
        if (dialogHolder != null) {
            DebugLog.logWithValue(n, "showShareWarningDialog semSetAnchor() : ", "ContactListItemGetViewImpl");
            SemViewCompat.semSetAnchor(dialog, dialogHolder,
                    n);
        }
        dialog.show();
    }
}

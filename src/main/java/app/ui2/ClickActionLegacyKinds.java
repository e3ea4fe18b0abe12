package app.ui2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import app.Logger2;
import app.SaLogger;
import app.callhistory.history.FenmeVanInfoViewController;
import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.common.contactdetail.view.CommunicationCardView;
import contactdetail.ContactCardClickHandler;
import java.util.ArrayList;

// ClickAction's default mode (launch an intent from the FenmeVan info controller's context): nothing builds a ClickAction
// with a mode other than 0 or 1. Moved here unchanged. This file stays out of the build.
final class ClickActionLegacyKinds {
    public final int mode = 3;
    public Object first;
    public Object second;
    public boolean flag;

    public void onClick(View view) {
        switch (this.mode) {
            // Any mode other than 0, 1 or 2 launches the intent from the controller's context.
            default:
                FenmeVanInfoViewController controller = (FenmeVanInfoViewController) this.first;
                Intent intent = (Intent) this.second;
                boolean isCall = this.flag;
                Context context = (Context) controller.context;
                try {
                    // Logged before launching, so the event is recorded even when no activity
                    // handles the intent, which shows a toast instead.
                    String featureId = isCall ? "1899" : "1900";
                    SaLogger.logEvent("111", featureId);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ae) {
                    Logger2.error("FenmeVanInfoViewController", "No activity found for intent");
                    Toast.makeText(context, R.string.quickcontact_missing_app, Toast.LENGTH_SHORT).show();
                }
        }
    }
}

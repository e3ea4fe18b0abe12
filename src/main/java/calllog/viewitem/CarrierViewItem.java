/*
 * Call-log view item for a number matched to operator contact details. The number line shows the
 * operator's display name or its alternative, chosen by the display-order setting. Unknown numbers
 * and missing names fall back to fixed string resources. The label shows a Korean name only under
 * Korean operator style.
 */
package calllog.viewitem;

import app.calllog4.BaseCallLog;
import app.callhistory.CallHistoryModelSet;
import app.contacts.detail.ContactDetail;
import app.settings.SettingModel;

import android.content.Context;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;

import com.samsung.android.dialtacts.util.CscFeatureUtil;

public final class CarrierViewItem extends CommunicationViewItemHelper {

    public final String koreanName;
    public final ContactDetail operatorInfo;

    @Override
    public final String getDisplayName() {
        return "";
    }

    @Override
    public final String getLabel() {
        // Outside Korean operator style, or when koreanName is empty, the label is empty.
        // koreanName must be non-null because its length is read.
        return !CscFeatureUtil.isOpStyleKOR() ? "" : (this.koreanName.length() > 0 ? this.koreanName : "");
    }

    @Override
    public final String getDisplayNumber() {
        String displayText;
        if (this.isUnknownNumber) {
            displayText = this.context.getString(2131953519);
        } else {
            CallHistoryModelSet modelSet = this.modelSet;
            ContactDetail operatorInfo = this.operatorInfo;
            displayText = operatorInfo.displayNameValue;
            String alternativeName = operatorInfo.sourceLabelValue;
            int displayOrder = ((SettingModel) modelSet.getSettingModel()).getDisplayOrder();
            // Both names must be non-empty for either to be used. If either one is missing, the
            // fixed resource string replaces both.
            if (displayText != null && displayText.length() != 0 && alternativeName != null && alternativeName.length() != 0) {
                // Display order 1 keeps the primary display name. Any other value, for example 2,
                // switches to the alternative name.
                if (displayOrder != 1) {
                    displayText = alternativeName;
                }
            } else {
                displayText = this.context.getString(2131952587);
            }
            // type 20 is always shown left to right
            // (the contact's display name, its alternative (display_name_alt) and the display name
            // source as RawContactDetailDataSource / CommunicationCardDataGenerator read them; 20 =
            // DisplayNameSources.PHONE)
            if (operatorInfo.displayPriority == 20) {
                // Wrapping runs after the fallback, so with priority 20 even the resource string
                // is forced left to right.
                TextDirectionHeuristic heuristic = TextDirectionHeuristics.LTR;
                displayText = modelSet.getBidiFormatter().unicodeWrap(displayText, heuristic);
            }
        }
        return displayText;
    }

    public CarrierViewItem(Context context, CallHistoryModelSet modelSet, BaseCallLog callLog, String number, String formattedNumber, String koreanName, int contactTypeCache, boolean isRequestingFormattedNumber, ContactDetail operatorInfo) {
        super(context, modelSet, callLog, number, formattedNumber, contactTypeCache, isRequestingFormattedNumber);
        this.koreanName = koreanName;
        this.operatorInfo = operatorInfo;
    }
}

/*
 * Drops capability-update requests when the current IMS operator style matches an entry in a fixed
 * list of styles. Every other request passes unchanged to the common list action helper.
 */
package actions;

import android.content.Context;

import com.samsung.android.dialtacts.util.CscFeatureUtil;

import app.dialer.ActionHelper;
import contactlist.presenter.StringMatchPredicate;
import app.phone.AppServices;

import java.util.ArrayList;
import java.util.Arrays;

public final class CarrierCallFilter extends ListActionHelperCommon {
    /**
     * Styles compared with CscFeatureUtil.getImsOpStyle(); noneMatch is true on an empty list, so
     * emptying this list lets every request through.
     */
    public final ArrayList blockedOpStyles = new ArrayList(Arrays.asList("BMA", "BMC", "VMC", "BMR", "SOL", "PCM"));

    public CarrierCallFilter(Context context, ActionHelper actionHelper, AppServices appServices) {
        super(context, actionHelper, appServices);
    }

    @Override
    public final void requestCapabilityUpdate(String text, long value, boolean flag) {
        // Skipped for the listed IMS operator styles
        if (this.blockedOpStyles.stream().noneMatch(new StringMatchPredicate(CscFeatureUtil.getImsOpStyle(), 2))) {
            super.requestCapabilityUpdate(text, value, flag);
        }
    }
}

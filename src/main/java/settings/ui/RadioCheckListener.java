/*
 * Radio-group listener that acts only when the change comes from the group held by the helper. It
 * writes 0 to the roaming model's contacts RAD value for the auto button, and 1 for any other
 * checked id.
 */
package settings.ui;

import android.widget.RadioGroup;

import com.google.android.gms.common.api.internal.s_2;
import com.samsung.android.dialer.R;

import app.sim.contacts.SimContactDataSource;

import roaming.RoamingAutoDialerModel;

public final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final s_2 helper;

    public RadioCheckListener(s_2 helper) {
        this.helper = helper;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        s_2 helper = this.helper;
        // This is an identity comparison, so changes from any other RadioGroup are ignored.
        if (((RadioGroup) helper.f) == radioGroup) {
            if (i == R.id.radio_button_rad_auto) {
                ((RoamingAutoDialerModel) ((SimContactDataSource) helper.b).secondary).setContactsRadValue(0);
            } else {
                ((RoamingAutoDialerModel) ((SimContactDataSource) helper.b).secondary).setContactsRadValue(1);
            }
        }
    }
}

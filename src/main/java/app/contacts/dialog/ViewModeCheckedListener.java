/*
 * Writes a contacts value into the roaming auto-dialer model whenever the owner's radio group
 * changes selection.
 */
package app.contacts.dialog;

import app.dialer.ViewModelAdapter;

import android.widget.RadioGroup;

import app.roaming.RoamingAutoDialerApi;
import app.roaming.RoamingAutoDialerModel;

public final class ViewModeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final RadViewManager owner;

    public ViewModeCheckedListener(RadViewManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Events from any other radio group are ignored.
        if ((RadioGroup) owner.radioGroup == group) {
            // Button 2131363344 stores 0. Any other checked id, including -1 when the group is
            // cleared, stores 1.
            if (checkedId == 2131363344) {
                ((RoamingAutoDialerModel) (RoamingAutoDialerApi) ((ViewModelAdapter) owner.dataSource).getPayload()).setContactsRadValue(0);
            } else {
                ((RoamingAutoDialerModel) (RoamingAutoDialerApi) ((ViewModelAdapter) owner.dataSource).getPayload()).setContactsRadValue(1);
            }
        }
    }
}

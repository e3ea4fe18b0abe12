package app.dialpad3;

import app.presenter.ArrayUtils;
import app.selection2.DialpadBinding;

import com.samsung.android.dialtacts.model.data.CarrierMatchData;

/**
 * Carrier matching state. CarrierMatchConsumer reads and updates these fields.
 */
public final class DialpadCarrierMatchImpl extends ArrayUtils {
    public DialpadBinding dependencies;
    public ug.a_2 matchStateSubscription;
    public String simName;
    public ug.a_2 simStateSubscription;
    public CarrierMatchData carrierSim;
}

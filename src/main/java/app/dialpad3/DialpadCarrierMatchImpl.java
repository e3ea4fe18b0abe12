package app.dialpad3;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import app.arrays.ArrayUtils;
import app.selection2.DialpadBinding;

import com.samsung.android.dialtacts.model.data.CarrierMatchData;

/**
 * Carrier matching state. CarrierMatchConsumer reads and updates these fields.
 */
public final class DialpadCarrierMatchImpl extends ArrayUtils {
    public DialpadBinding dependencies;
    public CompositeDisposable matchStateSubscription;
    public String simName;
    public CompositeDisposable simStateSubscription;
    public CarrierMatchData carrierSim;
}

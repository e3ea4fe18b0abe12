package app.dialpad3;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import app.arrays.ArrayUtils;
import dialpad3.DialpadPresenterInjectData;

import com.samsung.android.dialtacts.model.data.CarrierMatchData;

/**
 * Carrier matching state. CarrierMatchConsumer reads and updates these fields.
 */
public final class DialpadCarrierMatchImpl extends ArrayUtils {
    public DialpadPresenterInjectData dependencies;
    public CompositeDisposable matchStateSubscription;
    public String simName;
    public CompositeDisposable simStateSubscription;
    public CarrierMatchData carrierSim;
}

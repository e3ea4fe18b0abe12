package app.dialpad3;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import app.arrays.ArrayUtils;
import dialpad3.DialpadImplCommon;
import dialpad3.DialpadPresenterInjectData;

import com.samsung.android.dialtacts.model.data.CarrierMatchData;

/**
 * Carrier matching state. CarrierMatchConsumer reads and updates these fields.
 */
public final class DialpadCarrierMatchImpl extends DialpadImplCommon {
    public DialpadPresenterInjectData dependencies;
    public CompositeDisposable matchStateSubscription;
    public String simName;
    public CompositeDisposable simStateSubscription;
    public CarrierMatchData carrierSim;

    /**
     * A failed carrier-match load (CarrierMatchConsumer's error stream) is reported as every
     * dialpad part reports one: logged by onLoadError, the view left as it was.
     */
    public void onError(Throwable th) {
        onLoadError(th);
    }
}

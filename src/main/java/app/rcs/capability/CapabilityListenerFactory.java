package app.rcs.capability;

import app.Logger2;
import app.contacts5.PrimaryRepository;
import app.csc.CscCustomerPathReader;
import app.csc.CscDataSource;
import app.phone.AppServices;
import app.rcs.manager.RcsMessageManager;
import app.telephony.TelephonyListener;
import app.rcs.CapabilityDataSource;
import app.continuity.Marker;
import cmc.CmcMessageRcsModel;
import app.util.AppUtils;
import com.samsung.android.dialtacts.model.ims.capability.CapabilityModelFactory;
import com.samsung.android.dialtacts.model.ims.capability.CapabilityModelInterface;
import decorator.Decorator;

import java.util.function.Supplier;

/**
 * Builds, for a capability listener, the RCS objects that report capability changes to it.
 * Kind 1: the RcsMessageManager the IMS UI manager hands to both createRcsProvider calls. Its
 * capability model is made for the listener (so the listener hears that model's changes); the
 * other dependencies are the process-wide ones the factories use for the same types.
 */
public final class CapabilityListenerFactory implements Supplier<Object> {

    private final CapabilityModelInterface.CapabilityChangedListener listener;
    private final int kind;

    public CapabilityListenerFactory(CapabilityModelInterface.CapabilityChangedListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 1:
                return new RcsMessageManager(
                        // The telephony model (app.provider2.ServiceFactory kind 3), as
                        // DataUsageUtils.createTelephonyListener() builds it.
                        (TelephonyListener) Decorator.decorate(new app.provider2.ServiceFactory(3)),
                        AppServices.getShared().getGeoModel(),
                        AppServices.getApiListener(),
                        CapabilityModelFactory.create(listener),
                        new PrimaryRepository(Logger2.getContext().getContentResolver()),
                        new CscDataSource(),
                        // The CMC RCS model, built as DecorationFlags tag 3 builds it.
                        new CmcMessageRcsModel(
                                (Marker) Decorator.decorate(new contract.ModelFactory(12)),
                                AppUtils.createDecoratedProvider(),
                                (CapabilityDataSource) Decorator.decorate(new app.factory.ServiceFactory(21)),
                                new CscCustomerPathReader(),
                                AppServices.getApiListener()),
                        AppUtils.createDecoratedProvider());
            default:
                throw new IllegalArgumentException("CapabilityListenerFactory: unknown kind " + kind);
        }
    }
}

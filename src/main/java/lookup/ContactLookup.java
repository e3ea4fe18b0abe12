package lookup;

import android.content.Context;

import java.util.function.Supplier;

import app.Logger2;
import app.common.DeviceSpec;
import app.common.Loggers;
import app.device.ContextHolder;
import app.device.CscFeatures;
import app.device.DisplayTypeProvider;
import app.device.EmergencyModeMonitor;
import app.device.FloatingFeatures;
import app.device.IntentResolver;
import app.device.KnoxInfoProvider;
import app.device.SystemPropertyUtil;
import app.device.UserInfoProvider;
import app.device.UserProfileUtils;
import app.work.ContactLookupHolder;

/**
 * Builds the device data sources of the common utilities (CscFeatureUtil, FloatingFeatureUtil,
 * EsimUtil, PackageManagerUtil, DataSourceHolder, ...) by kind. Each call makes a new object,
 * except kind 13, which hands out the shared SystemPropertyUtil kept in DeviceSpec.systemProps.
 * The callers cast the result to the type their kind stands for.
 */
public final class ContactLookup implements Supplier<Object> {

    public final int kind;

    public ContactLookup(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0:
                return new ContactLookupHolder();
            case 1:
                // The yellow-page on/off model TabPresenter and TabReceiver read.
                return app.carrier.CarrierConfig.create();
            case 9:
                return new ContextHolder(Logger2.getContext());
            // Kinds 10 and 15 both read the carrier features, 11 and 16 the floating features.
            case 10:
            case 15:
                return new CscFeatures(Loggers.logger);
            case 11:
            case 16:
                return new FloatingFeatures(Loggers.logger);
            case 12:
                return new SystemPropertyUtil();
            case 13:
                // Shared instance, created on first use.
                if (DeviceSpec.systemProps == null) {
                    DeviceSpec.systemProps = new SystemPropertyUtil();
                }
                return DeviceSpec.systemProps;
            case 14:
                return new EmergencyModeMonitor(Logger2.getContext(), Loggers.logger);
            case 17: {
                final KnoxInfoProvider knoxInfo = new KnoxInfoProvider();
                knoxInfo.context = Logger2.getContext();
                knoxInfo.logger = Loggers.logger;
                return knoxInfo;
            }
            case 18:
                return new UserInfoProvider();
            case 19: {
                final Context context = Logger2.getContext();
                return new IntentResolver(context, Loggers.logger);
            }
            case 20:
                return new DisplayTypeProvider();
            case 21:
            case 22:
                return new UserProfileUtils();
            case 23:
                // The service container's RCS dependencies (ServiceContainer.rcsDependencies).
                return app.contacts3.RcsDependencies.create();
            default:
                throw new IllegalArgumentException("Unknown ContactLookup kind " + kind);
        }
    }
}

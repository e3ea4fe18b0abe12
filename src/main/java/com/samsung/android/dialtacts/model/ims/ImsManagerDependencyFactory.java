/*
 * Keeps one process-wide ImsManagerDependency and builds it on the first create call from several
 * decorated services, the feature flags, a decorated provider and the four listeners the caller
 * supplies. Later create calls return the stored object unchanged, so listeners passed on those
 * calls are not used. loadInstance replaces the stored object, so an instance installed before the
 * first create call is the one create returns.
 */
package com.samsung.android.dialtacts.model.ims;

import app.common.util.DataUsageUtils;

import decorator.Decorator;

import app.flags.FeatureFlags;

import app.phone.AppServices;

import app.util.AppUtils;

import com.samsung.android.dialtacts.model.ims.fenmevan.FenmeVanModelInterface;
import com.samsung.android.dialtacts.model.ims.capability.CapabilityModelInterface;
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelInterface;

public class ImsManagerDependencyFactory {
    /**
     * Public and mutable: create and loadInstance both write it, and the first create call that
     * finds it null builds the instance.
     */
    public static ImsManagerDependency sInstance = null;

    public static ImsManagerDependency create(
            final ImsModelInterface.ImsNetworkValueChangedListener imsChangedListener,
            final CapabilityModelInterface.CapabilityChangedListener listener,
            final ImsModelInterface.SimMobilityChangedListener mobilityChangedListener,
            final FenmeVanModelInterface.FenmeVanStateChangedListener fenmeVanStateListener) {
        // Null means nothing has been built or installed yet; calling loadInstance(null) sends the
        // next create call back down this path.
        if (sInstance == null) {
            sInstance = new ImsManagerDependency(
                    // The decorated telephony model (ServiceFactory kind 3), the process's SIM model, and the decorated geo
                    // model (CommonUtils.createDecoratedFs) stand for the three factory names no class holds.
                    app.factory4.DecorationSourcesKt.createTelephonyListener(DataUsageUtils.INSTANCE),
                    AppServices.getApiListener(),
                    (app.device2.DeviceCapabilityModel) Decorator.decorate(new app.places.factory.ServiceSupplier(23)),
                    (roaming.RoamingAutoDialer) Decorator.decorate(new app.places.factory.ServiceSupplier(26)),
                    app.factory3.CommonUtils.createDecoratedFs(),
                    FeatureFlags.getFlags(),
                    AppUtils.createDecoratedProvider(),
                    imsChangedListener,
                    listener,
                    mobilityChangedListener,
                    fenmeVanStateListener);
        }

        return sInstance;
    }

    /**
     * Overwrites whatever create built; the next create call returns this object as is, or builds
     * a new one if it is null.
     */
    public static void loadInstance(ImsManagerDependency dependency) {
        sInstance = dependency;
    }
}

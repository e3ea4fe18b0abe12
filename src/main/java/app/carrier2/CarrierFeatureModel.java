/*
 * Answers carrier-specific feature questions for the dialer by combining the SIM state with
 * per-slot carrier configuration values. Most queries resolve a slot through getSimSlot, which
 * uses the preferred voice SIM or falls back to slot 0. They then read one configuration value for
 * that slot, often logging it for debugging. isCarrierFeatureEnabled and the carrier-id check can
 * consult both slots 0 and 1. observeCarrierFeatures builds a stream of feature-change events
 * around a subject.
 */
package app.carrier2;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Observable;

import app.Logger2;

import io.reactivex.rxjava3.subjects.PublishSubject;

import app.places.PlacesActionHandler;

import app.sim2.SimModel;
import app.sim2.FeatureProvider;

import io.reactivex.rxjava3.core.Flowable;

import app.regex.StringUtils;

import app.observer.StateChangeReceiver;

import app.contacts.list.ErrorForwardingFunction;

import calllog3.FunctionAdapter;

import app.contacts.datasource.TaskRunnable;



import sysprops.SystemPropertyReader;

import app.text.DebugLog;

import carrier.feature.CarrierCodeSource;
import carrier.feature.CarrierFeatureDataSource;

public final class CarrierFeatureModel implements CarrierFeatureProvider {
    public final CarrierCodeSource carrierConfig;
    public final FeatureProvider simState;

    public CarrierFeatureModel(CarrierCodeSource callerIdRepository, FeatureProvider featureProvider) {
        this.carrierConfig = callerIdRepository;
        this.simState = featureProvider;
    }

    /**
     * Returns the empty string, not null, unless both system-property checks in isSupportedDevice
     * pass.
     */
    public final String getCarrierName() {
        if (!isSupportedDevice()) {
            return "";
        }
        int simSlot = getSimSlot();
        return ((CarrierFeatureDataSource) this.carrierConfig).getImsOpStyle(simSlot);
    }

    /**
     * A configured value of -1 falls back to 7 digits. Any other value, including 0, is returned
     * as is.
     */
    public final int getMinMatch() {
        int simSlot = getSimSlot();
        CarrierCodeSource callerIdRepository = this.carrierConfig;
        int slotMinMatch = ((CarrierFeatureDataSource) callerIdRepository).getCallerIdMatchingDigit(simSlot);
        DebugLog.logInt(slotMinMatch, "getMinMatch : ", "CarrierFeatureModel");
        return slotMinMatch == -1 ? 7 : slotMinMatch;
    }

    /**
     * -1 means no preferred voice slot, and it maps to slot 0.
     */
    public final int getSimSlot() {
        int preferredVoiceSimSlot = ((SimModel) this.simState).getPreferredVoiceSimSlot();
        if (preferredVoiceSimSlot == -1) {
            return 0;
        }
        return preferredVoiceSimSlot;
    }

    /**
     * True if the slot's factory-test op style contains "CtcCdma", or if the configuration reports
     * support for all RATs regardless of slot.
     */
    public final boolean isCtcCdmaSmcFacRequired() {
        int simSlot = getSimSlot();
        CarrierCodeSource callerIdRepository = this.carrierConfig;
        boolean z = StringUtils.contains(((CarrierFeatureDataSource) callerIdRepository).getVoiceCallOpStyleForFactoryTest(simSlot), "CtcCdma") || ((CarrierFeatureDataSource) callerIdRepository).isSupportAllRat();
        DebugLog.logBool("isCtcCdmaSmcFacReq : ", "CarrierFeatureModel", z);
        return z;
    }

    /**
     * Slot 0 is always checked against the two carrier ids. Slot 1 is checked only when the flag
     * is true.
     */
    public final boolean isOrangeCarrier(boolean z) {
        boolean z2 = false;
        CarrierCodeSource callerIdRepository = this.carrierConfig;
        int operatorCode = ((CarrierFeatureDataSource) callerIdRepository).getCarrierId2(0);
        DebugLog.logInt(operatorCode, "isOrangeCarrierImpl  0 : ", "CarrierFeatureModel");
        if (10028 == operatorCode || 1487 == operatorCode) {
            return true;
        }
        if (z) {
            int operatorCode2 = ((CarrierFeatureDataSource) callerIdRepository).getCarrierId2(1);
            DebugLog.logInt(operatorCode2, "isOrangeCarrierImpl  1 : ", "CarrierFeatureModel");
            if (10028 == operatorCode2 || 1487 == operatorCode2) {
                z2 = true;
            }
        }
        return z2;
    }

    public final boolean isSupportedDevice() {
        return SystemPropertyReader.isSingleSku() && SystemPropertyReader.isUnifiedMdc();
    }

    public final boolean isCarrierFeatureEnabled() {
        // With one SIM, or with a preferred slot set, only that slot is asked, and -1 becomes slot
        // 0.
        int preferredVoiceSimSlot = ((SimModel) this.simState).getPreferredVoiceSimSlot();
        // With several SIMs and no preferred voice slot, either slot may enable the feature.
        if (((SimModel) this.simState).isMultiSimInserted() && preferredVoiceSimSlot == -1) {
            boolean isFeatureEnabledForSlot = ((CarrierFeatureDataSource) this.carrierConfig).isSupportUsaVvm(0);
            CarrierCodeSource callerIdRepository = this.carrierConfig;
            if (isFeatureEnabledForSlot || ((CarrierFeatureDataSource) callerIdRepository).isSupportUsaVvm(1)) {
                return true;
            }
            return false;
        }
        if (preferredVoiceSimSlot == -1) {
            preferredVoiceSimSlot = 0;
        }
        return ((CarrierFeatureDataSource) this.carrierConfig).isSupportUsaVvm(preferredVoiceSimSlot);
    }

    /**
     * A plain substring check on the slot's factory-test op style.
     */
    public final boolean isUsaCdmaSmcFacRequired() {
        int simSlot = getSimSlot();
        boolean contains = StringUtils.contains(((CarrierFeatureDataSource) this.carrierConfig).getVoiceCallOpStyleForFactoryTest(simSlot), "UsaCdma");
        DebugLog.logBool("isUsaCdmaSmcFacReq : ", "CarrierFeatureModel", contains);
        return contains;
    }

    /**
     * The StateChangeReceiver is shared between the subscribe hook and the doFinally task, and
     * errors are handed to a forwarder that holds the same subject. Because of
     * BackpressureStrategy.ERROR, a subscriber that falls behind gets a
     * MissingBackpressureException instead of buffered events.
     */
    public final Flowable observeCarrierFeatures() {
        Logger2.info("CarrierFeatureModel", "listenCarrierFeatureChanged listening");
        PublishSubject eventSink = PublishSubject.create();
        StateChangeReceiver stateChangeReceiver = new StateChangeReceiver(eventSink, 4);
        PlacesActionHandler placesActionHandler = new PlacesActionHandler(15, stateChangeReceiver);
        FunctionAdapter function2 = new FunctionAdapter(1, placesActionHandler);
        Observable mappingObservable = eventSink.doOnSubscribe(function2);
        ErrorForwardingFunction errorForwardingFunction = new ErrorForwardingFunction(eventSink, 6);
        FunctionAdapter function22 = new FunctionAdapter(2, errorForwardingFunction);
        Observable consumerObservable = mappingObservable.doOnError(function22);
        TaskRunnable taskRunnable = new TaskRunnable(29, stateChangeReceiver);
        Observable operatorObservable = consumerObservable.doFinally(taskRunnable);
        return operatorObservable.toFlowable(BackpressureStrategy.ERROR);
    }
}

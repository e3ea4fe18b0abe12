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

import app.carrierconfig.CallerIdRepository;
import app.carrierconfig.CarrierConfig;

public final class CarrierFeatureModel implements CarrierFeatureProvider {
    public final CallerIdRepository carrierConfig;
    public final FeatureProvider simState;

    public CarrierFeatureModel(CallerIdRepository callerIdRepository, FeatureProvider featureProvider) {
        this.carrierConfig = callerIdRepository;
        this.simState = featureProvider;
    }

    public final String getCarrierName() {
        if (!isSupportedDevice()) {
            // Unsupported devices always get an empty name, whatever the slot.
            return "";
        }
        int simSlot = getSimSlot();
        return ((CarrierConfig) this.carrierConfig).getCarrierName(simSlot);
    }

    public final int getMinMatch() {
        int simSlot = getSimSlot();
        CallerIdRepository callerIdRepository = this.carrierConfig;
        int slotMinMatch = ((CarrierConfig) callerIdRepository).getSlotMinMatch(simSlot);
        DebugLog.logInt(slotMinMatch, "getMinMatch : ", "CarrierFeatureModel");
        // A config value of -1 makes the result 7.
        return slotMinMatch == -1 ? 7 : ((CarrierConfig) callerIdRepository).getSlotMinMatch(0);
    }

    public final int getSimSlot() {
        int preferredVoiceSimSlot = ((SimModel) this.simState).getPreferredVoiceSimSlot();
        // -1 means no preferred voice slot, which falls back to slot 0.
        if (preferredVoiceSimSlot == -1) {
            return 0;
        }
        return preferredVoiceSimSlot;
    }

    public final boolean isCtcCdmaSmcFacRequired() {
        int simSlot = getSimSlot();
        CallerIdRepository callerIdRepository = this.carrierConfig;
        // True if the slot's carrier code contains "CtcCdma" or the config flag is set.
        boolean z = StringUtils.contains(((CarrierConfig) callerIdRepository).getCarrierCode(simSlot), "CtcCdma") || ((CarrierConfig) callerIdRepository).isCdmaSmcFacRequired();
        DebugLog.logBool("isCtcCdmaSmcFacReq : ", "CarrierFeatureModel", z);
        return z;
    }

    /**
     * Slot 0 is always checked. Slot 1 is checked only when z is true.
     */
    public final boolean isOrangeCarrier(boolean z) {
        boolean z2 = false;
        CallerIdRepository callerIdRepository = this.carrierConfig;
        int operatorCode = ((CarrierConfig) callerIdRepository).getOperatorCode(0);
        DebugLog.logInt(operatorCode, "isOrangeCarrierImpl  0 : ", "CarrierFeatureModel");
        if (10028 == operatorCode || 1487 == operatorCode) {
            return true;
        }
        if (z) {
            int operatorCode2 = ((CarrierConfig) callerIdRepository).getOperatorCode(1);
            DebugLog.logInt(operatorCode2, "isOrangeCarrierImpl  1 : ", "CarrierFeatureModel");
            if (10028 == operatorCode2 || 1487 == operatorCode2) {
                z2 = true;
            }
        }
        return z2;
    }

    public final boolean isSupportedDevice() {
        // Both system properties must hold.
        return SystemPropertyReader.isSingleSku() && SystemPropertyReader.isUnifiedMdc();
    }

    public final boolean isCarrierFeatureEnabled() {
        int preferredVoiceSimSlot = ((SimModel) this.simState).getPreferredVoiceSimSlot();
        // With several SIMs and no preferred voice slot, either slot may enable the feature.
        if (((SimModel) this.simState).isMultiSimInserted() && preferredVoiceSimSlot == -1) {
            boolean isFeatureEnabledForSlot = ((CarrierConfig) this.carrierConfig).isFeatureEnabledForSlot(0);
            CallerIdRepository callerIdRepository = this.carrierConfig;
            if (isFeatureEnabledForSlot || ((CarrierConfig) callerIdRepository).isFeatureEnabledForSlot(1)) {
                return true;
            }
            return false;
        }
        // On a single SIM with no preference, slot 0 decides.
        if (preferredVoiceSimSlot == -1) {
            preferredVoiceSimSlot = 0;
        }
        return ((CarrierConfig) this.carrierConfig).isFeatureEnabledForSlot(preferredVoiceSimSlot);
    }

    public final boolean isUsaCdmaSmcFacRequired() {
        int simSlot = getSimSlot();
        // Substring match on the preferred slot's carrier code.
        boolean contains = StringUtils.contains(((CarrierConfig) this.carrierConfig).getCarrierCode(simSlot), "UsaCdma");
        DebugLog.logBool("isUsaCdmaSmcFacReq : ", "CarrierFeatureModel", contains);
        return contains;
    }

    /**
     * Each call builds a separate chain with its own EventSink.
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

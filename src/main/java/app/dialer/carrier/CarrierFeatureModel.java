/*
 * Answers dialer questions about each SIM slot's carrier by combining feature data from
 * carrierFeatures with SIM state from carrierConfig. Most queries first pick a slot with
 * getCarrierId, then read that slot's value; a few read both slots or device-wide values. The
 * later methods mostly delegate to the earlier ones under other names. Both fields are cast at
 * each use, so they must be a CarrierFeatureDataSource and a SimModel, or the queries that use
 * them throw ClassCastException.
 */
package app.dialer.carrier;

import app.Logger2;
import app.api.ApiListener;
import app.sim2.SimModel;
import app.dialer.dispatch.ErrorHandler;
import app.dialer.dispatch.EventReceiver;
import app.dialer.support2.ActionDispatcher;

import carrier.feature.CarrierCodeSource;
import carrier.feature.CarrierFeatureDataSource;

import contactdetail2.CallbackAdapter;

import io.reactivex.rxjava3.core.Flowable;

import app.text.DebugLog;

import missedcall.notification.ResourceReleaseTask;

import channels.BufferChannel;

import kotlin.text.StringsKt;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Observable;

public final class CarrierFeatureModel implements CarrierConfigSource, app.carrier2.CarrierFeatureProvider {
    public final CarrierCodeSource carrierFeatures;
    public final ApiListener carrierConfig;

    public CarrierFeatureModel(CarrierCodeSource carrierCodeSource, ApiListener apiListener) {
        this.carrierFeatures = carrierCodeSource;
        this.carrierConfig = apiListener;
    }

    public final int getMinMatch() {
        int carrierId = getCarrierId();
        int callerIdMatchingDigit = ((CarrierFeatureDataSource) carrierFeatures).getCallerIdMatchingDigit(carrierId);
        DebugLog.logInt("getMinMatch : ", callerIdMatchingDigit, "CarrierFeatureModel");
        // If the preferred slot reports -1, 7 digits are used. Otherwise the preferred slot's
        // value is returned.
        return callerIdMatchingDigit == -1 ? 7 : callerIdMatchingDigit;
    }

    /**
     * Returns a SIM slot index, not a carrier id: the preferred voice slot, or 0 when SimModel
     * reports -1 for no preference. For example, -1 gives 0 and 1 gives 1.
     */
    public final int getCarrierId() {
        int preferredVoiceSimSlot = ((SimModel) carrierConfig).preferredVoiceSimSlot();
        if (preferredVoiceSimSlot == -1) {
            preferredVoiceSimSlot = 0;
        }
        return preferredVoiceSimSlot;
    }

    public final boolean isCtcCdmaSmcFacReq() {
        int carrierId = getCarrierId();
        String VoiceCallOpStyleForFactoryTest = ((CarrierFeatureDataSource) carrierFeatures).getVoiceCallOpStyleForFactoryTest(carrierId);
        boolean result = false;
        // The op style must equal "CtcCdma" with exact case, and a null style fails that test.
        // isSupportAllRat is asked without a slot, and it alone can make the result true.
        if (StringsKt.equals(VoiceCallOpStyleForFactoryTest, "CtcCdma", false) || ((CarrierFeatureDataSource) carrierFeatures).isSupportAllRat()) {
            result = true;
        }
        DebugLog.logBoolean("isCtcCdmaSmcFacReq : ", "CarrierFeatureModel", result);
        return result;
    }

    /**
     * Compares getCarrierId2 values with the two fixed ids 10028 and 1487. Slot 0 is always
     * checked; slot 1 only when checkSecondSlot is true. Example: slot 0 reports 500 and slot 1
     * reports 1487; false gives false, and true gives true.
     */
    public final boolean isOrangeCarrierImpl(boolean checkSecondSlot) {
        int carrierId2 = ((CarrierFeatureDataSource) carrierFeatures).getCarrierId2(0);
        DebugLog.logInt("isOrangeCarrierImpl  0 : ", carrierId2, "CarrierFeatureModel");
        if (10028 == carrierId2 || 1487 == carrierId2) {
            return true;
        }
        if (checkSecondSlot) {
            carrierId2 = ((CarrierFeatureDataSource) carrierFeatures).getCarrierId2(1);
            DebugLog.logInt("isOrangeCarrierImpl  1 : ", carrierId2, "CarrierFeatureModel");
            if (10028 == carrierId2 || 1487 == carrierId2) {
                return true;
            }
        }

        return false;
    }

    /**
     * Answers from assist-dialing support on slot 0 or slot 1, not from the ids
     * isOrangeCarrierImpl compares. Slot 1 is asked only when slot 0 says no.
     */
    public final boolean isOrangeCarrier() {
        CarrierCodeSource carrierCodeSource = carrierFeatures;
        return ((CarrierFeatureDataSource) carrierCodeSource).isSupportAssistDialing(0) || ((CarrierFeatureDataSource) carrierCodeSource).isSupportAssistDialing(1);
    }

    public final boolean isCarrierMatching() {
        // Exact, case-sensitive match; calling equals on the literal makes a null value give
        // false.
        return "CarrierMatching".equals(((CarrierFeatureDataSource) carrierFeatures).getCarrierMatchingForMultiSim());
    }

    /**
     * With several SIMs and no preferred voice slot, either slot supporting USA visual voicemail
     * is enough. Otherwise only the preferred slot, or slot 0, is asked. Example: one SIM with
     * preference -1 asks isSupportUsaVvm(0).
     */
    public final boolean isCarrierMatchingEnabled() {
        int preferredVoiceSimSlot = ((SimModel) carrierConfig).preferredVoiceSimSlot();
        if (((SimModel) carrierConfig).isMultiSimInserted() && preferredVoiceSimSlot == -1) {
            if (!((CarrierFeatureDataSource) carrierFeatures).isSupportUsaVvm(0)) {
                if (!((CarrierFeatureDataSource) carrierFeatures).isSupportUsaVvm(1)) {
                    return false;
                }
            }
            return true;
        }
        if (preferredVoiceSimSlot == -1) {
            preferredVoiceSimSlot = 0;
        }
        return ((CarrierFeatureDataSource) carrierFeatures).isSupportUsaVvm(preferredVoiceSimSlot);
    }

    public final boolean isUsaCdmaSmcFacReq() {
        int carrierId = getCarrierId();
        // Same case-sensitive op-style test as isCtcCdmaSmcFacReq, but for "UsaCdma" and with no
        // all-RAT shortcut.
        boolean isUsaCdma = StringsKt.equals(((CarrierFeatureDataSource) carrierFeatures).getVoiceCallOpStyleForFactoryTest(carrierId), "UsaCdma", false);
        DebugLog.logBoolean("isUsaCdmaSmcFacReq : ", "CarrierFeatureModel", isUsaCdma);
        return isUsaCdma;
    }

    /**
     * Each call builds a new BufferChannel and receiver. The receiver goes both to the callback
     * chain run at subscription and to the task doFinally runs on completion, error or disposal.
     * The ERROR strategy signals MissingBackpressureException when items outrun the subscriber's
     * requests.
     */
    public final Flowable listenCarrierFeatureChanged() {
        Logger2.logInfo("CarrierFeatureModel", "listenCarrierFeatureChanged listening");
        BufferChannel bufferChannel = new BufferChannel();
        EventReceiver carrierFeatureReceiver = new EventReceiver(bufferChannel, 6);
        ActionDispatcher carrierFeatureDispatcher = new ActionDispatcher(13, carrierFeatureReceiver);
        CallbackAdapter carrierFeatureAdapter = new CallbackAdapter(23, carrierFeatureDispatcher);
        Observable merge_first = bufferChannel.doOnSubscribe(carrierFeatureAdapter);
        ErrorHandler carrierFeatureErrorHandler = new ErrorHandler(bufferChannel, 12);
        CallbackAdapter carrierFeatureErrorAdapter = new CallbackAdapter(24, carrierFeatureErrorHandler);
        Observable merge_second = merge_first.doOnError(carrierFeatureErrorAdapter);
        ResourceReleaseTask carrierFeatureCleanup = new ResourceReleaseTask(5, carrierFeatureReceiver);
        return merge_second.doFinally(carrierFeatureCleanup).toFlowable(BackpressureStrategy.ERROR);
    }

    // The members below serve the callers of the model set's other copy (app.carrier2), which now
    // all use this class.

    /** The preferred voice slot (0 when none is set); the same as getCarrierId(). */
    public final int getSimSlot() {
        return getCarrierId();
    }

    /** The IMS operator style of the preferred slot, or "" on a device that is not single-SKU unified MDC. */
    public final String getCarrierName() {
        if (!isSupportedDevice()) {
            return "";
        }
        return ((CarrierFeatureDataSource) carrierFeatures).getImsOpStyle(getSimSlot());
    }

    public final boolean isSupportedDevice() {
        return sysprops.SystemPropertyReader.isSingleSku() && sysprops.SystemPropertyReader.isUnifiedMdc();
    }

    /** USA visual voicemail support, as isCarrierMatchingEnabled() answers it. */
    public final boolean isCarrierFeatureEnabled() {
        return isCarrierMatchingEnabled();
    }

    public final boolean isCtcCdmaSmcFacRequired() {
        return isCtcCdmaSmcFacReq();
    }

    public final boolean isUsaCdmaSmcFacRequired() {
        return isUsaCdmaSmcFacReq();
    }

    /** The Orange check of slot 0, and of slot 1 when checkSecondSlot is true. */
    public final boolean isOrangeCarrier(boolean checkSecondSlot) {
        return isOrangeCarrierImpl(checkSecondSlot);
    }

    public final Flowable observeCarrierFeatures() {
        return listenCarrierFeatureChanged();
    }
}

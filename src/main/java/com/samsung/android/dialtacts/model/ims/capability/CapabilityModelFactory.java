/*
 * Chooses and builds the capability model for the current carrier. createModel builds a concrete
 * model directly, while create instead returns a CapabilityModelProvider passed through Decorator.
 * buildModel gathers the operator code, a context, the API listener, an IMS model and a decorated
 * capability data source. It then tests carrier rules in a fixed order and returns the first
 * match, falling back to the multi-SIM or single-SIM common model.
 */
package com.samsung.android.dialtacts.model.ims.capability;

import android.content.Context;

import app.api.ApiListener;
import app.sim2.SimModel;
import com.samsung.android.dialtacts.util.CscFeatureUtil;
import app.Logger2;
import provider.uris.CarrierCodeLists;
import decorator.Decorator;
import app.factory.ServiceFactory;
import app.rcs.CapabilityDataSource;
import app.phone.AppServices;

import com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelFactory;
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelInterface;

public class CapabilityModelFactory {
    public static CapabilityModelInterface createModel(CapabilityModelInterface.CapabilityChangedListener onCapabilityChangedListener) {
        return buildModel(onCapabilityChangedListener);
    }

    public static CapabilityModelInterface create(CapabilityModelInterface.CapabilityChangedListener onCapabilityChangedListener) {
        // Index 0 is passed to the provider as given; the cast throws ClassCastException if
        // Decorator.decorate returns something that does not implement CapabilityModelInterface.
        return (CapabilityModelInterface) Decorator.decorate(new CapabilityModelProvider(onCapabilityChangedListener, 0));
    }

    private static CapabilityModelInterface buildModel(CapabilityModelInterface.CapabilityChangedListener onCapabilityChangedListener) {
        String operatorCode = CscFeatureUtil.getOperatorCode();
        Context context = Logger2.getContext();
        ApiListener simInfo = AppServices.getApiListener();
        ImsModelInterface imsModel = ImsModelFactory.create(null, null);
        CapabilityDataSource capabilityDataSource = (CapabilityDataSource) Decorator.decorate(new ServiceFactory(21));
        // Carrier checks run before the multi-SIM test, so a dual-SIM device on a listed carrier
        // still gets that carrier's model. Literal codes compare case-insensitively, so "tmk"
        // reaches CapabilityTmbModel, while the carrier-list lookups go through contains.
        if ("ATT".equalsIgnoreCase(operatorCode) || CarrierCodeLists.bmaCarriers.contains(operatorCode)) {
            return new CapabilityAttModel(context, imsModel, onCapabilityChangedListener, capabilityDataSource);
        }
        if ("CMCC".equalsIgnoreCase(operatorCode)) {
            return new CapabilityCmccModel(context, imsModel, onCapabilityChangedListener, capabilityDataSource);
        }
        if (CarrierCodeLists.koreanCarriers.contains(operatorCode)) {
            return new CapabilityKorModel(context, imsModel, onCapabilityChangedListener, capabilityDataSource);
        }
        if ("TMB".equalsIgnoreCase(operatorCode) || "TMK".equalsIgnoreCase(operatorCode)) {
            return new CapabilityTmbModel(context, imsModel, onCapabilityChangedListener, capabilityDataSource);
        }
        if ("VZW".equalsIgnoreCase(operatorCode)) {
            return new CapabilityVzwModel(context, imsModel, onCapabilityChangedListener, capabilityDataSource);
        }
        // Reached only when no carrier rule matched; the cast to SimModel throws
        // ClassCastException if the API listener is another type.
        if (((SimModel) simInfo).isMultiSimModel()) {
            return new CapabilityCommonMultiSimModel(context, imsModel, onCapabilityChangedListener, capabilityDataSource);
        }
        return new CapabilityCommonModel(context, imsModel, onCapabilityChangedListener, capabilityDataSource);
    }
}

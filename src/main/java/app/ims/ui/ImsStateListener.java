/*
 * Listener that forwards IMS network, capability and SIM mobility events to an ImsUiManager.
 * Capability changes push -1 onto simStateSubject. Network changes push a (slot, on-air) pair onto
 * vtCallSubject and, when the network is limited, a Unit onto carrierSubject. SIM mobility changes
 * ask the manager for a UI update.
 */
package app.ims.ui;

import app.ims.ImsUiManager;
import com.samsung.android.dialtacts.model.ims.capability.CapabilityModelInterface;
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelInterface;

import app.Logger2;




public final class ImsStateListener implements ImsModelInterface.ImsNetworkValueChangedListener,
        CapabilityModelInterface.CapabilityChangedListener, ImsModelInterface.SimMobilityChangedListener {

    public final ImsUiManager manager;
    public final int kind;

    public ImsStateListener(ImsUiManager manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public void onCapabilityChanged() {
        // Both branches do the same work, so kind has no effect here.
        switch(kind) {
            case 1:
                Logger2.debug("RCS-ImsUiManager", "onCapabilityChanged");
                manager.simStateSubject.onNext(-1);
                break;

            default:
                Logger2.debug("RCS-ImsUiManager", "onCapabilityChanged");
                manager.simStateSubject.onNext(-1);
        }
    }

    @Override
    public void onImsNetworkValueChanged(int simSlot, boolean isOnAir, boolean isLimited) {
        Logger2.debug("RCS-ImsUiManager", "onImsNetworkValueChanged");
        manager.vtCallSubject.onNext(new kotlin.Pair(simSlot, isOnAir));

        // carrierSubject is signalled only for limited networks, while vtCallSubject receives
        // every change.
        if(isLimited) {
            manager.carrierSubject.onNext(kotlin.Unit.INSTANCE);
        }

    }

    @Override
    public void onSimMobilityChanged() {
        Logger2.debug("RCS-ImsUiManager", "onSimMobilityChanged");
        this.manager.notifyUiUpdate(104);
    }
}

/*
 * Captures a phone number, subscription id and SIM slot. When call() runs, it queries
 * getEnableCrane and then getAvailableCrane on the presenter's model with those three values.
 */
package dialpad3;

import com.samsung.android.dialtacts.model.ims.fenmevan.FenmeVanModelInterface;

import dialpad.DialpadFenmeVanData;
import dialpad3.DialpadFenmeVanPresenter;

import java.util.concurrent.Callable;

/**
 * Each call builds a new DialpadFenmeVanData from the presenter's model. It holds both flags for
 * one number, subscription and SIM slot.
 */
public final class CraneStatusCallable implements Callable {
    public final DialpadFenmeVanPresenter service;
    public final String phoneNumber;
    public final int subscriptionId;
    public final int simSlot;

    public CraneStatusCallable(DialpadFenmeVanPresenter presenter, String phoneNumber, int subscriptionId, int simSlot) {
        this.service = presenter;
        this.phoneNumber = phoneNumber;
        this.subscriptionId = subscriptionId;
        this.simSlot = simSlot;
    }

    @Override
    public final Object call() {
        // The model is fetched from the presenter when call runs, not at construction, so the
        // presenter must be able to supply it whenever the task executes.
        FenmeVanModelInterface fenmeVanModelInterface = service.getFenmeVanModel();
        String phoneNumber = this.phoneNumber;
        int subscriptionId = this.subscriptionId;
        int simSlot = this.simSlot;
        boolean isEnabled = fenmeVanModelInterface.getEnableCrane(phoneNumber, subscriptionId, simSlot);
        boolean isAvailable = fenmeVanModelInterface.getAvailableCrane(phoneNumber, subscriptionId, simSlot);
        DialpadFenmeVanData dialpadFenmeVanData = new DialpadFenmeVanData();
        dialpadFenmeVanData.isEnable = isEnabled;
        dialpadFenmeVanData.isAvailable = isAvailable;
        // Returned as a raw Object, so callers cast it to DialpadFenmeVanData.
        return dialpadFenmeVanData;
    }
}

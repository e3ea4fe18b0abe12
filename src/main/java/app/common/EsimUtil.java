/*
 * Decides whether a logical SIM slot holds an eSIM. Slot -1, or a device without the eUICC
 * feature, gives false. Without multiple-enabled-profile (MEP) support, the answer combines the
 * persist.ril.esim.slotswitch property with a per-slot value read from esimSlotState. With MEP
 * support on API 33 and above, it searches the telephony UICC card list for an eUICC port mapped
 * to the slot.
 */
package app.common;

import app.Logger2;

import android.os.Build;
import android.os.SemSystemProperties;
import android.telephony.TelephonyManager;
import android.telephony.UiccCardInfo;
import android.telephony.UiccPortInfo;
import android.text.TextUtils;

import java.util.Collection;
import java.util.List;

import lookup.ContactLookup;
import decorator.Decorator;
import app.device.SystemPropertyUtil;
import app.device.SystemPropertyUtilDataSource;
import app.text.DebugLog;
import app.util4.ModelNameUtils;

public abstract class EsimUtil {

    /**
     * Built once when the class loads; isEsimSlot casts it to SystemPropertyUtil to read per-slot
     * values.
     */
    public static final SystemPropertyUtilDataSource esimSlotState = (SystemPropertyUtilDataSource) Decorator.create(new ContactLookup(12));

    /**
     * Obtained once when the class loads, from the context Logger2 supplies.
     */
    public static final TelephonyManager telephonyManager = (TelephonyManager) Logger2.getContext().getSystemService("phone");

    public static boolean isEsimSlot(final int slotId) {
        if (slotId == -1 || !PackageManagerUtil.hasEuicc()) {
            Logger2.info("EsimUtil", "Esim is not supported");
            return false;
        }
        if (!PackageManagerUtil.hasEuiccMep()) {
            boolean esimState = false;
            final String slotSwitch = SemSystemProperties.get("persist.ril.esim.slotswitch");
            // Slot 0 is an eSIM only when the switch is "tsds1" and the slot value is "1"; any
            // other combination gives false.
            if (slotId == 0) {
                if (TextUtils.equals(slotSwitch, "tsds1")) {
                    if (((SystemPropertyUtil) esimSlotState).getSlotValue(slotId).equals("1")) {
                        esimState = true;
                    }
                }
                DebugLog.logWithBoolean("simslot : SIM_SLOT_1, esim :", "EsimUtil", esimState);
                return esimState;
            } else if (slotId == 1) {
                // An empty or missing switch marks slot 1 as the eSIM without reading the slot
                // value.
                if (TextUtils.isEmpty(slotSwitch)) {
                    esimState = true;
                    Logger2.info("EsimUtil", "simslot : SIM_SLOT_2, slotSwitch : empty, esim : true");
                    return esimState;
                } else {
                    // With a non-empty switch, slot 1 is an eSIM only for "tsds2" together with
                    // slot value "1".
                    if (TextUtils.equals(slotSwitch, "tsds2")) {
                        if (((SystemPropertyUtil) esimSlotState).getSlotValue(slotId).equals("1")) {
                            esimState = true;
                        }
                    }
                    DebugLog.logWithBoolean("simslot : SIM_SLOT_2, slotswitch : tsds2, esimState : ", "EsimUtil", esimState);
                    return esimState;
                }
            } else {
                // On the non-MEP path, any slot other than 0 or 1 is not an eSIM.
                boolean esimState2 = false;
                Logger2.info("EsimUtil", "esimState before MEP : false");
                return esimState2;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Returns true at the first port of any eUICC card whose logical slot equals slotId.
            // For example, slotId 1 with an eUICC port at logical slot 1 gives true, while
            // non-eUICC cards are skipped.
            final List<UiccCardInfo> cardInfos = telephonyManager.getUiccCardsInfo();
            if (cardInfos != null && cardInfos.size() != 0) {
                for (UiccCardInfo info : cardInfos) {
                    if (info.isEuicc()) {
                        Collection<UiccPortInfo> listPortInfo = info.getPorts();
                        for (UiccPortInfo portInfo : listPortInfo) {
                            if (portInfo.getLogicalSlotIndex() == slotId) {
                                ModelNameUtils.logInfoWithInt(slotId, "esimState MEP : this is esim , slot = ", "EsimUtil");
                                return true;
                            }
                        }
                    }
                }
                ModelNameUtils.logInfoWithInt(slotId, "esimState MEP : Finally not esim, slot = ", "EsimUtil");
                return false;
            } else {
                // A null or empty card list counts as no eSIM.
                ModelNameUtils.logInfoWithInt(slotId, "esimState MEP : info is null, so not ESIM , slotid = ", "EsimUtil");
                return false;
            }
        } else {
            return false;
        }
    }
}

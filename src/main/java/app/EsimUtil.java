/*
 * Decides whether a given SIM slot holds an eSIM. Devices without the euicc feature return false.
 * Without the MEP feature the answer comes from a system property and the slot type on the
 * device-info source. With MEP it comes from a cached list of active subscriptions. That cache is
 * loaded once under the lock, which also registers SubscriptionChangeListener, and from then on
 * the listener replaces subInfos whenever subscriptions change.
 */
package app;

import android.os.SemSystemProperties;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;

import app.datasource2.DeviceInfoSource;
import app.datasource2.DeviceProperties;
import app.text.DebugLog;
import decorator.Decorator;
import tv.ProviderFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class EsimUtil {
    public static final Object lock = new Object();

    /**
     * Set only after subInfos holds the first snapshot. Both fields are volatile, so a thread that
     * reads true also sees that snapshot.
     */
    public static volatile boolean subInfoLoaded;
    /**
     * Starts empty and is replaced as a whole, never changed in place. Each snapshot is an
     * unmodifiable copy.
     */
    public static volatile List subInfos = Collections.emptyList();

    public static final SubscriptionChangeListener subChangeListener = new SubscriptionChangeListener();
    public static final DeviceInfoSource operatorSource = (DeviceInfoSource) Decorator.create(new ProviderFactory(16));

    public static boolean isEsimEnabled(int simSlot) {
        boolean esimState = false;
        // A slot of -1 returns false before any system feature is queried.
        if (simSlot == -1) {
            Logger2.debug("EsimUtil", "Esim is not supported");
            return false;
        }

        if (Logger2.getEnvironment().getPackageManager().hasSystemFeature("android.hardware.telephony.euicc")) {

            if (!Logger2.getEnvironment().getPackageManager().hasSystemFeature("android.hardware.telephony.euicc.mep")) {

                // Non-MEP rules: slot 0 is an eSIM only when the property equals "tsds1" and the
                // slot type is "1". Slot 1 is an eSIM when the property is empty, or when it
                // equals "tsds2" with slot type "1". Any other slot is false. Example: slot 1 with
                // property "tsds1" gives false.
                String slotSwitch = SemSystemProperties.get("persist.ril.esim.slotswitch");
                if (simSlot != 0) {
                    if (simSlot == 1) {
                        if (TextUtils.isEmpty(slotSwitch)) {
                            Logger2.debug("EsimUtil", "simslot : SIM_SLOT_2, slotSwitch : empty, esim : true");
                            esimState = true;
                        } else {
                            if (TextUtils.equals(slotSwitch, "tsds2")) {
                                DeviceProperties properties = (DeviceProperties) operatorSource;

                                String simSlotType = properties.getSimSlotType(simSlot);
                                Logger2.info("EsimUtil", "Sim slot type: ".concat(simSlotType));
                                if (simSlotType.equals("1")) {
                                    esimState = true;
                                }
                            }

                            DebugLog.logWithBoolean("simslot : SIM_SLOT_2, slotswitch : tsds2, esimState : ",
                                    "EsimUtil", esimState);
                        }
                    } else {
                        Logger2.debug("EsimUtil", "esimState before MEP : false");
                    }

                } else {
                    if (TextUtils.equals(slotSwitch, "tsds1")) {
                        DeviceProperties properties = (DeviceProperties) operatorSource;

                        String simSlotType = properties.getSimSlotType(simSlot);
                        Logger2.info("EsimUtil", "Sim slot type: ".concat(simSlotType));
                        if (simSlotType.equals("1")) {
                            esimState = true;
                        }
                    }

                    DebugLog.logWithBoolean("simslot : SIM_SLOT_1, esim :", "EsimUtil", esimState);
                }

            } else {
                // Double-checked loading: the second check inside the lock stops a second thread
                // from registering the listener again or reloading the list. Listener callbacks
                // run on the main executor.
                if (!subInfoLoaded) {
                    synchronized (lock) {
                        if (!subInfoLoaded) {
                            SubscriptionManager manager = SubscriptionManager.from(Logger2.getContext());
                            manager.addOnSubscriptionsChangedListener(Logger2.getContext().getMainExecutor(),
                                    subChangeListener);

                            Logger2.debug("EsimUtil", "updateSubInfoList");
                            List activeList = manager.getActiveSubscriptionInfoList();
                            List subscriptionInfos;
                            // A null list from the platform becomes an empty list, which the scan
                            // below reports as not eSIM.
                            if (activeList == null) {
                                subscriptionInfos = Collections.emptyList();
                            } else {
                                subscriptionInfos = Collections.unmodifiableList(new ArrayList<>(activeList));
                            }
                            subInfos = subscriptionInfos;
                            subInfoLoaded = true;
                        }
                    }
                }

                List subInfoList = subInfos;

                // The first embedded subscription whose slot index equals the requested slot
                // decides true, and the port index is logged but not compared. Example: one
                // embedded subscription on slot 1 gives true for slot 1 and false for slot 0.
                if (subInfoList != null && !subInfoList.isEmpty()) {
                    Iterator iterator = subInfoList.iterator();

                    while (iterator.hasNext()) {

                        SubscriptionInfo esimSubInfo = (SubscriptionInfo) iterator.next();

                        boolean embeddedCheck = esimSubInfo.isEmbedded() && esimSubInfo.getSimSlotIndex() == simSlot;
                        if (embeddedCheck) {
                            esimState = true;
                            Logger2.info("EsimUtil", "Esim subInfo = " + esimSubInfo);
                            Logger2.info("EsimUtil", "Esim subInfo slotIndex = " + esimSubInfo.getSimSlotIndex() + ", portIndex = " + esimSubInfo.getPortIndex());

                            break;
                        }
                    }

                    if (!esimState) {
                        DebugLog.logWithInt("esimState MEP : Finally not esim, slot = ", simSlot, "EsimUtil");
                    }

                } else {
                    DebugLog.logWithInt("esimState MEP : info is null, so not ESIM , slotid = ", simSlot, "EsimUtil");
                }
            }

            return esimState;
        }

        Logger2.debug("EsimUtil", "Esim is not supported");
        return false;
    }
}

/*
 * Declares the contract callers use to read and change IMS, RCS, VoLTE, VoNR, Wi-Fi calling and
 * video-call state, mostly per SIM slot, plus two listener types for change notifications. It
 * extends Disposable, so an implementation also takes a dispose call when its owner is done with
 * it. Most queries come in pairs, one taking a simSlot and one without, and setters always take
 * the slot they act on.
 */
package com.samsung.android.dialtacts.model.ims.imsmanager;

import app.lifecycle.Disposable;

import java.util.Set;

public interface ImsModelInterface extends Disposable {
    /**
     * These String constants are compile-time constants, so Java copies their values into each
     * class that uses them; after changing one, every user must be recompiled or it keeps the old
     * value.
     */
    public static final String EAB_SETTING = "31";
    public static final String IR94_VIDEO_AUTH = "124";
    public static final String LVC_ENABLED = "94";
    public static final String PROFILE_VOLTE = "volte";
    public static final String VOLTE_ENABLED = "93";
    public static final String VOLTE_PREF_SERVICE_STATUS = "72";

    @FunctionalInterface
    public interface ImsNetworkValueChangedListener {
        /**
         * Gets the slot that changed together with the previous and current values, so a listener
         * can compare them without keeping its own copy.
         */
        void onImsNetworkValueChanged(int simSlot, boolean oldValue, boolean newValue);
    }

    @FunctionalInterface
    public interface SimMobilityChangedListener {
        /**
         * Carries no arguments, so a listener that needs the new state must ask isSimMobility for
         * the slot it cares about.
         */
        void onSimMobilityChanged();
    }

    boolean checkNetworkStatus(int simSlot, int networkType);

    @Override // app.lifecycle.Disposable
    void dispose();

    boolean getDataRoamingEnabled(int simSlot);

    String getImsRegOwnNumber(int simSlot);

    Set<String> getImsSim1ServiceFeatureSet();

    Set<String> getImsSim2ServiceFeatureSet();

    int getMaxAdhocGroupSize();

    boolean getVtCallEnabled(int simSlot);

    boolean isDataUsageReachToLimit(int simSlot);

    boolean isEabMenuShow(int simSlot);

    boolean isGcfMode();

    boolean isIR94Auth(int simSlot);

    /**
     * Overloads without a simSlot leave the choice of SIM to the implementation; the slot-taking
     * forms name it explicitly.
     */
    boolean isImsMessageEnabled();

    boolean isImsMessageEnabled(int simSlot);

    boolean isImsRegistered();

    boolean isImsRegistered(int simSlot);

    boolean isLvcSettingOn(int simSlot);

    boolean isRcsMessageEnabled();

    boolean isRcsMessageEnabled(int simSlot);

    boolean isRcsRegistered();

    boolean isRcsRegistered(int simSlot);

    boolean isRcsSettingEnabled(int simSlot);

    boolean isRcsUpSupported();

    boolean isRcsUpSupported(int simSlot);

    boolean isSimMobility(int simSlot);

    boolean isSupportRcs(int simSlot);

    boolean isSupportRcsPhase2();

    boolean isSupportVideoCapability(int simSlot);

    boolean isVideoCallEnabled();

    boolean isVideoCallEnabled(int simSlot);

    boolean isVideoCallingPossible();

    boolean isVideoCallingPossible(int simSlot);

    boolean isVoLteAvailable();

    boolean isVoLteAvailable(int simSlot);

    boolean isVoLteSettingOn(int simSlot);

    boolean isVoNrAvailable();

    boolean isVoNrAvailable(int simSlot);

    boolean isVowifiEnabled();

    boolean isVowifiEnabled(int simSlot);

    void refreshNetworkCache(boolean force);

    void setDefaultVtCallDisabled();

    void setDefaultVtCallEnabled();

    void setEabMenuShow(int simSlot, boolean enabled);

    void setImsRegistration(int simSlot, boolean enabled);

    void setLvcSetting(int simSlot, boolean enabled);

    void setRcsRegistration(int simSlot, boolean enabled);

    void setRcsUpSupported(int simSlot, boolean enabled);

    void setTask();

    void setVideoCallEnabled(int simSlot, boolean enabled);

    void setVoWiFi(int simSlot, boolean enabled);

    void setVolte(int simSlot, boolean enabled);

    void setVolteSetting(int simSlot, boolean enabled);

    void setVtCallEnabled(int simSlot, boolean enabled);
}

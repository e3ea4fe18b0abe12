package com.samsung.android.ims;

/** Stands in for the vendor IMS framework's SIM mobility listener. */
public interface SemSimMobilityStatusListener {
    void onSimMobilityStateChanged(boolean simMobility);
}

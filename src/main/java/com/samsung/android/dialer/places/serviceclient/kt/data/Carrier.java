package com.samsung.android.dialer.places.serviceclient.kt.data;

/**
 * Lists the two carriers, KT and LGU; the constants carry no extra data.
 */
public enum Carrier {
    KT,
    LGU
}

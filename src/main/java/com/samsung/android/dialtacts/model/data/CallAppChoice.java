/*
 * Seven plain constants with no fields or behaviour; ordinal() follows declaration order.
 */
package com.samsung.android.dialtacts.model.data;

public enum CallAppChoice {
    INVALID,
    DUO,
    ALWAYS_ASK,
    DEFAULT_PHONE,
    DEFAULT_PHONE_DIMMED,
    THIRD_PARTY_VIDEO,
    CHOOSER
}

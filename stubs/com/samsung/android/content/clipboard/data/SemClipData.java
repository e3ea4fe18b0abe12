package com.samsung.android.content.clipboard.data;

/** Stands in for the vendor framework's clipboard item (base of the typed clip data). */
public abstract class SemClipData {
    private final int mClipType;

    protected SemClipData(int clipType) {
        mClipType = clipType;
    }

    public int getClipType() {
        return mClipType;
    }
}

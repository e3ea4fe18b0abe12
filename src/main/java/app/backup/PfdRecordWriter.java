/*
 * Thin subclass that passes a file descriptor and an integer type to PreferredPhone's constructor.
 */
package app.backup;

import android.os.ParcelFileDescriptor;

import phone.preferred.PreferredPhone;

public final class PfdRecordWriter extends PreferredPhone {
    public PfdRecordWriter(ParcelFileDescriptor parcelFileDescriptor, int type) {
        super(parcelFileDescriptor, type);
    }
}

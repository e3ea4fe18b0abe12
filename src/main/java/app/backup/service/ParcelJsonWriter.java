/*
 * Lets a JsonStreamWriter be built from a ParcelFileDescriptor and an int, passing both unchanged
 * to the superclass.
 */
package app.backup.service;

import android.os.ParcelFileDescriptor;

import app.dialog.JsonStreamWriter;

public final class ParcelJsonWriter extends JsonStreamWriter {
    public ParcelJsonWriter(ParcelFileDescriptor descriptor, int i) {
        super(descriptor, i);
    }
}

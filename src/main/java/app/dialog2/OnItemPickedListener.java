/*
 * Single-method callback that hands a picked FileWriterState to its implementer.
 */
package app.dialog2;

import app.delegate.FileWriterState;

public interface OnItemPickedListener {
    void onItemPicked(FileWriterState fileWriterState);
}

/*
 * Picks the PhotoDisplayer for a request from an ordinal read through StringFormatter, and holds
 * one shared instance of each displayer.
 */
package app.contacts.photo;

import app.ims.factory.ContactPhotoHelper;
import app.selection2.DragSelectionHandler;
import app.parcel4.StringFormatter;

public abstract class LoaderSelector {
    public static final ContactPhotoHelper contactPhotoHelper = new ContactPhotoHelper(13);

    public static PhotoDisplayer forRequest() {
        int mode = StringFormatter.ordinalOf(1);
        // Ordinals 0 to 4 map to contactPhotoHelper, selectionHandler, plain, rounded and bordered
        // in that order; any other value yields null.
        return mode != 0 ? (mode != 1 ? (mode != 2 ? (mode != 3 ? (mode != 4 ? null : bordered) : rounded) : plain) : selectionHandler) : contactPhotoHelper;
    }

    public static final DragSelectionHandler selectionHandler = new DragSelectionHandler();
    public static final PathPoint plain = new PathPoint(true, false);
    public static final PathPoint rounded = new PathPoint(true, true);
    public static final PathPoint bordered = new PathPoint(false, true);
}

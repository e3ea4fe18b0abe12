/*
 * Gives access to a dialog, typed here as PhotoInfo.
 */
package api.addtocontacts;

import app.calllog.viewitem.PhotoInfo;

public interface DialogHolder {
    PhotoInfo getDialog();
}

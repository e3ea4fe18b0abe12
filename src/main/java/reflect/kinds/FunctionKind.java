/*
 * Lists four function kinds plus UNKNOWN, with one shared ContactPhotoHelper companion.
 */
package reflect.kinds;

import app.ims.factory.ContactPhotoHelper;

public enum FunctionKind {
    Function,
    SuspendFunction,
    KFunction,
    KSuspendFunction,
    UNKNOWN;

    public static final ContactPhotoHelper companion = new ContactPhotoHelper(12);
}

/*
 * Binder interface type that adds nothing beyond what IInterface declares.
 */
package app.servicebinding;

import android.os.IInterface;

public interface ICommonService extends IInterface {}

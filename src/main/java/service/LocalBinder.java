/*
 * Empty Binder subclass; BaseService returns one instance of it from onBind.
 */
package service;

import android.os.Binder;

public final class LocalBinder extends Binder {
}

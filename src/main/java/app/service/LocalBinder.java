/*
 * Empty Binder subclass; each ThreadedService returns its own single instance from onBind.
 */
package app.service;

import android.os.Binder;

/**
 * Adds no members, so clients get only the plain Binder behaviour.
 */
public final class LocalBinder extends Binder
{
}

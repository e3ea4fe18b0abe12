/*
 * Binder subclass with no members of its own.
 */
package app.service2;

import android.os.Binder;

final public class ServiceBinder extends Binder
{
}

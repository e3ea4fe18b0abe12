/*
 * Shared single instance of an otherwise empty CallModel subclass.
 */
package app.dialer.info;
import app.dialpad2.CallModel;

public final class EmptyDialerItemInfo extends CallModel {
    public static final EmptyDialerItemInfo INSTANCE = new EmptyDialerItemInfo();
}

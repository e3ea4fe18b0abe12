/*
 * Shared single instance of an otherwise empty LogState subclass.
 */
package app.dialer.info;

public final class NullDialerItemInfo extends LogState {
    public static final NullDialerItemInfo INSTANCE = new NullDialerItemInfo();
}

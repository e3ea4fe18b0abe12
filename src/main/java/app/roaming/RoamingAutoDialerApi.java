package app.roaming;

import core.lifecycle.Disposable;

/** Roaming auto-dialer API. */
public interface RoamingAutoDialerApi extends Disposable, roaming.RoamingAutoDialer {}

package app.sim;

import dialer.FenmeVanConfig;

/**
 * A source of SIM account icons: gives the icon index that a SIM slot shows. SimIconSource is
 * the implementation; SimModel holds it under this type and the DI factories hand it over.
 */
public interface SimAccountSource {

    /**
     * The icon index for SIM slot {@code id}, read through {@code config}'s telephony values.
     */
    int getSimIconIndex(int id, FenmeVanConfig config);
}

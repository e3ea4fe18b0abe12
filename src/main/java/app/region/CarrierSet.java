package app.region;

/**
 * Named sets of codes for SalesCodeFilter. AIO_ONLY holds one code and ATT_AIO_APP holds three.
 */
public final class CarrierSet extends SalesCodeFilter {

    public static final CarrierSet AIO_ONLY = new CarrierSet(new String[]{"AIO"});
    public static final CarrierSet ATT_AIO_APP = new CarrierSet(new String[]{"ATT", "AIO", "APP"});

    public CarrierSet(String[] carriers) {
        super(carriers);
    }
}

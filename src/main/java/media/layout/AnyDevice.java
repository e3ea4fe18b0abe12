package media.layout;

/**
 * The dimension spec that takes the size the device gives, with no ratio or fixed size; one
 * shared instance.
 */
public final class AnyDevice implements DimensionSpec {
    public static final AnyDevice INSTANCE = new AnyDevice();

    private AnyDevice() {
    }
}

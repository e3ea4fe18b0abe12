package accounttype;

/**
 * The KDDI au one ID account ("com.kddi.ast.auoneid", KDDI devices only); the loader builds its
 * kinds, relations and events included, and clears its data set.
 */
public final class AuoneidAccountType extends ConfigurableAccountType {
    public AuoneidAccountType() {
        super(7);
    }
}

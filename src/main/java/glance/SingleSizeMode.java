/*
 * Singleton RcsCheckHelper that prints as SizeMode.Single and serves as the default size mode in
 * SizeBox.
 */
package glance;

public final class SingleSizeMode implements RcsCheckHelper {

    public static final SingleSizeMode SINGLE = new SingleSizeMode();

    @Override
    public final String toString() {
        return "SizeMode.Single";
    }
}

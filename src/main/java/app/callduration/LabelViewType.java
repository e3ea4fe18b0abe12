/*
 * A ViewType that holds no data and always reports type code 3.
 */
package app.callduration;

public final class LabelViewType implements ViewType {
    @Override
    public final int getType() {
        return 3;
    }
}

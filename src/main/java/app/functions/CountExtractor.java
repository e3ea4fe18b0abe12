/*
 * Gives an int from inputs of several kinds: a set's size, an app id looked up from an account
 * type, an unboxed Integer, or a DataKind's value or hash code.
 */
package app.functions;

import app.PackageIdRegistry;
import app.columns.DataKind;
import app.contact.load.DataRow;
import contacts.delta.RawContactDelta;

import java.util.Set;
import java.util.function.ToIntFunction;

public final class CountExtractor implements ToIntFunction {
    // Selects the kind of input and which int is taken from it.
    public final int type;

    @Override // java.util.function.ToIntFunction
    public final int applyAsInt(Object source) {
        switch (this.type) {
            case 0:
                return ((Set) source).size();
            case 1:
                // Cases 1 and 2 both use PackageIdRegistry.getAppId, one with a delta's account
                // type and one with the row's account_type column.
                return PackageIdRegistry.getAppId(((RawContactDelta) source).getAccountType());
            case 2:
                return PackageIdRegistry.getAppId(((DataRow) source).getString("account_type"));
            case 3:
                // A null Integer throws NullPointerException on unboxing.
                return ((Integer) source).intValue();
            case 4:
                return ((DataKind) source).value;
            default:
                // Any type above 4 or below 0 uses the DataKind's hash code.
                return ((DataKind) source).hashCode();
        }
    }

    public CountExtractor(int i) {
        this.type = i;
    }
}

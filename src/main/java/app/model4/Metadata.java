/*
 * Mutable name and version pair whose clone is Object's shallow field copy.
 */
package app.model4;

public final class Metadata implements Cloneable {
    
    public String name;
    
    public int versionCode;

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

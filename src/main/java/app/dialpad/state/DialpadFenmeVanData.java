/*
 * Holds two mutable flags with value equality: two instances are equal exactly when both flags
 * match.
 */
package app.dialpad.state;

public final class DialpadFenmeVanData {

    public boolean isEnable;
    public boolean isAvailable;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else {
            if (!(o instanceof DialpadFenmeVanData)) return false;

            DialpadFenmeVanData other = (DialpadFenmeVanData) o;
            if (this.isEnable != other.isEnable) return false;
            else return this.isAvailable == other.isAvailable;
        }
    }

    @Override
    public final int hashCode() {
        // Computed as 31 times isEnable's hash plus isAvailable's hash; with isEnable true and
        // isAvailable false that is 1231 * 31 + 1237 = 39398.
        return Boolean.hashCode(this.isAvailable) + Boolean.hashCode(this.isEnable) * 31;
    }

    @Override
    public final String toString() {
        return "DialpadFenmeVanData(isEnable=" + this.isEnable
                + ", isAvailable=" + this.isAvailable + ")";
    }
}

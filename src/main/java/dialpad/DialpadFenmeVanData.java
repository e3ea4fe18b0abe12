/*
 * Value holder for two dialpad flags, enabled and available, with equals, hashCode and toString
 * based on both fields.
 */
package dialpad;

public final /* data */ class DialpadFenmeVanData {
    public boolean isEnable;
    public boolean isAvailable;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DialpadFenmeVanData)) {
            return false;
        }
        DialpadFenmeVanData dialpadFenmeVanData = (DialpadFenmeVanData) obj;
        return this.isEnable == dialpadFenmeVanData.isEnable && this.isAvailable == dialpadFenmeVanData.isAvailable;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 × hash(isEnable) + hash(isAvailable). For example, true and false give
        // 31×1231 + 1237 = 39398.
        return Boolean.hashCode(this.isAvailable) + (Boolean.hashCode(this.isEnable) * 31);
    }

    @Override
    public final String toString() {
        return "DialpadFenmeVanData(isEnable=" + this.isEnable + ", isAvailable=" + this.isAvailable + ")";
    }
}
